/*
 * Resolves the external content that ocean events use. It finds sea creature entity types by
 * fuzzy-matching registry ids in two mod namespaces, builds a fixed list of cart loot box items,
 * and maps tier names to fruit boxes. The creature and package lists are built on first use and
 * cached in static fields. The scan methods render the results as text for the scan command.
 */
package net.bridaren.ocean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.entity.EntityType;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.mrmagicalcart.cartaddon.init.CartItems;

import xyz.pixelatedw.mineminenomi.init.ModItems;

public final class OceanRegistryResolver
{
    /**
     * Null until first requested; afterwards the same unmodifiable list is returned, even if
     * registries change later.
     */
    private static List<ResolvedSeaCreature> seaCreatures;
    private static List<Item> cartLootPackages;

    private OceanRegistryResolver()
    {
    }

    public static List<ResolvedSeaCreature> getSeaCreatures()
    {
        if (seaCreatures != null)
            return seaCreatures;

        List<ResolvedSeaCreature> result = new ArrayList<>();
        resolveCreature(result, "Fighting Fish", "fightingfish");
        resolveCreature(result, "Sea Cow", "seacow");
        resolveCreature(result, "Panda Shark", "pandashark");
        resolveCreature(result, "Bananawani", "bananawani");
        seaCreatures = Collections.unmodifiableList(result);
        return seaCreatures;
    }

    /**
     * Walks the whole entity registry but only scores ids whose namespace is mineminenomi or
     * cartaddon. An exact normalized path scores 100, a path containing the alias scores 80, and a
     * class name containing it scores 60. For example, alias seacow and path sea_cow normalize to
     * an exact match worth 100.
     */
    private static void resolveCreature(List<ResolvedSeaCreature> result, String displayName, String alias)
    {
        EntityType<?> best = null;
        ResourceLocation bestId = null;
        int bestScore = -1;

        for (EntityType<?> type : ForgeRegistries.ENTITIES)
        {
            ResourceLocation id = ForgeRegistries.ENTITIES.getKey(type);
            if (id == null)
                continue;
            String namespace = id.func_110624_b();
            if (!"mineminenomi".equals(namespace) && !"cartaddon".equals(namespace))
                continue;

            String path = normalize(id.func_110623_a());
            String clazz = normalize(type.getClass().getSimpleName());
            int score = -1;

            if (path.equals(alias))
                score = 100;
            else if (path.contains(alias))
                score = 80;
            else if (clazz.contains(alias))
                score = 60;

            // A strict comparison keeps the first candidate on a tie. Since bestScore starts at
            // -1, a type that matches nothing is never chosen.
            if (score > bestScore)
            {
                bestScore = score;
                best = type;
                bestId = id;
            }
        }

        // With no match the creature is simply left out, so the list can hold fewer than four
        // entries.
        if (best != null && bestId != null)
            result.add(new ResolvedSeaCreature(displayName, bestId, best));
    }

    public static List<Item> getCartLootPackages()
    {
        if (cartLootPackages != null)
            return cartLootPackages;

        // Eight boxes in a fixed order; the list index is stable for callers that pick by
        // position.
        List<Item> result = new ArrayList<>();
        result.add(CartItems.MUSIC_DISC_BOX.get());
        result.add(CartItems.CONSUMABLES_BOX.get());
        result.add(CartItems.SUPPLIES_BOX.get());
        result.add(CartItems.MISC_BOX.get());
        result.add(CartItems.EQUIPMENT_BOX.get());
        result.add(CartItems.WEAPONS_BOX.get());
        result.add(CartItems.BLUEPRINT_BOX.get());
        result.add(CartItems.BOSS_BOX.get());
        cartLootPackages = Collections.unmodifiableList(result);
        return cartLootPackages;
    }

    public static Item getFruitBox(String tier)
    {
        // Matching uses the normalized tier, so Wood, WOODEN and wood all select the first box. An
        // unknown tier returns null, and the diamond tier comes from CartItems, not ModItems.
        switch (normalize(tier))
        {
            case "wood":
            case "wooden":
                return ModItems.TIER_1_BOX.get();
            case "iron":
                return ModItems.TIER_2_BOX.get();
            case "gold":
            case "golden":
                return ModItems.TIER_3_BOX.get();
            case "diamond":
                return CartItems.TIER_4_BOX.get();
            default:
                return null;
        }
    }

    public static String getSeaCreatureScan()
    {
        List<String> ids = new ArrayList<>();
        for (ResolvedSeaCreature creature : getSeaCreatures())
            ids.add(creature.getDisplayName() + "=" + creature.getId());
        // NONE is shown when no creature was resolved.
        return ids.isEmpty() ? "NONE" : String.join(", ", ids);
    }

    public static String getCartPackageScan()
    {
        List<String> ids = new ArrayList<>();
        for (Item item : getCartLootPackages())
        {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id != null)
                ids.add(id.toString());
        }
        return ids.isEmpty() ? "NONE" : String.join(", ", ids);
    }

    public static String getFruitBoxScan()
    {
        // Each tier passes through idOf, so a null box or an unregistered item is shown as NONE.
        return "wood=" + idOf(getFruitBox("wood"))
                + ", iron=" + idOf(getFruitBox("iron"))
                + ", gold=" + idOf(getFruitBox("gold"))
                + ", diamond=" + idOf(getFruitBox("diamond"));
    }

    private static String idOf(Item item)
    {
        if (item == null)
            return "NONE";
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? "NONE" : id.toString();
    }

    /**
     * Lowercases with Locale.ROOT and strips underscores, hyphens and spaces, so Panda_Shark
     * becomes pandashark. A null value becomes an empty string, which matches no tier case.
     */
    private static String normalize(String value)
    {
        return value == null ? ""
                : value.toLowerCase(Locale.ROOT)
                .replace("_", "")
                .replace("-", "")
                .replace(" ", "");
    }

    public static class ResolvedSeaCreature
    {
        private final String displayName;
        private final ResourceLocation id;
        private final EntityType<?> type;

        public ResolvedSeaCreature(String displayName, ResourceLocation id, EntityType<?> type)
        {
            this.displayName = displayName;
            this.id = id;
            this.type = type;
        }

        public String getDisplayName()
        {
            return displayName;
        }

        public ResourceLocation getId()
        {
            return id;
        }

        public EntityType<?> getType()
        {
            return type;
        }
    }
}
