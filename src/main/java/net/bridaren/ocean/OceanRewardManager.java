/*
 * Builds and hands out the loot for a cleared sea beast encounter. rewardSeaBeast collects stacks
 * from several independent draws: general rewards, a batch of materials, a cart loot package and a
 * fruit box. It then gives each stack to the player and reports the stack count in gold text. The
 * general draw splits into four weighted tables. Most table entries go through stack(), which
 * applies the contribution-based scale and caps the amount. All randomness comes from the one
 * Random taken from the player.
 */
package net.bridaren.ocean;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.mrmagicalcart.cartaddon.init.CartItems;

import xyz.pixelatedw.mineminenomi.init.ModItems;

public final class OceanRewardManager
{
    private static List<Item> wearablePool;

    /**
     * No instances; every member is static.
     */
    private OceanRewardManager()
    {
    }

    /**
     * Contribution points raise both the scale applied to item amounts and the number of general
     * draws. Reaching 8 points adds one general draw and reaching 10 adds another, giving 3 to 5
     * draws.
     */
    public static void rewardSeaBeast(ServerPlayerEntity player, int contributionPoints)
    {
        Random random = player.func_70681_au();
        // Each point above 5 adds 10%, and the max keeps the scale at 1.0 for 5 points or fewer,
        // including negative input. For example, 12 points gives 1.0 + 7 × 0.10 = 1.7, and 3
        // points gives 1.0.
        double scale = 1.0D + Math.max(0, contributionPoints - 5) * 0.10D;
        List<ItemStack> rewards = new ArrayList<>();

        int generalRolls = 3;
        if (contributionPoints >= 8)
            generalRolls++;
        if (contributionPoints >= 10)
            generalRolls++;

        for (int i = 0; i < generalRolls; i++)
        {
            ItemStack stack = randomGeneralReward(random, scale);
            // Stacks for which func_190926_b() is true are left out here, so they neither reach
            // give() nor count toward the message total.
            if (!stack.func_190926_b())
                rewards.add(stack);
        }

        // There is a 75% chance of a material batch of 2 to 4 draws, since nextInt(3) yields 0 to
        // 2. Each draw uses randomMaterial with the same scale.
        if (random.nextDouble() < 0.75D)
        {
            int count = 2 + random.nextInt(3);
            for (int i = 0; i < count; i++)
            {
                ItemStack stack = randomMaterial(random, scale);
                if (!stack.func_190926_b())
                    rewards.add(stack);
            }
        }

        // Half the time, one cart loot package is picked uniformly from the resolver's list. An
        // empty list skips this reward without rolling an index, which also keeps nextInt from
        // being called with zero, which would throw.
        if (random.nextDouble() < 0.50D)
        {
            List<Item> loot = OceanRegistryResolver.getCartLootPackages();
            if (!loot.isEmpty())
                rewards.add(new ItemStack(loot.get(random.nextInt(loot.size()))));
        }

        // At most one fruit box is given per clear. A null Item adds nothing.
        Item fruitBox = rollFruitBox(random);
        if (fruitBox != null)
            rewards.add(new ItemStack(fruitBox));

        // All rewards are collected first and handed out afterwards, so the message count equals
        // the list size whether each stack was inserted or passed on by give().
        for (ItemStack stack : rewards)
            give(player, stack);

        // The message reports stacks, not items. For example, five general draws, three materials
        // and a fruit box report 9.
        player.func_146105_b(new StringTextComponent("Ocean event cleared! You received " + rewards.size() + " reward stacks.").func_240699_a_(TextFormatting.GOLD), false);
    }

    private static ItemStack randomGeneralReward(Random random, double scale)
    {
        // A 0 to 99 roll picks the table. 0 to 34 (35%) goes to ModItems, 35 to 69 (35%) to
        // CartItems, 70 to 89 (20%) to vanilla Items, and 90 to 99 (10%) to the premium table, the
        // only one that ignores scale.
        int roll = random.nextInt(100);
        if (roll < 35)
            return randomMMnMReward(random, scale);
        if (roll < 70)
            return randomCartReward(random, scale);
        if (roll < 90)
            return randomVanillaReward(random, scale);
        return randomPremiumReward(random);
    }

