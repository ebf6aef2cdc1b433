/*
 * Single-use reward item that runs only when field_72995_K is false. It builds two pools from the
 * item registry, limited to two namespaces: ArmorItem entries, and sword, axe, bow, crossbow or
 * trident entries. It picks one item at random, adds fixed enchantments by kind, and writes an
 * Unbreakable flag into its tag. It then removes one pouch from the hand and gives the reward to
 * the player, using func_71019_a when the insert fails. The pools are rebuilt on each use, and
 * when both are empty a chat message is shown and no pouch is used.
 */
package net.bridaren.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.AxeItem;
import net.minecraft.item.BowItem;
import net.minecraft.item.CrossbowItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.item.TridentItem;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class PirateKingPouchItem extends Item {

    public PirateKingPouchItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack pouch = player.func_184586_b(hand);

        if (!world.field_72995_K) {
            List<Item> armorPool = getArmorPool();
            List<Item> weaponPool = getWeaponPool();

            // Returns early with the pouch stack untouched, so nothing is consumed when there is
            // nothing to give.
            if (armorPool.isEmpty() && weaponPool.isEmpty()) {
                player.func_146105_b(new StringTextComponent("The Pirate King's Pouch found no valid equipment.").func_240699_a_(TextFormatting.RED), false);
                return ActionResult.func_226251_d_(pouch);
            }

            // A coin flip picks armor or weapon, and the two overrides then force the non-empty
            // pool. An empty armor pool sets false and an empty weapon pool sets true. Both cannot
            // be empty here, so nextInt below always gets a positive size.
            boolean armorRoll = world.field_73012_v.nextBoolean();
            if (armorPool.isEmpty()) armorRoll = false;
            if (weaponPool.isEmpty()) armorRoll = true;

            // nextInt(size) yields 0 to size-1, for example 0 to 3 for four items, so every item
            // in the chosen pool is equally likely.
            Item rewardItem = armorRoll
                    ? armorPool.get(world.field_73012_v.nextInt(armorPool.size()))
                    : weaponPool.get(world.field_73012_v.nextInt(weaponPool.size()));

            ItemStack reward = new ItemStack(rewardItem);
            // The enchantment set follows the roll, not the item's class. The armor method checks
            // ArmorItem again before adding slot-specific enchantments.
            if (armorRoll) {
                applyGodArmorEnchantments(reward);
            } else {
                applyGodWeaponEnchantments(reward);
            }
            // Writes the boolean Unbreakable as true into the stack's tag compound after the
            // enchantments are added.
            reward.func_196082_o().func_74757_a("Unbreakable", true);

            // The pouch is taken before the reward goes in, so a last pouch has already left its
            // slot by the time of the insert.
            consumePouch(player, hand);

            // Named before the insert, which empties the stack it moves into the inventory.
            ITextComponent rewardName = reward.func_200301_q();
            // A false return from the insert means the reward did not fit, and what remains of it
            // is passed to func_71019_a.
            if (!player.field_71071_by.func_70441_a(reward)) {
                player.func_71019_a(reward, false);
            }

            player.field_71071_by.func_70296_d();
            player.func_146105_b(new StringTextComponent("The Pirate King's Pouch granted you ").func_230529_a_(rewardName).func_240699_a_(TextFormatting.GOLD), false);
        }

        // Reads the hand again because consumePouch may have replaced the pouch with the empty
        // stack.
        return ActionResult.func_233538_a_(player.func_184586_b(hand), world.field_72995_K);
    }

    private static List<Item> getArmorPool() {
        List<Item> pool = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null || !isAllowedNamespace(id) || !(item instanceof ArmorItem))
                continue;
            pool.add(item);
        }

        return pool;
    }

    private static List<Item> getWeaponPool() {
        List<Item> pool = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id == null || !isAllowedNamespace(id))
                continue;

            if (item instanceof SwordItem || item instanceof AxeItem || item instanceof BowItem
                    || item instanceof CrossbowItem || item instanceof TridentItem) {
                pool.add(item);
            }
        }

        return pool;
    }

    /**
     * An exact, case-sensitive match of the func_110624_b string against two names. Any other
     * value keeps the item out of both pools.
     */
    private static boolean isAllowedNamespace(ResourceLocation id) {
        return id.func_110624_b().equals("mineminenomi") || id.func_110624_b().equals("cartaddon");
    }

    /**
     * Four enchantments go on every armor reward. HEAD pieces get two more and FEET pieces two
     * more, while any other slot gets only the base four.
     */
    private static void applyGodArmorEnchantments(ItemStack stack) {
        stack.func_77966_a(Enchantments.field_180310_c, 10);
        stack.func_77966_a(Enchantments.field_185307_s, 10);
        stack.func_77966_a(Enchantments.field_185296_A, 1);
        stack.func_77966_a(Enchantments.field_92091_k, 5);

        if (stack.func_77973_b() instanceof ArmorItem) {
            ArmorItem armor = (ArmorItem) stack.func_77973_b();
            EquipmentSlotType slot = armor.func_185083_B_();
            if (slot == EquipmentSlotType.HEAD) {
                stack.func_77966_a(Enchantments.field_185298_f, 5);
                stack.func_77966_a(Enchantments.field_185299_g, 1);
            }
            if (slot == EquipmentSlotType.FEET) {
                stack.func_77966_a(Enchantments.field_180309_e, 10);
                stack.func_77966_a(Enchantments.field_185300_i, 5);
            }
        }
    }

    /**
     * Two enchantments go on every weapon, then one class branch adds its own set. The else-if
     * order matters only for a class that extends more than one of these, where the first match
     * wins.
     */
    private static void applyGodWeaponEnchantments(ItemStack stack) {
        Item item = stack.func_77973_b();
        stack.func_77966_a(Enchantments.field_185307_s, 10);
        stack.func_77966_a(Enchantments.field_185296_A, 1);

        if (item instanceof SwordItem) {
            stack.func_77966_a(Enchantments.field_185302_k, 10);
            stack.func_77966_a(Enchantments.field_185304_p, 5);
            stack.func_77966_a(Enchantments.field_77334_n, 5);
            stack.func_77966_a(Enchantments.field_180313_o, 3);
            stack.func_77966_a(Enchantments.field_191530_r, 5);
        } else if (item instanceof AxeItem) {
            stack.func_77966_a(Enchantments.field_185302_k, 10);
            stack.func_77966_a(Enchantments.field_185305_q, 10);
            stack.func_77966_a(Enchantments.field_185308_t, 5);
        } else if (item instanceof BowItem) {
            stack.func_77966_a(Enchantments.field_185309_u, 10);
            stack.func_77966_a(Enchantments.field_185310_v, 3);
            stack.func_77966_a(Enchantments.field_185311_w, 1);
            stack.func_77966_a(Enchantments.field_185312_x, 1);
        } else if (item instanceof CrossbowItem) {
            stack.func_77966_a(Enchantments.field_222193_H, 5);
            stack.func_77966_a(Enchantments.field_222194_I, 10);
            stack.func_77966_a(Enchantments.field_222192_G, 1);
        } else if (item instanceof TridentItem) {
            stack.func_77966_a(Enchantments.field_203194_D, 10);
            stack.func_77966_a(Enchantments.field_203193_C, 5);
            stack.func_77966_a(Enchantments.field_203196_F, 1);
        }
    }

    /**
     * With a count of 1 or less the hand is set to the empty stack. Otherwise the count drops by
     * one, so 5 pouches become 4.
     */
    private static void consumePouch(PlayerEntity player, Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        if (held.func_190916_E() <= 1) {
            player.func_184611_a(hand, ItemStack.field_190927_a);
        } else {
            held.func_190918_g(1);
        }
    }

    @Override
    public void func_77624_a(ItemStack stack, World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new StringTextComponent("Right-click to receive a random Pirate King reward.").func_240699_a_(TextFormatting.GOLD));
        tooltip.add(new StringTextComponent("Contains a random weapon or armor piece with godly enchantments.").func_240699_a_(TextFormatting.DARK_PURPLE));
        tooltip.add(new StringTextComponent("The pouch is consumed when opened.").func_240699_a_(TextFormatting.RED));
        super.func_77624_a(stack, world, tooltip, flag);
    }
}
