/*
 * Declares the mod's six items in a deferred item register, all in the same creative tab. The two
 * block items call get() on JourneyBlocks entries when their suppliers run, which relies on blocks
 * being registered before items. The clue item is given 16 where the others pass 1, and the road
 * poneglyph block item sets no such value.
 */
package net.bridaren.init;

import net.bridaren.item.DevilFruitChoiceBoxItem;
import net.bridaren.item.PirateKingPouchItem;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.item.RoadPoneglyphClueItem;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JourneyItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "journeynomi");

	public static final RegistryObject<Item> ROAD_PONEGLYPH = ITEMS.register("road_poneglyph",
			() -> new BlockItem(JourneyBlocks.ROAD_PONEGLYPH.get(), new Item.Properties().func_200916_a(ItemGroup.field_78026_f)));
	public static final RegistryObject<Item> ONE_PIECE_CHEST = ITEMS.register("one_piece_chest",
			() -> new BlockItem(JourneyBlocks.ONE_PIECE_CHEST.get(), new Item.Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78026_f)));
	/**
	 * The poneglyph event handler checks the held stack against this item before copying a clue
	 * into it.
	 */
	public static final RegistryObject<Item> PONEGLYPH_JOURNAL = ITEMS.register("poneglyph_journal",
			() -> new PoneglyphJournalItem(new Item.Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78026_f)));
	public static final RegistryObject<Item> ROAD_PONEGLYPH_CLUE = ITEMS.register("road_poneglyph_clue",
			() -> new RoadPoneglyphClueItem(new Item.Properties().func_200917_a(16).func_200916_a(ItemGroup.field_78026_f)));
	public static final RegistryObject<Item> PIRATE_KING_POUCH = ITEMS.register("pirate_king_pouch",
			() -> new PirateKingPouchItem(new Item.Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78026_f)));
	public static final RegistryObject<Item> DEVIL_FRUIT_CHOICE_BOX = ITEMS.register("devil_fruit_choice_box",
			() -> new DevilFruitChoiceBoxItem(new Item.Properties().func_200917_a(1).func_200916_a(ItemGroup.field_78026_f)));

	public static void register(IEventBus bus) {
		ITEMS.register(bus);
	}
}
