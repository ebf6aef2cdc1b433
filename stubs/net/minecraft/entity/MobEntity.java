// Stand-in for Minecraft's MobEntity: persistence and an attack target.
package net.minecraft.entity;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    private LivingEntity attackTarget;
    private boolean persistenceRequired;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
    }

    /**
     * This returns data unchanged and does nothing else, whereas Minecraft's also sets a
     * follow-range modifier and handedness.
     */
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, ILivingEntityData data, CompoundNBT tag) {
        return data;
    }

    public void func_110163_bv() {
        persistenceRequired = true;
    }

    public void func_70624_b(LivingEntity target) {
        attackTarget = target;
    }

    public LivingEntity func_70638_az() {
        return attackTarget;
    }
}