    private static ItemStack randomMMnMReward(Random random, double scale)
    {
        // All 29 outcomes are equally likely. Twelve of them (2, 3, 6, 8, 9, 11, 19, 23, 24, 25,
        // 27, 28) give one unscaled SMOKING_PIPE, roughly 41% of this table. Base counts follow
        // the form min + nextInt(span), so BULLET starts at 16 to 32 before scaling.
        switch (random.nextInt(29))
        {
            case 0:
                return stack(ModItems.KAIROSEKI.get(), 1 + random.nextInt(3), scale);
            case 1:
                return stack(ModItems.BUBBLY_CORAL.get(), 1 + random.nextInt(2), scale);
            case 2:
            case 3:
            case 6:
            case 8:
            case 9:
            case 11:
            case 19:
            case 23:
            case 24:
            case 25:
            case 27:
            case 28:
            default:
                // A single item, built directly and not passed through stack(), so contribution
                // scale does not apply.
                return new ItemStack(ModItems.SMOKING_PIPE.get());
            case 4:
                return new ItemStack(ModItems.NORMAL_HANDCUFFS.get());
            case 5:
                return new ItemStack(ModItems.ROPE_NET.get());
            case 7:
                return stack(ModItems.SEA_KING_MEAT.get(), 3 + random.nextInt(6), scale);
            case 10:
                return stack(ModItems.COLA.get(), 2 + random.nextInt(5), scale);
            case 12:
                return stack(ModItems.ULTRA_COLA.get(), 1 + random.nextInt(3), scale);
            case 13:
                return stack(ModItems.SAKE_BOTTLE.get(), 1 + random.nextInt(3), scale);
            case 14:
                return stack(ModItems.SAKE_CUP.get(), 1 + random.nextInt(3), scale);
            case 15:
                return stack(ModItems.BOTTLE_OF_RUM.get(), 1 + random.nextInt(3), scale);
            case 16:
                return stack(ModItems.TANGERINE.get(), 2 + random.nextInt(6), scale);
            case 17:
                return stack(ModItems.BULLET.get(), 16 + random.nextInt(17), scale);
            case 18:
                return stack(ModItems.KUJA_ARROW.get(), 8 + random.nextInt(13), scale);
            case 20:
                return stack(ModItems.POP_GREEN.get(), 4 + random.nextInt(7), scale);
            case 21:
                return stack(ModItems.CANNON_BALL.get(), 4 + random.nextInt(9), scale);
            case 22:
                return stack(ModItems.CIGAR.get(), 1 + random.nextInt(3), scale);
            case 26:
                return stack(ModItems.CIGARETTE.get(), 1 + random.nextInt(4), scale);
        }
    }

