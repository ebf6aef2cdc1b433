// Stand-in for Minecraft's SEntityVelocityPacket: an entity's motion sent to a client.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;

public class SEntityVelocityPacket implements IPacket<Object> {
    private final int entityId;

    public SEntityVelocityPacket(Entity entity) {
        this.entityId = entity.func_145782_y();
    }

    public int func_149412_c() {
        return entityId;
    }
}
