// Stand-in for cartaddon's CartItems: the items this mod names, a feet armour piece and a bow.
package net.mrmagicalcart.cartaddon.init;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.BowItem;
import net.minecraft.item.Item;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class CartItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "cartaddon");

    public static final RegistryObject<Item> MUSIC_DISC_BOX = item("music_disc_box", 1);
    public static final RegistryObject<Item> CONSUMABLES_BOX = item("consumables_box", 1);
    public static final RegistryObject<Item> SUPPLIES_BOX = item("supplies_box", 1);
    public static final RegistryObject<Item> MISC_BOX = item("misc_box", 1);
    public static final RegistryObject<Item> EQUIPMENT_BOX = item("equipment_box", 1);
    public static final RegistryObject<Item> WEAPONS_BOX = item("weapons_box", 1);
    public static final RegistryObject<Item> BLUEPRINT_BOX = item("blueprint_box", 1);
    public static final RegistryObject<Item> BOSS_BOX = item("boss_box", 1);
    public static final RegistryObject<Item> TIER_4_BOX = item("tier_4_box", 1);
    public static final RegistryObject<Item> MOCHI = item("mochi", 64);
    public static final RegistryObject<Item> RAW_MOCHI_DONUT = item("raw_mochi_donut", 64);
    public static final RegistryObject<Item> MOCHI_DONUT = item("mochi_donut", 64);
    public static final RegistryObject<Item> BISU = item("bisu", 64);
    public static final RegistryObject<Item> LARGE_BISU = item("large_bisu", 64);
    public static final RegistryObject<Item> BAKED_LARGE_BISU = item("baked_large_bisu", 64);
    public static final RegistryObject<Item> RUMBLE_BALL = item("rumble_ball", 64);
    public static final RegistryObject<Item> RAW_PANDA_SHARK_MEAT = item("raw_panda_shark_meat", 64);
    public static final RegistryObject<Item> COOKED_PANDA_SHARK_MEAT = item("cooked_panda_shark_meat", 64);
    public static final RegistryObject<Item> SASHIMI = item("sashimi", 64);
    public static final RegistryObject<Item> FIGHTING_FISH_SCALE = item("fighting_fish_scale", 64);
    public static final RegistryObject<Item> FIGHTING_FISH_TAIL = item("fighting_fish_tail", 64);
    public static final RegistryObject<Item> FIGHTING_FISH_TOOTH = item("fighting_fish_tooth", 64);
    public static final RegistryObject<Item> FIGHTING_FISH_FIN = item("fighting_fish_fin", 64);
    public static final RegistryObject<Item> FIGHTING_FISH_HORN = item("fighting_fish_horn", 1);
    public static final RegistryObject<Item> PANDA_SHARK_SCALE = item("panda_shark_scale", 64);
    public static final RegistryObject<Item> PANDA_SHARK_EYE = item("panda_shark_eye", 64);
    public static final RegistryObject<Item> PANDA_SHARK_TAIL = item("panda_shark_tail", 64);
    public static final RegistryObject<Item> PANDA_SHARK_FIN = item("panda_shark_fin", 64);
    public static final RegistryObject<Item> BANANAWANI_SCUTE = item("bananawani_scute", 64);
    public static final RegistryObject<Item> BANANAWANI_EYE = item("bananawani_eye", 64);
    public static final RegistryObject<Item> BANANAWANI_TOOTH = item("bananawani_tooth", 64);
    public static final RegistryObject<Item> BANANAWANI_MEAT = item("bananawani_meat", 64);
    public static final RegistryObject<Item> COOKED_BANANAWANI_MEAT = item("cooked_bananawani_meat", 64);
    public static final RegistryObject<Item> ONIGIRI = item("onigiri", 64);
    public static final RegistryObject<Item> SUPER_ULTRA_COLA = item("super_ultra_cola", 64);
    public static final RegistryObject<Item> WHITE_LEAD = item("white_lead", 64);
    public static final RegistryObject<Item> BUSO_HAKI_EXP_POUCH = item("buso_haki_exp_pouch", 1);
    public static final RegistryObject<Item> KEN_HAKI_EXP_POUCH = item("ken_haki_exp_pouch", 1);
    public static final RegistryObject<Item> DORIKI_POUCH = item("doriki_pouch", 1);
    /**
     * Minecraft's ArmorItem also takes an armour material besides the slot and properties, but
     * here the boots are built from only the feet slot and a stack size of 1.
     */
    public static final RegistryObject<Item> SEA_BOOTS = ITEMS.register("sea_boots",
            () -> new ArmorItem(EquipmentSlotType.FEET, new Item.Properties().func_200917_a(1)));
    public static final RegistryObject<Item> PIRATE_BOW = ITEMS.register("pirate_bow",
            () -> new BowItem(new Item.Properties().func_200917_a(1)));

    private static RegistryObject<Item> item(String name, int maxStackSize) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().func_200917_a(maxStackSize)));
    }
}
