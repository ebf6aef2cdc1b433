/*
 * Registers the journal merge recipe serializer. SpecialRecipeSerializer builds JournalMergeRecipe
 * from its id alone, so the recipe's behaviour comes from code rather than from recipe JSON
 * fields.
 */
package net.bridaren.init;

import net.bridaren.recipe.JournalMergeRecipe;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JourneyRecipes {
	public static final DeferredRegister<IRecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "journeynomi");

	public static final RegistryObject<SpecialRecipeSerializer<JournalMergeRecipe>> JOURNAL_MERGE = SERIALIZERS.register("journal_merge",
			() -> new SpecialRecipeSerializer<>(JournalMergeRecipe::new));

	public static void register(IEventBus bus) {
		SERIALIZERS.register(bus);
	}
}
