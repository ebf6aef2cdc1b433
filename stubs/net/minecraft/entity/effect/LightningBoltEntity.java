// Stand-in for Minecraft's LightningBoltEntity: lasts a few ticks.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.world.World;

public class LightningBoltEntity extends Entity {
    private boolean effectOnly;
    private float damage = 5.0F;

    public LightningBoltEntity(EntityType<? extends LightningBoltEntity> type, World world) {
        super(type, world);
    }

    public void func_233623_a_(boolean effectOnly) {
        this.effectOnly = effectOnly;
    }

    public boolean isEffectOnly() {
        return effectOnly;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Unlike Minecraft's bolt, this one lights no fire and hurts nothing before it is removed.
        if (field_70173_aa >= 2) func_70106_y();
    }
}
