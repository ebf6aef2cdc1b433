/*
 * Declares the mod's two blocks in a deferred block register under the journeynomi namespace. The
 * register method must be given the mod event bus, so that the suppliers run during registration.
 */
package net.bridaren.init;

import net.bridaren.block.OnePieceChestBlock;
import net.bridaren.block.RoadPoneglyphBlock;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JourneyBlocks {
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "journeynomi");

	/**
	 * Both blocks copy their properties from the same vanilla block, and the chest adds two more
	 * property calls on top.
	 */
	public static final RegistryObject<Block> ROAD_PONEGLYPH = BLOCKS.register("road_poneglyph",
			() -> new RoadPoneglyphBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150357_h)));
	public static final RegistryObject<Block> ONE_PIECE_CHEST = BLOCKS.register("one_piece_chest",
			() -> new OnePieceChestBlock(AbstractBlock.Properties.func_200950_a(Blocks.field_150357_h).func_226896_b_().func_222380_e()));

	public static void register(IEventBus bus) {
		BLOCKS.register(bus);
	}
}
