// Stand-in for Minecraft's LivingEntity: health, potion effects, death.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private final Map<Effect, EffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
    }

    public void func_70606_j(float health) {
        // Any value is stored, whereas Minecraft clamps health between zero and the maximum
        // health.
        this.health = health;
    }

    @Override
    public boolean func_70089_S() {
        return super.func_70089_S() && health > 0.0F;
    }

    public Random func_70681_au() {
        return field_70146_Z;
    }

    /** Keeps the stronger or longer of an effect already active and the new one. */
    public boolean func_195064_c(EffectInstance effect) {
        EffectInstance current = effects.get(effect.func_188419_a());
        if (current == null || effect.func_76458_c() > current.func_76458_c()
                || (effect.func_76458_c() == current.func_76458_c() && effect.func_76459_b() > current.func_76459_b())) {
            effects.put(effect.func_188419_a(), effect);
        }
        // This returns true even where Minecraft would refuse an effect the entity cannot take.
        return true;
    }

    public EffectInstance func_70660_b(Effect effect) {
        return effects.get(effect);
    }

    public Collection<EffectInstance> func_70651_bq() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        effects.values().removeIf(effect -> !effect.tick());
    }

    /** Kills the entity, as the kill command does; posts LivingDeathEvent. */
    public void func_174812_G() {
        if (!MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this))) health = 0.0F;
    }
}
