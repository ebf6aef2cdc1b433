// Stand-in for Forge's ForgeRegistries: the registries the mod fills and reads.
package net.minecraftforge.registries;

import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.Item;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.ResourceLocation;

/**
 * Only six registries exist in this stub, where Forge's class holds many more.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(new ResourceLocation("block"));
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("item"));
    public static final IForgeRegistry<EntityType<?>> ENTITIES = new ForgeRegistry<>(new ResourceLocation("entity_type"));
    public static final IForgeRegistry<TileEntityType<?>> TILE_ENTITIES = new ForgeRegistry<>(new ResourceLocation("block_entity_type"));
    public static final IForgeRegistry<ContainerType<?>> CONTAINERS = new ForgeRegistry<>(new ResourceLocation("menu"));
    public static final IForgeRegistry<IRecipeSerializer<?>> RECIPE_SERIALIZERS = new ForgeRegistry<>(new ResourceLocation("recipe_serializer"));

    /** Forge's order of registry events: blocks, then items, then the others. */
    public static List<IForgeRegistry<?>> inEventOrder() {
        return Arrays.asList(BLOCKS, ITEMS, ENTITIES, TILE_ENTITIES, CONTAINERS, RECIPE_SERIALIZERS);
    }
}
