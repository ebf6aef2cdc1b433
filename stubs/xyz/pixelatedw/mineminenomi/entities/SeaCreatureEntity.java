// Stand-in for the sea creature mobs of mineminenomi and cartaddon: a plain mob.
package xyz.pixelatedw.mineminenomi.entities;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.World;

public class SeaCreatureEntity extends MobEntity {
    public SeaCreatureEntity(EntityType<? extends SeaCreatureEntity> type, World world) {
        super(type, world);
    }
}
