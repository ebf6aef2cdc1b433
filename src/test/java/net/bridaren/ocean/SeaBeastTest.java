/*
 * Drives the sea beast ocean event through chat commands on a TestHost world and checks its
 * spawns, its reward payout and what happens when no sea creature species is cached. The attack
 * helper finds open sea, boards the player, issues the trigger command and validates the spawned
 * group, then hands the tagged mobs to each test. Rewards are read back from the last chat line
 * and compared with filled inventory slots or loose item entities. The third test overwrites a
 * private static cache on OceanRegistryResolver by reflection, so that field is shared state with
 * every other test in the JVM.
 */
package net.bridaren.ocean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.bridaren.TestHost;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import org.junit.jupiter.api.Test;

class SeaBeastTest {

    /**
     * Counts every ItemEntity in the world, so rewards that were dropped on the ground rather than
     * given can be compared with the announced count.
     */
    private static int itemEntities(TestHost host) {
        int n = 0;
        for (Entity e : host.world.getAllEntities())
            if (e instanceof ItemEntity) n++;
        return n;
    }

    private static int rewardStacks(List<String> lines) {
        String last = lines.get(lines.size() - 1);
        // The final chat line must be the clear message, and the assertion shows the actual line
        // when it is not.
        assertTrue(last.matches("Ocean event cleared! You received \\d+ reward stacks\\."), last);
        // Stripping every non-digit leaves only the count, e.g. "received 3 reward stacks."
        // becomes "3"; this holds only while the message carries no other digits.
        return Integer.parseInt(last.replaceAll("\\D", ""));
    }

    /** Triggers a sea beast attack ahead (+Z) of a boat at open sea; returns its mobs. */
    private static List<Entity> attack(TestHost host) {
        BlockPos sea = TravelSea.open(host.world, 96, true);
        TravelSea.board(host.player, sea.func_177958_n() + 0.5D, sea.func_177952_p() + 0.5D);
        host.tick(1);
        int before = host.player.getMessages().size();
        // A dispatcher result of 1 is a successful command; the no-species test expects 0 for the
        // refused case.
        assertEquals(1, host.server.func_195571_aL().func_197059_a(host.player.func_195051_bN(), "/journeyocean trigger beast"));
        List<String> lines = TestHost.chatSince(host.player, before);
        List<Entity> mobs = TravelSea.tagged(host.world);
        // The first line is taken as-is past its fourth space, so only its leading words and the
        // mob count are checked, e.g. a group of 7 must read "⚠ Ocean Event: 7 ...".
        assertEquals(Arrays.asList("⚠ Ocean Event: " + mobs.size() + " " + lines.get(0).split(" ", 5)[4], "Sea Beast event triggered."), lines);
        assertTrue(mobs.size() >= 5 && mobs.size() <= 10, "group of " + mobs.size());
        for (Entity mob : mobs) {
            // Each mob must share the first mob's type, target the player, stand in water and lie
            // 22 to 45 blocks further along +Z than the player.
            assertEquals(mobs.get(0).func_200600_R(), mob.func_200600_R());
            assertEquals(host.player, ((MobEntity) mob).func_70638_az());
            assertTrue(host.world.func_204610_c(mob.func_233580_cy_()).func_206884_a(FluidTags.field_206959_a), mob.toString());
            double ahead = mob.func_226281_cx_() - host.player.func_226281_cx_();
            assertTrue(ahead >= 22 && ahead <= 45, mob.toString());
        }
        return mobs;
    }

    @Test
    void beastsSpawnAheadAndRewardTheirDefeat() {
        try (TestHost host = new TestHost(42L)) {
            List<Entity> mobs = attack(host);
            assertTrue(host.run("/journeyocean status").get(0).endsWith("| event=Sea Beast Attack"));
            // Every mob but the first is removed, and the status must still show the attack with
            // one mob left.
            for (Entity mob : mobs.subList(1, mobs.size()))
                ((LivingEntity) mob).func_174812_G();
            host.tick(1);
            assertTrue(host.run("/journeyocean status").get(0).endsWith("| event=Sea Beast Attack"));

            int before = host.player.getMessages().size();
            // The last mob goes by a different call than the others, and one tick later the clear
            // message and the rewards must arrive.
            mobs.get(0).func_70106_y();
            host.tick(1);
            int stacks = rewardStacks(TestHost.chatSince(host.player, before));
            int held = 0;
            // Slots 0 to 35 are checked; at least one must be filled and no more than the
            // announced stack count.
            for (int i = 0; i < 36; i++)
                if (!host.player.field_71071_by.func_70301_a(i).func_190926_b()) held++;
            assertTrue(held >= 1 && held <= stacks, held + " of " + stacks);
            // The inventory started empty, so nothing should have spilled onto the ground.
            assertEquals(0, itemEntities(host));
            host.tick(19);
            // After 20 ticks since the clear, travel and roll distance are back at zero and the
            // cooldown reads 39.0s.
            assertEquals("travel=0.0 | rollDistance=0.0/5.0 | cooldown=39.0s | event=none", TravelSea.status(host.player));
        }
    }

    @Test
    void rewardsThatDoNotFitAreDropped() {
        try (TestHost host = new TestHost(7L)) {
            List<Entity> mobs = attack(host);
            // Filling all 36 slots with full stacks leaves no room, so every reward must fall to
            // the ground.
            for (int i = 0; i < 36; i++)
                host.player.field_71071_by.func_70299_a(i, new ItemStack(Items.field_151042_j, 64));
            int before = host.player.getMessages().size();
            for (Entity mob : mobs)
                ((LivingEntity) mob).func_174812_G();
            host.tick(1);
            // Each announced stack must appear as exactly one item entity.
            assertEquals(rewardStacks(TestHost.chatSince(host.player, before)), itemEntities(host));
        }
    }

    @Test
    void withNoSpeciesResolvedScanSaysNoneAndNothingStarts() throws Exception {
        Field cache = OceanRegistryResolver.class.getDeclaredField("seaCreatures");
        cache.setAccessible(true);
        try (TestHost host = new TestHost(42L)) {
            assertEquals("Sea beasts: Fighting Fish=mineminenomi:fighting_fish, Sea Cow=mineminenomi:sea_cow, Panda Shark=cartaddon:panda_shark, Bananawani=cartaddon:bananawani",
                    host.run("/journeyocean scan").get(0));
            // An empty list in the cache makes scan report NONE and the trigger below fail with
            // result 0.
            cache.set(null, Collections.emptyList());
            assertEquals("Sea beasts: NONE", host.run("/journeyocean scan").get(0));
            BlockPos sea = TravelSea.open(host.world, 96, true);
            host.player.func_70107_b(sea.func_177958_n(), 63, sea.func_177952_p());
            int before = host.player.getMessages().size();
            assertEquals(0, host.server.func_195571_aL().func_197059_a(host.player.func_195051_bN(), "/journeyocean trigger beast"));
            assertEquals(Arrays.asList("Journey could not find any MMnM sea creatures in the entity registry.", "Could not trigger Sea Beast event."),
                    TestHost.chatSince(host.player, before));
            assertEquals(0, TravelSea.tagged(host.world).size());
            assertTrue(TravelSea.status(host.player).endsWith("event=none"));
        } finally {
            // Runs even when an assertion fails; null is written whatever the field held before
            // the test touched it.
            cache.set(null, null);
        }
    }
}
