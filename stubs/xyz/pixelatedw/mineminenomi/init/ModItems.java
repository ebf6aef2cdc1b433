// Stand-in for mineminenomi's ModItems: the items this mod names, a few Devil Fruits, a head armour
// piece and a sword.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.SwordItem;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mineminenomi");

    public static final RegistryObject<Item> BELLY_POUCH = item("belly_pouch", 64);
    public static final RegistryObject<Item> TIER_1_BOX = item("tier_1_box", 1);
    public static final RegistryObject<Item> TIER_2_BOX = item("tier_2_box", 1);
    public static final RegistryObject<Item> TIER_3_BOX = item("tier_3_box", 1);
    public static final RegistryObject<Item> KAIROSEKI = item("kairoseki", 64);
    public static final RegistryObject<Item> BUBBLY_CORAL = item("bubbly_coral", 64);
    public static final RegistryObject<Item> SMOKING_PIPE = item("smoking_pipe", 1);
    public static final RegistryObject<Item> NORMAL_HANDCUFFS = item("normal_handcuffs", 1);
    public static final RegistryObject<Item> ROPE_NET = item("rope_net", 16);
    public static final RegistryObject<Item> SEA_KING_MEAT = item("sea_king_meat", 64);
    public static final RegistryObject<Item> COLA = item("cola", 16);
    public static final RegistryObject<Item> ULTRA_COLA = item("ultra_cola", 16);
    public static final RegistryObject<Item> SAKE_BOTTLE = item("sake_bottle", 16);
    public static final RegistryObject<Item> SAKE_CUP = item("sake_cup", 16);
    public static final RegistryObject<Item> BOTTLE_OF_RUM = item("bottle_of_rum", 16);
    public static final RegistryObject<Item> TANGERINE = item("tangerine", 64);
    public static final RegistryObject<Item> BULLET = item("bullet", 64);
    public static final RegistryObject<Item> KUJA_ARROW = item("kuja_arrow", 64);
    public static final RegistryObject<Item> POP_GREEN = item("pop_green", 64);
    public static final RegistryObject<Item> CANNON_BALL = item("cannon_ball", 16);
    public static final RegistryObject<Item> CIGAR = item("cigar", 16);
    public static final RegistryObject<Item> CIGARETTE = item("cigarette", 16);
    public static final RegistryObject<Item> UNICYCLE = item("unicycle", 1);
    public static final RegistryObject<Item> BON_CHARI = item("bon_chari", 1);
    public static final RegistryObject<Item> GOMU_GOMU_NO_MI = ITEMS.register("gomu_gomu_no_mi", AkumaNoMiItem::new);
    public static final RegistryObject<Item> MERA_MERA_NO_MI = ITEMS.register("mera_mera_no_mi", AkumaNoMiItem::new);
    public static final RegistryObject<Item> HIE_HIE_NO_MI = ITEMS.register("hie_hie_no_mi", AkumaNoMiItem::new);
    /**
     * Minecraft's ArmorItem also takes an armour material, but here the cap is built from only the
     * head slot and a stack size of 1.
     */
    public static final RegistryObject<Item> MARINE_CAP = ITEMS.register("marine_cap",
            () -> new ArmorItem(EquipmentSlotType.HEAD, new Item.Properties().func_200917_a(1)));
    /**
     * Minecraft's SwordItem also takes an item tier, an attack damage and an attack speed, but
     * here the sword is built from its properties alone.
     */
    public static final RegistryObject<Item> MARINE_SWORD = ITEMS.register("marine_sword",
            () -> new SwordItem(new Item.Properties().func_200917_a(1)));

    private static RegistryObject<Item> item(String name, int maxStackSize) {
        return ITEMS.register(name, () -> new Item(new Item.Properties().func_200917_a(maxStackSize)));
    }
}
