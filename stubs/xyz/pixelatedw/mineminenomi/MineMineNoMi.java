// Stand-in for the mineminenomi mod: registers the items, the poneglyph block and the sea
// creatures that this mod looks up.
package xyz.pixelatedw.mineminenomi;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.SeaCreatureEntity;
import xyz.pixelatedw.mineminenomi.init.ModItems;

@Mod("mineminenomi")
public class MineMineNoMi {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "mineminenomi");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "mineminenomi");

    public static final RegistryObject<Block> PONEGLYPH = BLOCKS.register("poneglyph",
            () -> new Block(AbstractBlock.Properties.func_200945_a(Material.ROCK)));
    public static final RegistryObject<EntityType<SeaCreatureEntity>> FIGHTING_FISH = ENTITIES.register("fighting_fish",
            () -> EntityType.Builder.func_220322_a(SeaCreatureEntity::new, EntityClassification.WATER_CREATURE).func_220321_a(2.0F, 1.5F).func_206830_a("fighting_fish"));
    public static final RegistryObject<EntityType<SeaCreatureEntity>> SEA_COW = ENTITIES.register("sea_cow",
            () -> EntityType.Builder.func_220322_a(SeaCreatureEntity::new, EntityClassification.WATER_CREATURE).func_220321_a(2.5F, 2.0F).func_206830_a("sea_cow"));

    public MineMineNoMi() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ENTITIES.register(bus);
        ModItems.ITEMS.register(bus);
    }
}
