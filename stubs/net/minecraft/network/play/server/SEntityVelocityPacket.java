// Stand-in for Minecraft's SEntityVelocityPacket: an entity's motion sent to a client.
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;
import net.minecraft.util.math.vector.Vector3d;

public class SEntityVelocityPacket implements IPacket<Object> {
    private final int entityId;
    private final Vector3d motion;

    public SEntityVelocityPacket(Entity entity) {
        this.entityId = entity.func_145782_y();
        this.motion = entity.func_213322_ci();
    }

    public int func_149412_c() {
        return entityId;
    }

    public Vector3d getMotion() {
        return motion;
    }
}