    private static ItemStack randomCartReward(Random random, double scale)
    {
        // There are 32 outcomes. Rolls 26 and 28 to 31 fall to default and give a single unscaled
        // WHITE_LEAD, while roll 27 gives 1 to 3 scaled, so WHITE_LEAD comes up 6 times in 32.
        // FIGHTING_FISH_HORN is the only other fixed single item.
        switch (random.nextInt(32))
        {
            case 0:
                return stack(CartItems.MOCHI.get(), 3 + random.nextInt(6), scale);
            case 1:
                return stack(CartItems.RAW_MOCHI_DONUT.get(), 2 + random.nextInt(5), scale);
            case 2:
                return stack(CartItems.MOCHI_DONUT.get(), 2 + random.nextInt(5), scale);
            case 3:
                return stack(CartItems.BISU.get(), 3 + random.nextInt(6), scale);
            case 4:
                return stack(CartItems.LARGE_BISU.get(), 2 + random.nextInt(5), scale);
            case 5:
                return stack(CartItems.BAKED_LARGE_BISU.get(), 2 + random.nextInt(5), scale);
            case 6:
                return stack(CartItems.RUMBLE_BALL.get(), 1 + random.nextInt(3), scale);
            case 7:
                return stack(CartItems.RAW_PANDA_SHARK_MEAT.get(), 3 + random.nextInt(6), scale);
            case 8:
                return stack(CartItems.COOKED_PANDA_SHARK_MEAT.get(), 2 + random.nextInt(5), scale);
            case 9:
                return stack(CartItems.SASHIMI.get(), 2 + random.nextInt(5), scale);
            case 10:
                return stack(CartItems.FIGHTING_FISH_SCALE.get(), 2 + random.nextInt(5), scale);
            case 11:
                return stack(CartItems.FIGHTING_FISH_TAIL.get(), 1 + random.nextInt(3), scale);
            case 12:
                return stack(CartItems.FIGHTING_FISH_TOOTH.get(), 2 + random.nextInt(5), scale);
            case 13:
                return stack(CartItems.FIGHTING_FISH_FIN.get(), 1 + random.nextInt(3), scale);
            case 14:
                // A single unscaled horn, whatever the contribution.
                return new ItemStack(CartItems.FIGHTING_FISH_HORN.get());
            case 15:
                return stack(CartItems.PANDA_SHARK_SCALE.get(), 2 + random.nextInt(5), scale);
            case 16:
                return stack(CartItems.PANDA_SHARK_EYE.get(), 1 + random.nextInt(2), scale);
            case 17:
                return stack(CartItems.PANDA_SHARK_TAIL.get(), 1 + random.nextInt(3), scale);
            case 18:
                return stack(CartItems.PANDA_SHARK_FIN.get(), 1 + random.nextInt(3), scale);
            case 19:
                return stack(CartItems.BANANAWANI_SCUTE.get(), 2 + random.nextInt(5), scale);
            case 20:
                return stack(CartItems.BANANAWANI_EYE.get(), 1 + random.nextInt(2), scale);
            case 21:
                return stack(CartItems.BANANAWANI_TOOTH.get(), 2 + random.nextInt(5), scale);
            case 22:
                return stack(CartItems.BANANAWANI_MEAT.get(), 2 + random.nextInt(5), scale);
            case 23:
                return stack(CartItems.COOKED_BANANAWANI_MEAT.get(), 2 + random.nextInt(5), scale);
            case 24:
                return stack(CartItems.ONIGIRI.get(), 2 + random.nextInt(5), scale);
            case 25:
                return stack(CartItems.SUPER_ULTRA_COLA.get(), 1 + random.nextInt(2), scale);
            case 27:
                return stack(CartItems.WHITE_LEAD.get(), 1 + random.nextInt(3), scale);
            default:
                return new ItemStack(CartItems.WHITE_LEAD.get());
        }
    }

    private static ItemStack randomPremiumReward(Random random)
    {
        // There are twelve outcomes. Rolls 1, 2 and 10 each give one specific item (1/12 apiece).
        // The other nine split by coin flip between the two haki pouches, so each pouch comes up
        // 9/12 × 1/2 = 3/8 of the time. Nothing here is scaled.
        switch (random.nextInt(12))
        {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            default:
                return random.nextBoolean() ? new ItemStack(CartItems.BUSO_HAKI_EXP_POUCH.get()) : new ItemStack(CartItems.KEN_HAKI_EXP_POUCH.get());
            case 1:
                return new ItemStack(ModItems.UNICYCLE.get());
            case 2:
                return new ItemStack(ModItems.BON_CHARI.get());
            case 10:
                return new ItemStack(CartItems.DORIKI_POUCH.get());
        }
    }

    private static ItemStack randomVanillaReward(Random random, double scale)
    {
        // There are 18 outcomes. Rolls 5 and 17 (the latter through default) both give one
        // unscaled field_190929_cY, and rolls 15 and 16 also give a single item each. The rest are
        // scaled ranges, such as 16 to 48 before scaling for roll 11.
        switch (random.nextInt(18))
        {
            case 0:
                return stack(Items.field_151042_j, 8 + random.nextInt(17), scale);
            case 1:
                return stack(Items.field_151043_k, 6 + random.nextInt(13), scale);
            case 2:
                return stack(Items.field_151045_i, 2 + random.nextInt(6), scale);
            case 3:
                return stack(Items.field_151166_bC, 3 + random.nextInt(8), scale);
            case 4:
                return stack(Items.field_151062_by, 8 + random.nextInt(13), scale);
            case 5:
            default:
                return new ItemStack(Items.field_190929_cY);
            case 6:
                return stack(Items.field_151153_ao, 1 + random.nextInt(3), scale);
            case 7:
                return stack(Items.field_205157_eZ, 1 + random.nextInt(4), scale);
            case 8:
                return stack(Items.field_179563_cD, 4 + random.nextInt(9), scale);
            case 9:
                return stack(Items.field_179562_cC, 8 + random.nextInt(13), scale);
            case 10:
                return stack(Items.field_151116_aA, 8 + random.nextInt(17), scale);
            case 11:
                return stack(Items.field_221737_dE, 16 + random.nextInt(33), scale);
            case 12:
                return stack(Items.field_196086_aW, 3 + random.nextInt(7), scale);
            case 13:
                return stack(Items.field_196087_aX, 8 + random.nextInt(17), scale);
            case 14:
                return stack(Items.field_151007_F, 1 + random.nextInt(3), scale);
            case 15:
                return new ItemStack(Items.field_151057_cb);
            case 16:
                return new ItemStack(Items.field_151141_av);
        }
    }

