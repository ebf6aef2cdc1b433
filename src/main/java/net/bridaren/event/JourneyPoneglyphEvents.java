/*
 * Handles main-hand right-clicks on mineminenomi:poneglyph blocks while the player holds the
 * poneglyph journal, and records a clue from one of them. The clicked block is first mapped by
 * findCanonicalPoneglyphPos to one source position for its connected structure. That position is
 * passed with RoadPoneglyphWorldData to PoneglyphJournalItem.addMajorClue, and the player is told
 * the outcome. The flood fill uses isBluePoneglyph to test neighbours and compare to pick the
 * minimum, so clicks on different blocks of one structure give the same source as long as the walk
 * reaches the whole structure.
 */
package net.bridaren.event;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

import net.bridaren.init.JourneyItems;
import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class JourneyPoneglyphEvents {
	/**
	 * The clicked block's registry name must equal this id exactly; a null name simply compares
	 * unequal.
	 */
	private static final ResourceLocation MMNM_PONEGLYPH = new ResourceLocation("mineminenomi", "poneglyph");
	/**
	 * The flood fill stops once the visited set reaches this size, so on a larger structure the
	 * result is only the minimum of the blocks reached and can depend on which block was clicked.
	 */
	private static final int MAX_CONNECTED_BLOCKS = 512;

	@SubscribeEvent
	public static void onPoneglyphRightClick(PlayerInteractEvent.RightClickBlock event) {
		// The off-hand event is ignored, so one click does not run the handler twice.
		if (event.getHand() != Hand.MAIN_HAND) {
			return;
		}

		World world = event.getWorld();
		BlockPos clickedPos = event.getPos();
		if (!isBluePoneglyph(world, clickedPos)) {
			return;
		}

		PlayerEntity player = event.getPlayer();
		ItemStack journal = player.func_184614_ca();
		// Only the item type is compared, so any journal stack passes whatever data it already
		// holds.
		if (journal.func_77973_b() != JourneyItems.PONEGLYPH_JOURNAL.get()) {
			return;
		}

		if (world.field_72995_K) {
			return;
		}

		ServerWorld serverWorld = (ServerWorld) world;
		BlockPos sourcePos = findCanonicalPoneglyphPos(serverWorld, clickedPos);
		RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(serverWorld);
		// Negative results are refusal codes and any other value is a zero-based road index. For
		// example, 0 is reported as Road Poneglyph 1. Only -3, -2 and -1 are handled, so any other
		// negative value would fall through to the success path.
		int result = PoneglyphJournalItem.addMajorClue(journal, data, serverWorld, sourcePos);
		if (result == -3) {
			player.func_146105_b(new StringTextComponent("This Poneglyph's inscription has already been copied into this journal.").func_240699_a_(TextFormatting.YELLOW), true);
			return;
		}
		if (result == -2) {
			player.func_146105_b(new StringTextComponent("This journal belongs to another world's Road Poneglyph route.").func_240699_a_(TextFormatting.RED), true);
			return;
		}
		if (result == -1) {
			player.func_146105_b(new StringTextComponent("The ancient inscription offers no new lead.").func_240699_a_(TextFormatting.GRAY), true);
			return;
		}

		// The journal is synced only after a successful add, so a refused click leaves it
		// untouched here.
		PoneglyphJournalItem.syncJournal(journal, world);
		player.func_146105_b(new StringTextComponent("The blue Poneglyph reveals a major lead.").func_240699_a_(TextFormatting.AQUA), false);
		player.func_146105_b(new StringTextComponent("A Major Clue for Road Poneglyph " + (result + 1) + " has been copied into your journal.").func_240699_a_(TextFormatting.GOLD), false);
	}

	private static boolean isBluePoneglyph(World world, BlockPos pos) {
		ResourceLocation id = world.func_180495_p(pos).func_177230_c().getRegistryName();
		return MMNM_PONEGLYPH.equals(id);
	}

	// Walks the connected poneglyph blocks and picks the smallest position, so every block of one structure maps to the same source.
	private static BlockPos findCanonicalPoneglyphPos(ServerWorld world, BlockPos start) {
		Queue<BlockPos> queue = new ArrayDeque<>();
		Set<BlockPos> visited = new HashSet<>();
		BlockPos startPos = start.func_185334_h();
		BlockPos canonical = startPos;

		queue.add(startPos);
		visited.add(startPos);

		// The size test runs before each poll, so neighbours added during the last step stay in
		// the visited set but are never compared as candidates.
		while (!queue.isEmpty() && visited.size() < MAX_CONNECTED_BLOCKS) {
			BlockPos current = queue.poll();
			// A strictly smaller position wins, starting from the clicked block. From (5, 64, 3),
			// a neighbour at (4, 70, 3) replaces it because its first coordinate is smaller.
			if (compare(current, canonical) < 0) {
				canonical = current;
			}

			// Only the six face neighbours are followed, so blocks that touch only at an edge or
			// corner form separate structures.
			for (Direction direction : Direction.values()) {
				BlockPos next = current.func_177972_a(direction).func_185334_h();
				// The visited check comes first, so each position costs at most one block lookup
				// and is never queued twice.
				if (visited.contains(next) || !isBluePoneglyph(world, next)) {
					continue;
				}
				visited.add(next);
				queue.add(next);
			}
		}
		return canonical;
	}

	/**
	 * Orders positions lexicographically by the first coordinate, then the second, then the third,
	 * and returns 0 only when all three are equal.
	 */
	private static int compare(BlockPos a, BlockPos b) {
		if (a.func_177958_n() != b.func_177958_n()) {
			return Integer.compare(a.func_177958_n(), b.func_177958_n());
		}
		if (a.func_177956_o() != b.func_177956_o()) {
			return Integer.compare(a.func_177956_o(), b.func_177956_o());
		}
		return Integer.compare(a.func_177952_p(), b.func_177952_p());
	}
}
