/*
 * Registers the tile entity type for the One Piece chest, valid only on the ONE_PIECE_CHEST block.
 * Its get() call requires that block to be registered first.
 */
package net.bridaren.init;

import net.bridaren.tileentity.OnePieceChestTileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JourneyTileEntities {
	public static final DeferredRegister<TileEntityType<?>> TILE_ENTITIES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, "journeynomi");

	public static final RegistryObject<TileEntityType<OnePieceChestTileEntity>> ONE_PIECE_CHEST = TILE_ENTITIES.register("one_piece_chest",
			() -> TileEntityType.Builder.func_223042_a(OnePieceChestTileEntity::new, JourneyBlocks.ONE_PIECE_CHEST.get()).func_206865_a(null));

	/**
	 * Must be called with the mod event bus so the type is created during registration.
	 */
	public static void register(IEventBus bus) {
		TILE_ENTITIES.register(bus);
	}
}
