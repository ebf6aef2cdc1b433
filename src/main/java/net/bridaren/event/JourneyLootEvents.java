/*
 * When a chest loot table from the mineminenomi or cartaddon namespace loads, one extra
 * single-roll pool is added that draws from one of this mod's injection tables. Captain chests get
 * the captain clue and faction treasure chests get the treasure clue.
 */
package net.bridaren.event;

import net.minecraft.loot.ConstantRange;
import net.minecraft.loot.LootPool;
import net.minecraft.loot.TableLootEntry;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class JourneyLootEvents {

    private static final ResourceLocation CAPTAIN_CLUE = new ResourceLocation("journeynomi", "injections/captain_clue");
    private static final ResourceLocation TREASURE_CLUE = new ResourceLocation("journeynomi", "injections/treasure_clue");

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation id = event.getName();

        String namespace = id.func_110624_b();
        if (!namespace.equals("mineminenomi") && !namespace.equals("cartaddon")) {
            return;
        }

        String path = id.func_110623_a();
        if (!path.startsWith("chests/")) {
            return;
        }

        boolean captain = path.contains("captain");
        // A treasure chest counts only if its path also names pirate, marine or ghost.
        boolean factionTreasure = path.contains("treasure") &&
                (path.contains("pirate") || path.contains("marine") || path.contains("ghost"));

        // A path containing "captain" takes this branch even if it also matches the treasure rule,
        // so no table gets both pools.
        if (captain) {
            event.getTable().addPool(
                    LootPool.func_216096_a()
                            .func_216045_a(TableLootEntry.func_216171_a(CAPTAIN_CLUE))
                            .func_216046_a(ConstantRange.func_215835_a(1))
                            .name("journeynomi_captain_clue")
                            .func_216044_b()
            );
        }
        else if (factionTreasure) {
            event.getTable().addPool(
                    LootPool.func_216096_a()
                            .func_216045_a(TableLootEntry.func_216171_a(TREASURE_CLUE))
                            .func_216046_a(ConstantRange.func_215835_a(1))
                            .name("journeynomi_treasure_clue")
                            .func_216044_b()
            );
        }
    }
}
