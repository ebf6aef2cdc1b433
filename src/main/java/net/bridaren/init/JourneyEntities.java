/*
 * Registers the whirlpool entity type in a deferred register under journeynomi, with the builder
 * values shown.
 */
package net.bridaren.init;

import net.bridaren.entity.WhirlpoolEntity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class JourneyEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITIES, "journeynomi");

    public static final RegistryObject<EntityType<WhirlpoolEntity>> WHIRLPOOL =
            ENTITIES.register("whirlpool", () ->
                    EntityType.Builder.func_220322_a(WhirlpoolEntity::new, EntityClassification.MISC)
                            .func_220321_a(0.25f, 0.05f)
                            .func_233606_a_(10)
                            .func_233608_b_(1)
                            .func_206830_a(new ResourceLocation("journeynomi", "whirlpool").toString()));

    /**
     * Private constructor, because the class only holds static registrations.
     */
    private JourneyEntities() {}

    public static void register(IEventBus bus) {
        ENTITIES.register(bus);
    }
}