    private static ItemStack randomMaterial(Random random, double scale)
    {
        // There are 16 outcomes, all scaled, with base ranges larger than most general entries.
        // Rolls 11 and 15 fall to default, so BANANAWANI_SCUTE comes up 2 times in 16, while every
        // other entry has one slot.
        switch (random.nextInt(16))
        {
            case 0:
                return stack(Items.field_151042_j, 10 + random.nextInt(15), scale);
            case 1:
                return stack(Items.field_151043_k, 6 + random.nextInt(11), scale);
            case 2:
                return stack(Items.field_151045_i, 2 + random.nextInt(5), scale);
            case 3:
                return stack(Items.field_151166_bC, 3 + random.nextInt(6), scale);
            case 4:
                return stack(Items.field_151137_ax, 12 + random.nextInt(21), scale);
            case 5:
                return stack(Items.field_196128_bn, 12 + random.nextInt(21), scale);
            case 6:
                return stack(Items.field_151044_h, 16 + random.nextInt(17), scale);
            case 7:
                return stack(Items.field_151016_H, 8 + random.nextInt(13), scale);
            case 8:
                return stack(Items.field_179562_cC, 8 + random.nextInt(11), scale);
            case 9:
                return stack(Items.field_179563_cD, 5 + random.nextInt(9), scale);
            case 10:
                return stack(ModItems.KAIROSEKI.get(), 1 + random.nextInt(3), scale);
            case 12:
                return stack(CartItems.WHITE_LEAD.get(), 1 + random.nextInt(3), scale);
            case 13:
                return stack(CartItems.FIGHTING_FISH_SCALE.get(), 2 + random.nextInt(6), scale);
            case 14:
                return stack(CartItems.PANDA_SHARK_SCALE.get(), 2 + random.nextInt(6), scale);
            default:
                return stack(CartItems.BANANAWANI_SCUTE.get(), 2 + random.nextInt(6), scale);
        }
    }

    private static Item rollFruitBox(Random random)
    {
        // One draw is checked against cumulative thresholds. Below 0.010 gives diamond (1%), below
        // 0.035 gold (2.5%), below 0.085 iron (5%) and below 0.185 wood (10%). The remaining 81.5%
        // gives no box.
        double roll = random.nextDouble();
        if (roll < 0.010D)
            return OceanRegistryResolver.getFruitBox("diamond");
        if (roll < 0.035D)
            return OceanRegistryResolver.getFruitBox("gold");
        if (roll < 0.085D)
            return OceanRegistryResolver.getFruitBox("iron");
        if (roll < 0.185D)
            return OceanRegistryResolver.getFruitBox("wood");
        return null;
    }

    private static ItemStack stack(Item item, int amount, double scale)
    {
        // Rounds amount × scale to the nearest whole number, never below 1, then caps it at
        // item.func_77639_j(). For example, 7 at scale 1.5 is 10.5, which rounds to 11. 40 at
        // scale 2.0 becomes 80 before the cap is applied.
        int value = Math.max(1, (int) Math.round(amount * scale));
        value = Math.min(value, item.func_77639_j());
        return new ItemStack(item, value);
    }

    private static void give(ServerPlayerEntity player, ItemStack stack)
    {
        // Returns at once when func_190926_b() is true, so nothing is inserted or dropped.
        if (stack.func_190926_b())
            return;
        // When func_70441_a on field_71071_by returns false, the stack is passed to func_71019_a
        // instead. func_70296_d then runs after either path.
        if (!player.field_71071_by.func_70441_a(stack))
            player.func_71019_a(stack, false);
        player.field_71071_by.func_70296_d();
    }
}
