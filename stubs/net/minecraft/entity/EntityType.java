// Stand-in for Minecraft's EntityType: makes entities of one kind and knows their size.
package net.minecraft.entity;

import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    /**
     * Only the sizes are set, so all four types keep the builder's default tracking range 5 and
     * update interval 3, where Minecraft gives each type its own values.
     */
    public static final EntityType<LightningBoltEntity> field_200728_aG = register("lightning_bolt", Builder.<LightningBoltEntity>func_220322_a(LightningBoltEntity::new, EntityClassification.MISC).func_220321_a(0.0F, 0.0F));
    public static final EntityType<BoatEntity> field_200749_ao = register("boat", Builder.<BoatEntity>func_220322_a(BoatEntity::new, EntityClassification.MISC).func_220321_a(1.375F, 0.5625F));
    public static final EntityType<ItemEntity> field_200765_E = register("item", Builder.<ItemEntity>func_220322_a(ItemEntity::new, EntityClassification.MISC).func_220321_a(0.25F, 0.25F));
    public static final EntityType<PlayerEntity> field_200729_aH = register("player", Builder.<PlayerEntity>func_220322_a((type, world) -> null, EntityClassification.MISC).func_220321_a(0.6F, 1.8F));

    private final IFactory<T> factory;
    private final EntityClassification classification;
    private final float width;
    private final float height;
    private final int trackingRange;
    private final int updateInterval;

    public EntityType(IFactory<T> factory, EntityClassification classification, float width, float height, int trackingRange, int updateInterval) {
        this.factory = factory;
        this.classification = classification;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.func_206830_a(name);
        type.setRegistryName(new ResourceLocation(name));
        ForgeRegistries.ENTITIES.register(type);
        return type;
    }

    public T func_200721_a(World world) {
        return factory.create(this, world);
    }

    public float func_220333_h() {
        return width;
    }

    public float func_220345_k() {
        return height;
    }

    public String func_210760_d() {
        ResourceLocation id = getRegistryName();
        return id == null ? "entity.unregistered" : "entity." + id.func_110624_b() + "." + id.func_110623_a().replace('/', '.');
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private final EntityClassification classification;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;
        private int updateInterval = 3;

        private Builder(IFactory<T> factory, EntityClassification classification) {
            this.factory = factory;
            this.classification = classification;
        }

        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification classification) {
            return new Builder<>(factory, classification);
        }

        public Builder<T> func_220321_a(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> func_233606_a_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> func_233608_b_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /**
         * The id is ignored here, whereas Minecraft's build uses it to look up a data-fixer type
         * for saved entities.
         */
        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(factory, classification, width, height, trackingRange, updateInterval);
        }
    }
}
