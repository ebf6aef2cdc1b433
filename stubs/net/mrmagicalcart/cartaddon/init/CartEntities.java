// Stand-in for cartaddon's CartEntities: the tornado and two sea creatures.
package net.mrmagicalcart.cartaddon.init;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;
import xyz.pixelatedw.mineminenomi.entities.SeaCreatureEntity;

public class CartEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "cartaddon");

    public static final RegistryObject<EntityType<NewTornadoEntity>> NEW_TORNADO = ENTITIES.register("new_tornado",
            () -> EntityType.Builder.<NewTornadoEntity>func_220322_a(NewTornadoEntity::new, EntityClassification.MISC).func_220321_a(3.0F, 8.0F).func_206830_a("new_tornado"));
    public static final RegistryObject<EntityType<SeaCreatureEntity>> PANDA_SHARK = ENTITIES.register("panda_shark",
            () -> EntityType.Builder.func_220322_a(SeaCreatureEntity::new, EntityClassification.WATER_CREATURE).func_220321_a(1.5F, 1.0F).func_206830_a("panda_shark"));
    public static final RegistryObject<EntityType<SeaCreatureEntity>> BANANAWANI = ENTITIES.register("bananawani",
            () -> EntityType.Builder.func_220322_a(SeaCreatureEntity::new, EntityClassification.WATER_CREATURE).func_220321_a(2.0F, 1.2F).func_206830_a("bananawani"));
}
