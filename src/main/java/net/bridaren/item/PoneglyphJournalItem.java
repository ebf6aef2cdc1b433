/*
 * Keeps a treasure-hunt journal entirely in an item stack's NBT tag: a route UUID tying it to one
 * world's RoadPoneglyphWorldData, a four-bit mask of recorded road stones, up to ten clue
 * compounds per road, and a dated history of daily snapshots. Right-clicking a road poneglyph
 * block records that stone on the server through recordRoad. Any other right-click forces
 * syncJournal and then opens the client reading screen, built from getJournalEntries. addNextClue
 * and addMajorClue append clues and pick the road with seeded randomness, so the same route and
 * progress give the same choice. Many readers call migrateLegacyClues first, so
 * ClueStageN/ClueTextN keys become clue lists before anything counts them. Two journals combine
 * through canMerge followed by mergeJournals.
 */
package net.bridaren.item;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.bridaren.client.JourneyClient;
import net.bridaren.init.JourneyBlocks;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemUseContext;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class PoneglyphJournalItem extends Item

{
    private static final String ROUTE = "RoadRouteId";
    private static final String MASK = "RoadMask";

    /**
     * Laugh Tale coordinates, copied from the world data when the journal's route matches it.
     * canMerge and mergeJournals treat the presence of both keys as the sign that final data
     * exists.
     */
    private static final String FINAL_X = "FinalIslandX";
    private static final String FINAL_Z = "FinalIslandZ";

    /**
     * CREATED_DAY is set on the first sync and anchors the DAY numbering in getJournalEntries.
     * HISTORY is a list of snapshot compounds, one per world day.
     */
    private static final String CREATED_DAY = "JourneyCreatedDay";
    private static final String HISTORY = "JourneyDailyHistory";

    /**
     * Remember the day and the stateHash value of the last sync, so the per-tick sync can return
     * early when neither has changed.
     */
    private static final String LAST_SYNC_DAY = "JourneyLastSyncDay";
    private static final String LAST_SYNC_STATE = "JourneyLastSyncState";

    /**
     * Clue lists are stored under RoadClues0 to RoadClues3 through clueListKey. Ten clues per road
     * across four roads gives the /40 totals shown in the dossier, the daily text and the tooltip.
     */
    private static final String CLUE_LIST = "RoadClues";
    public static final int MAX_CLUES_PER_ROAD = 10;

    /**
     * Opening verses for small clues. makeSmallClue draws an index from a seeded Random, so
     * reordering or resizing this array changes the text generated for existing routes.
     */
    private static final String[] OPENINGS = {
            "Where old tides whisper against forgotten stone,",
            "A scarlet memory waits beyond the paths of ordinary men,",
            "The sea keeps one secret even from those who sail it daily,",
            "Where broken horizons meet an ancient road,",
            "A red truth sleeps where few compasses dare linger,",
            "The stone remembers a voyage the world has forgotten,",
            "Beneath a sky untouched by familiar sails,",
            "Far from the warmth of crowded ports,",
            "The old world left a wound that never truly closed,",
            "Where history sank but refused to die,"
    };

    /**
     * Closing verses, drawn right after the opening from the same seeded Random, so the same
     * reordering caution applies.
     */
    private static final String[] CLOSINGS = {
            "Seek not the loudest path, but the one the world forgot.",
            "The patient traveler will hear what hurried sailors cannot.",
            "A crimson answer waits at the end of the silence.",
            "Follow what remains when ordinary landmarks disappear.",
            "The sea hides truth best from those who travel without wonder.",
            "What was buried was never meant to be lost forever.",
            "The final mark is older than every flag that flies above it.",
            "No map remembers the place as clearly as the stone itself.",
            "Those who chase only treasure will sail past the answer.",
            "The road is hidden, but never absent."
    };

    public PoneglyphJournalItem(Properties properties)
    {
        super(properties);
    }

    /**
     * Runs for the stack while it sits in an inventory, on both client and server. It uses the
     * unforced sync, which skips work unless the day or the journal state changed.
     */
    @Override
    public void func_77663_a(ItemStack stack, World world, Entity entity, int slot, boolean selected)
    {
        super.func_77663_a(stack, world, entity, slot, selected);

        syncJournal(stack, world, false);
    }

    /**
     * Forced sync for callers that just changed the journal, such as handleRoadPoneglyph after a
     * recording. It rebuilds the history even when the day and the hash are unchanged.
     */
    public static void syncJournal(ItemStack stack, World world)
    {
        syncJournal(stack, world, true);
    }

    /**
     * Migration and backfill run before stateHash, so the hash and the snapshot see converted clue
     * lists and refreshed final coordinates. Dividing world time by 24000 ticks per day gives the
     * day index, clamped at 0; time 50000 gives day 2.
     */
    private static void syncJournal(ItemStack stack, World world, boolean force) {
        CompoundNBT tag = stack.func_196082_o();

        migrateLegacyClues(stack);
        backfillRouteData(stack, world);

        long worldDay = Math.max(0L, world.func_72820_D() / 24000L);

        // The first sync fixes the creation day and later syncs leave it alone, so DAY 1 in the
        // journal is the day this key was first written.
        if (!tag.func_74764_b(CREATED_DAY)) {
            tag.func_74772_a(CREATED_DAY, worldDay);
        }

        int state = stateHash(stack);

        // Avoid touching the NBT every tick.
        // Only rebuild/save journal history when the in-game day changes
        // or when the journal's actual story-relevant data changes.
        if (!force
                && tag.func_74764_b(LAST_SYNC_DAY)
                && tag.func_74763_f(LAST_SYNC_DAY) == worldDay
                && tag.func_74762_e(LAST_SYNC_STATE) == state
        ) {
            return;
        }

        updateHistory(stack, worldDay);

        // Remove any old page data.
        tag.func_82580_o("pages");

        // The markers are written after the history update, so an early return on the next tick
        // relies on them matching the state just recorded.
        tag.func_74772_a(LAST_SYNC_DAY, worldDay);
        tag.func_74768_a(LAST_SYNC_STATE, state);
    }

    private static void backfillRouteData(ItemStack stack, World world)
    {
        // Route data lives in server-side saved data, so the client returns here and keeps
        // whatever final coordinates the tag already carries.
        if (world.field_72995_K)
            return;

        if (!(world instanceof ServerWorld))
            return;

        CompoundNBT tag = stack.func_196082_o();

        // An unbound journal is left alone here; binding happens only through bindRouteData.
        if (!tag.func_186855_b(ROUTE))
            return;

        RoadPoneglyphWorldData data =
                RoadPoneglyphWorldData.get((ServerWorld) world);

        // A journal bound to a different route keeps its own final coordinates instead of taking
        // this world's.
        if (!tag.func_186857_a(ROUTE).equals(data.getRouteId()))
            return;

        tag.func_74768_a(FINAL_X, data.getLaughTaleX());
        tag.func_74768_a(FINAL_Z, data.getLaughTaleZ());
    }

    /**
     * Binds an unbound journal to the world's route, then copies the final coordinates only if the
     * stored route equals that route. A journal already bound elsewhere is left unchanged, so
     * recordRoad and the clue adders check the route first in order to report a mismatch.
     */
    private static void bindRouteData(ItemStack stack, RoadPoneglyphWorldData data)
    {
        CompoundNBT tag = stack.func_196082_o();

        if (!tag.func_186855_b(ROUTE))
        {
            tag.func_186854_a(ROUTE, data.getRouteId());
        }

        if (tag.func_186857_a(ROUTE).equals(data.getRouteId()))
        {
            tag.func_74768_a(FINAL_X, data.getLaughTaleX());
            tag.func_74768_a(FINAL_Z, data.getLaughTaleZ());
        }
    }

    /**
     * Converts ClueStageN/ClueTextN keys into RoadCluesN lists of LEGACY entries. A road that
     * already has a list is skipped, so the conversion does not repeat once written. A stage of 5
     * is capped to 3, which reads ClueTextN_1 to ClueTextN_3.
     */
    private static void migrateLegacyClues(ItemStack stack)
    {
        CompoundNBT tag = stack.func_196082_o();

        for (int road = 0; road < 4; road++)
        {
            String key = clueListKey(road);

            if (tag.func_74764_b(key))
                continue;

            int oldStage = Math.min(3, tag.func_74762_e("ClueStage" + road));

            // A missing ClueStage key reads as 0, so roads without one are skipped.
            if (oldStage <= 0)
                continue;

            ListNBT list = new ListNBT();

            for (int clue = 1; clue <= oldStage; clue++)
            {
                String text = tag.func_74779_i("ClueText" + road + "_" + clue);

                // Empty texts are dropped rather than stored as blank clues.
                if (!text.isEmpty())
                {
                    CompoundNBT entry = new CompoundNBT();
                    entry.func_74778_a("Type", "LEGACY");
                    entry.func_74778_a("Text", text);
                    list.add(entry);
                }
            }

            // If no text survived, no list is stored, so the road is examined again on the next
            // call; that check has no further effect.
            if (!list.isEmpty())
            {
                tag.func_218657_a(key, list);
            }
        }
    }

    /**
     * Folds the mask, the route, every clue's type, text and source metadata, and the final
     * coordinates into one int using the 31*h+x scheme. A change to any of these very likely
     * changes the hash, and that is what lets syncJournal skip ticks where nothing changed.
     */
    private static int stateHash(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();

        int hash = 17;

        // Hash only gameplay data that should immediately update the journal.
        hash = 31 * hash + tag.func_74762_e(MASK);

        hash = 31 * hash + (
                tag.func_186855_b(ROUTE)
                        ? tag.func_186857_a(ROUTE).hashCode()
                        : 0
        );

        for (int road = 0; road < 4; road++) {
            // Type id 10 asks for compound entries. A missing key yields an empty list, which
            // contributes a size of 0.
            ListNBT clues = tag.func_150295_c(
                    clueListKey(road),
                    10
            );

            hash = 31 * hash + clues.size();

            for (int i = 0; i < clues.size(); i++) {
                CompoundNBT clue = clues.func_150305_b(i);

                hash = 31 * hash + clue.func_74779_i("Type").hashCode();
                hash = 31 * hash + clue.func_74779_i("Text").hashCode();

                // Include source metadata if present so duplicate clues
                // from different blocks cannot accidentally collide.
                if (clue.func_74764_b("SourcePos")) {
                    hash = 31 * hash + Long.hashCode(
                            clue.func_74763_f("SourcePos")
                    );
                }

                if (clue.func_74764_b("SourceDimension")) {
                    hash = 31 * hash + clue.func_74779_i(
                            "SourceDimension"
                    ).hashCode();
                }
            }
        }

        // Final coordinates count only once all four roads are recorded, which is also when the
        // journal starts showing them.
        if (isComplete(stack)) {
            hash = 31 * hash + tag.func_74762_e(FINAL_X);
            hash = 31 * hash + tag.func_74762_e(FINAL_Z);
        }

        return hash;
    }

    /**
     * Keeps one snapshot per world day. On the same day the last snapshot is replaced. On a later
     * day the gap is filled with copies of the last snapshot and then the current one is appended:
     * with last day 5 and world day 8, copies for days 6 and 7 are added, then day 8. An earlier
     * day, as after time is set back, adds nothing.
     */
    private static void updateHistory(ItemStack stack, long worldDay)
    {
        CompoundNBT tag = stack.func_196082_o();

        ListNBT history = tag.func_150295_c(HISTORY, 10);
        CompoundNBT current = createSnapshot(stack, worldDay);

        // The first snapshot; the list is put into the tag because a list returned for a missing
        // key is not yet stored there.
        if (history.isEmpty())
        {
            history.add(current);
            tag.func_218657_a(HISTORY, history);
            return;
        }

        CompoundNBT last = history.func_150305_b(history.size() - 1);
        long lastDay = last.func_74763_f("WorldDay");

        if (worldDay == lastDay)
        {
            history.set(history.size() - 1, current);
        }
        else if (worldDay > lastDay)
        {
            CompoundNBT previous = last.func_74737_b();

            // Copy the last known condition for every missed day, then append the
            // current snapshot.
            for (long day = lastDay + 1L; day < worldDay; day++)
            {
                CompoundNBT copy = previous.func_74737_b();
                copy.func_74772_a("WorldDay", day);
                history.add(copy);
                previous = copy;
            }

            history.add(current);
        }

        // Re-put the list so it is stored even when the lookup returned a list that was not yet in
        // the tag.
        tag.func_218657_a(HISTORY, history);
    }

    /**
     * A snapshot keeps only the mask, whether a route is bound, and the per-road clue counts,
     * which is what buildDailyText and getObjective read back.
     */
    private static CompoundNBT createSnapshot(ItemStack stack, long worldDay)
    {
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT snapshot = new CompoundNBT();

        snapshot.func_74772_a("WorldDay", worldDay);
        snapshot.func_74768_a("Mask", tag.func_74762_e(MASK));
        snapshot.func_74757_a("Bound", tag.func_186855_b(ROUTE));

        for (int road = 0; road < 4; road++)
        {
            snapshot.func_74768_a("ClueCount" + road, getClueCount(stack, road));
        }

        return snapshot;
    }

    /**
     * Builds the reading order: one Morning Brief per history snapshot, then the overall dossier,
     * then for each road a status page followed by its clues in stored order, and finally the
     * Laugh Tale page once the journal is complete.
     */
    public static List<JournalEntry> getJournalEntries(ItemStack stack)
    {
        migrateLegacyClues(stack);

        CompoundNBT tag = stack.func_196082_o();
        List<JournalEntry> entries = new ArrayList<>();

        ListNBT history = tag.func_150295_c(HISTORY, 10);
        long createdDay = tag.func_74763_f(CREATED_DAY);

        for (int i = 0; i < history.size(); i++)
        {
            CompoundNBT snapshot = history.func_150305_b(i);
            // Day numbers count from the creation day, so a journal created on day 10 shows a
            // day-12 snapshot as DAY 3. The max keeps the number at 1 or above if a snapshot
            // predates the creation day.
            long day = Math.max(1L, snapshot.func_74763_f("WorldDay") - createdDay + 1L);

            entries.add(new JournalEntry(
                    "DAY " + day,
                    "Morning Brief",
                    buildDailyText(snapshot),
                    false
            ));
        }

        entries.add(new JournalEntry(
                "PONEGLYPH DOSSIER",
                "Current Knowledge",
                "Road Poneglyphs: " + getRecordedCount(stack) + "/4\n"
                        + "Decoded Clues: " + getTotalClueCount(stack) + "/40\n\n"
                        + "Fragments, rumors and ancient writings gathered during the voyage are recorded throughout the following pages.",
                false
        ));

        for (int road = 0; road < 4; road++)
        {
            // The status looks at the mask first. A recorded road reads RECORDED whatever its clue
            // count; otherwise any clues give UNFOUND and none give UNKNOWN.
            boolean recorded = (getMask(stack) & (1 << road)) != 0;
            int count = getClueCount(stack, road);

            entries.add(new JournalEntry(
                    "ROAD PONEGLYPH " + romanRoad(road),
                    "Dossier",
                    "Status: " + (recorded ? "RECORDED" : (count > 0 ? "UNFOUND" : "UNKNOWN")) + "\n"
                            + "Clues: " + count + "/" + MAX_CLUES_PER_ROAD + "\n\n"
                            + (recorded
                            ? "The scarlet inscription has been copied into the journal."
                            : count > 0
                            ? "The collected writings may reveal the stone's hiding place."
                            : "No deciphered information has yet been found for this stone."),
                    false
            ));

            // Clue numbers are 1-based to match getClueText and isMajorClue. Major clues set the
            // important flag on their entry.
            for (int clue = 1; clue <= count; clue++)
            {
                boolean major = isMajorClue(stack, road, clue);

                entries.add(new JournalEntry(
                        "ROAD PONEGLYPH " + romanRoad(road),
                        (major ? "Major Clue " : "Clue ") + romanNumber(clue),
                        getClueText(stack, road, clue),
                        major
                ));
            }
        }

        if (isComplete(stack))
        {
            entries.add(new JournalEntry(
                    "LAUGH TALE",
                    "The Final Route",
                    "The four Road Poneglyph inscriptions align.\n\n"
                            + "X: " + getFinalX(stack) + "\n"
                            + "Z: " + getFinalZ(stack) + "\n\n"
                            + "The final sea awaits.",
                    true
            ));
        }

        return entries;
    }

    /**
     * Renders one snapshot as text. A snapshot without ClueCountN falls back to ClueStageN, and a
     * missing key reads as 0.
     */
    private static String buildDailyText(CompoundNBT snapshot)
    {
        int mask = snapshot.func_74762_e("Mask");
        int total = 0;

        for (int road = 0; road < 4; road++)
        {
            total += snapshot.func_74764_b("ClueCount" + road) ? snapshot.func_74762_e("ClueCount" + road) : snapshot.func_74762_e("ClueStage" + road);
        }

        StringBuilder text = new StringBuilder();

        // Only the low four mask bits are counted, matching isComplete and getRecordedCount.
        text.append("Road Poneglyphs: ")
                .append(Integer.bitCount(mask & 0b1111))
                .append("/4\n");

        text.append("Clues: ").append(total).append("/40\n\n");

        for (int road = 0; road < 4; road++)
        {
            int count = snapshot.func_74764_b("ClueCount" + road) ? snapshot.func_74762_e("ClueCount" + road) : snapshot.func_74762_e("ClueStage" + road);

            text.append("Road Poneglyph ").append(romanRoad(road)).append(": ");

            if ((mask & (1 << road)) != 0)
            {
                text.append("RECORDED");
            }
            else if (count > 0)
            {
                text.append(count).append("/").append(MAX_CLUES_PER_ROAD).append(" clues");
            }
            else
            {
                text.append("Unknown");
            }

            text.append("\n");
        }

        text.append("\nNext:\n").append(getObjective(snapshot));
        return text.toString();
    }

    private static String getObjective(CompoundNBT snapshot)
    {
        int mask = snapshot.func_74762_e("Mask");

        if ((mask & 0b1111) == 0b1111)
        {
            return "Follow the completed route toward Laugh Tale.";
        }

        for (int road = 0; road < 4; road++)
        {
            if ((mask & (1 << road)) == 0)
            {
                int count = snapshot.func_74764_b("ClueCount" + road) ? snapshot.func_74762_e("ClueCount" + road) : snapshot.func_74762_e("ClueStage" + road);

                if (count >= MAX_CLUES_PER_ROAD)
                {
                    return "Search for Road Poneglyph " + romanRoad(road)
                            + " using the completed collection of writings.";
                }

                if (count >= 4)
                {
                    return "Seek further writings or decipher a blue Poneglyph for a stronger lead.";
                }
            }
        }

        // Reached only when no unrecorded road has 4 or more clues, so this names the first
        // unrecorded road that has at least one clue.
        for (int road = 0; road < 4; road++)
        {
            if ((mask & (1 << road)) == 0)
            {
                int count = snapshot.func_74764_b("ClueCount" + road) ? snapshot.func_74762_e("ClueCount" + road) : snapshot.func_74762_e("ClueStage" + road);

                if (count > 0)
                {
                    return "Continue gathering fragments concerning Road Poneglyph "
                            + romanRoad(road) + ".";
                }
            }
        }

        return "Search the world for writings concerning the four Road Poneglyphs.";
    }

    public static boolean isBound(ItemStack stack)
    {
        return stack.func_196082_o().func_186855_b(ROUTE);
    }

    /**
     * Complete means all four low mask bits are set; any higher bits are ignored.
     */
    public static boolean isComplete(ItemStack stack)
    {
        return (stack.func_196082_o().func_74762_e(MASK) & 0b1111) == 0b1111;
    }

    public static int getMask(ItemStack stack)
    {
        return stack.func_196082_o().func_74762_e(MASK);
    }

    public static int getRecordedCount(ItemStack stack)
    {
        return Integer.bitCount(getMask(stack) & 0b1111);
    }

    /**
     * Out-of-range roads count as 0 clues instead of reading a key that does not exist. Migration
     * runs first so the count includes converted entries.
     */
    public static int getClueCount(ItemStack stack, int road)
    {
        if (road < 0 || road > 3)
            return 0;

        migrateLegacyClues(stack);

        return stack.func_196082_o().func_150295_c(clueListKey(road), 10).size();
    }

    public static int getTotalClueCount(ItemStack stack)
    {
        int total = 0;

        for (int road = 0; road < 4; road++)
            total += getClueCount(stack, road);

        return total;
    }

    /**
     * An unbound journal matches any route; a bound one matches only its own UUID.
     */
    public static boolean matchesRoute(ItemStack stack, RoadPoneglyphWorldData data)
    {
        CompoundNBT tag = stack.func_196082_o();

        return !tag.func_186855_b(ROUTE)
                || tag.func_186857_a(ROUTE).equals(data.getRouteId());
    }

    public static void bind(ItemStack stack, RoadPoneglyphWorldData data)
    {
        bindRouteData(stack, data);
    }

    /**
     * The route is checked before bindRouteData because binding leaves a mismatched journal
     * unchanged without reporting it, and the mask bit would then be set anyway. The first
     * recording also binds an unbound journal.
     */
    public static RecordResult recordRoad(ItemStack stack, RoadPoneglyphWorldData data, int id)
    {
        if (id < 0 || id > 3)
            return RecordResult.INVALID;

        CompoundNBT tag = stack.func_196082_o();

        if (tag.func_186855_b(ROUTE) && !tag.func_186857_a(ROUTE).equals(data.getRouteId()))
            return RecordResult.WRONG_ROUTE;

        bindRouteData(stack, data);

        int mask = tag.func_74762_e(MASK);
        int bit = 1 << id;

        // A second recording of the same road is reported and not repeated, so the stored road
        // coordinates stay as first written.
        if ((mask & bit) != 0)
            return RecordResult.ALREADY_RECORDED;

        mask |= bit;
        tag.func_74768_a(MASK, mask);

        // Per-road target coordinates are stored next to the bit, and mergeJournals copies them
        // for recorded roads.
        tag.func_74768_a("RoadX" + id, data.getTargetX(id));
        tag.func_74768_a("RoadZ" + id, data.getTargetZ(id));

        return RecordResult.RECORDED;
    }

    /**
     * Returns the road index that received the clue, -1 when no unrecorded road has room, or -2
     * for a journal bound to another route. The clue number, which is the road's count plus one,
     * seeds the text, so the third clue on a road reads the same for journals on the same route.
     */
    public static int addNextClue(ItemStack stack, RoadPoneglyphWorldData data)
    {
        CompoundNBT tag = stack.func_196082_o();
        migrateLegacyClues(stack);

        if (tag.func_186855_b(ROUTE) && !tag.func_186857_a(ROUTE).equals(data.getRouteId()))
            return -2;

        bindRouteData(stack, data);

        int selected = selectSmallClueRoad(stack, data);

        if (selected < 0)
            return -1;

        int number = getClueCount(stack, selected) + 1;
        addClue(stack, selected, "SMALL", makeSmallClue(data, selected, number));

        return selected;
    }

    /**
     * Uses the same codes as addNextClue, plus -3 when this journal already holds a major clue
     * from the same block position in the same dimension. The dimension string and the packed
     * BlockPos long together identify the source stone.
     */
    public static int addMajorClue(ItemStack stack, RoadPoneglyphWorldData data, ServerWorld world, BlockPos sourcePos) {
        CompoundNBT tag = stack.func_196082_o();
        migrateLegacyClues(stack);

        if (tag.func_186855_b(ROUTE) && !tag.func_186857_a(ROUTE).equals(data.getRouteId())) {
            return -2;
        }

        bindRouteData(stack, data);

        String dimension = world.func_234923_W_().func_240901_a_().toString();

        if (hasUsedBluePoneglyph(stack, dimension, sourcePos.func_218275_a())) {
            return -3;
        }

        int selected = selectMajorClueRoad(stack, data);

        if (selected < 0) {
            return -1;
        }

        String text = makeMajorClue(data, selected, sourcePos);

        addMajorClueEntry(stack, selected, text, dimension, sourcePos.func_218275_a());

        return selected;
    }

    /**
     * Scans all four roads for a MAJOR entry whose SourcePos and SourceDimension both match; an
     * entry missing either field cannot match.
     */
    public static boolean hasUsedBluePoneglyph(ItemStack stack, String dimension, long sourcePos) {
        migrateLegacyClues(stack);

        CompoundNBT tag = stack.func_196082_o();

        for (int road = 0; road < 4; road++) {
            ListNBT clues = tag.func_150295_c(
                    clueListKey(road),
                    10
            );

            for (int i = 0; i < clues.size(); i++) {
                CompoundNBT clue = clues.func_150305_b(i);

                if (!"MAJOR".equals(clue.func_74779_i("Type"))) {
                    continue;
                }

                if (!clue.func_74764_b("SourcePos")
                        || !clue.func_74764_b("SourceDimension")) {
                    continue;
                }

                if (clue.func_74763_f("SourcePos") == sourcePos
                        && dimension.equals(
                        clue.func_74779_i("SourceDimension")
                )) {
                    return true;
                }
            }
        }

        return false;
    }

    private static int selectSmallClueRoad(ItemStack stack, RoadPoneglyphWorldData data)
    {
        int mask = getMask(stack);
        int minimum = Integer.MAX_VALUE;
        List<Integer> candidates = new ArrayList<>();

        for (int road = 0; road < 4; road++)
        {
            if ((mask & (1 << road)) != 0)
                continue;

            int count = getClueCount(stack, road);

            if (count >= MAX_CLUES_PER_ROAD)
                continue;

            if (count < minimum)
            {
                minimum = count;
                candidates.clear();
                candidates.add(road);
            }
            else if (count == minimum)
            {
                candidates.add(road);
            }
        }

        if (candidates.isEmpty())
            return -1;

        // The total is multiplied by a fixed constant so that consecutive totals give widely
        // different seeds; a total of 0 leaves just the route bits.
        long seed = data.getRouteId().getLeastSignificantBits()
                ^ (getTotalClueCount(stack) * 0x9E3779B97F4A7C15L);

        return candidates.get(new Random(seed).nextInt(candidates.size()));
    }

    /**
     * Uses the same least-clued tie rule as small clues, but excludes roads that already hold a
     * major clue. The seed mixes the other half of the route UUID with a fixed constant and the
     * total.
     */
    private static int selectMajorClueRoad(ItemStack stack, RoadPoneglyphWorldData data)
    {
        int mask = getMask(stack);
        int minimum = Integer.MAX_VALUE;
        List<Integer> candidates = new ArrayList<>();

        for (int road = 0; road < 4; road++)
        {
            if ((mask & (1 << road)) != 0)
                continue;

            if (getClueCount(stack, road) >= MAX_CLUES_PER_ROAD)
                continue;

            // Only one major clue per road.
            if (hasMajorClue(stack, road))
                continue;

            int count = getClueCount(stack, road);

            if (count < minimum)
            {
                minimum = count;
                candidates.clear();
                candidates.add(road);
            }
            else if (count == minimum)
            {
                candidates.add(road);
            }
        }

        if (candidates.isEmpty())
            return -1;

        long seed = data.getRouteId().getMostSignificantBits()
                ^ 0x424c5545504f4e45L
                ^ getTotalClueCount(stack);

        return candidates.get(new Random(seed).nextInt(candidates.size()));
    }

    /**
     * Does nothing when the road already holds 10 clues.
     */
    private static void addClue(ItemStack stack, int road, String type, String text)
    {
        CompoundNBT tag = stack.func_196082_o();
        ListNBT list = tag.func_150295_c(clueListKey(road), 10);

        if (list.size() >= MAX_CLUES_PER_ROAD)
            return;

        CompoundNBT clue = new CompoundNBT();
        clue.func_74778_a("Type", type);
        clue.func_74778_a("Text", text);

        list.add(clue);
        tag.func_218657_a(clueListKey(road), list);
    }

    /**
     * Works like addClue but also records where the clue came from; hasUsedBluePoneglyph and the
     * merge tie-break read that source.
     */
    private static void addMajorClueEntry(ItemStack stack, int road, String text, String dimension, long sourcePos) {
        CompoundNBT tag = stack.func_196082_o();
        ListNBT list = tag.func_150295_c(clueListKey(road), 10);

        if (list.size() >= MAX_CLUES_PER_ROAD) {
            return;
        }

        CompoundNBT clue = new CompoundNBT();
        clue.func_74778_a("Type", "MAJOR");
        clue.func_74778_a("Text", text);

        // Store source metadata on the clue itself so a used
        // Blue Poneglyph can be recognised later.
        clue.func_74778_a("SourceDimension", dimension);
        clue.func_74772_a("SourcePos", sourcePos);

        list.add(clue);
        tag.func_218657_a(clueListKey(road), list);
    }

    /**
     * clueNumber is 1-based. An out-of-range road or number yields an empty string rather than an
     * exception.
     */
    public static String getClueText(ItemStack stack, int road, int clueNumber)
    {
        if (road < 0 || road > 3 || clueNumber <= 0)
            return "";

        migrateLegacyClues(stack);

        ListNBT list = stack.func_196082_o().func_150295_c(clueListKey(road), 10);
        int index = clueNumber - 1;

        if (index < 0 || index >= list.size())
            return "";

        return list.func_150305_b(index).func_74779_i("Text");
    }

    public static String getClueType(ItemStack stack, int road, int clueNumber)
    {
        if (road < 0 || road > 3 || clueNumber <= 0)
            return "";

        migrateLegacyClues(stack);

        ListNBT list = stack.func_196082_o().func_150295_c(clueListKey(road), 10);
        int index = clueNumber - 1;

        if (index < 0 || index >= list.size())
            return "";

        return list.func_150305_b(index).func_74779_i("Type");
    }

    /**
     * A missing clue has type "", so it is not treated as major.
     */
    public static boolean isMajorClue(ItemStack stack, int road, int clueNumber)
    {
        return "MAJOR".equals(getClueType(stack, road, clueNumber));
    }

    /**
     * Returns on the first MAJOR entry among the road's clues.
     */
    public static boolean hasMajorClue(ItemStack stack, int road)
    {
        int count = getClueCount(stack, road);

        for (int clue = 1; clue <= count; clue++)
        {
            if (isMajorClue(stack, road, clue))
                return true;
        }

        return false;
    }

    /**
     * Both stacks must be non-empty journals. An unbound journal can merge with any journal, but
     * two bound ones need the same route. A merge whose combined mask is complete is refused
     * unless one side carries final coordinates, so a complete result does not lack a Laugh Tale
     * location.
     */
    public static boolean canMerge(ItemStack first, ItemStack second)
    {
        if (first.func_190926_b() || second.func_190926_b())
            return false;

        if (!(first.func_77973_b() instanceof PoneglyphJournalItem))
            return false;

        if (!(second.func_77973_b() instanceof PoneglyphJournalItem))
            return false;

        migrateLegacyClues(first);
        migrateLegacyClues(second);

        UUID firstRoute = getRoute(first);
        UUID secondRoute = getRoute(second);

        // Journals from different routes cannot be merged.
        if (firstRoute != null
                && secondRoute != null
                && !firstRoute.equals(secondRoute)) {
            return false;
        }

        int mergedMask =
                (getMask(first) | getMask(second)) & 0b1111;

        UUID mergedRoute =
                firstRoute != null ? firstRoute : secondRoute;

        // A completed merged route requires at least one journal
        // to carry the final route coordinates.
        if (mergedRoute != null
                && mergedMask == 0b1111
                && !hasFinalRouteData(first)
                && !hasFinalRouteData(second)) {
            return false;
        }

        return true;
    }

    /**
     * Returns EMPTY when canMerge refuses. Otherwise the result is a one-item copy of the first
     * stack whose tag is replaced by a new one holding only display, route, mask, road
     * coordinates, final coordinates and merged clues. History, creation day and sync markers are
     * absent, so the next sync starts them afresh from that day.
     */
    public static ItemStack mergeJournals(ItemStack first, ItemStack second) {
        if (!canMerge(first, second)) {
            return ItemStack.field_190927_a;
        }

        migrateLegacyClues(first);
        migrateLegacyClues(second);

        CompoundNBT firstTag = first.func_196082_o();
        CompoundNBT secondTag = second.func_196082_o();

        // Copy the first item with a stack size of one.
        ItemStack result = first.func_77946_l();
        result.func_190920_e(1);

        // Build a clean NBT tag containing only journal data.
        CompoundNBT output = new CompoundNBT();

        // Preserve item metadata such as custom names and lore.
        if (firstTag.func_74764_b("display")) {
            output.func_218657_a(
                    "display",
                    firstTag.func_74775_l("display").func_74737_b()
            );
        }

        UUID firstRoute = getRoute(first);
        UUID secondRoute = getRoute(second);

        // The first journal's route wins; canMerge has already ruled out two different routes.
        UUID route =
                firstRoute != null ? firstRoute : secondRoute;

        if (route != null) {
            output.func_186854_a(ROUTE, route);
        }

        int firstMask = getMask(first);
        int secondMask = getMask(second);

        // Keep every road recorded in either journal.
        int mergedMask =
                (firstMask | secondMask) & 0b1111;

        output.func_74768_a(MASK, mergedMask);

        // Preserve road coordinate data for every recorded road.
        for (int road = 0; road < 4; road++) {
            int bit = 1 << road;

            if ((mergedMask & bit) == 0) {
                continue;
            }

            // Coordinates come from the journal that recorded the road, preferring the first when
            // both did.
            CompoundNBT source =
                    (firstMask & bit) != 0
                            ? firstTag
                            : secondTag;

            if (source.func_74764_b("RoadX" + road)) {
                output.func_74768_a(
                        "RoadX" + road,
                        source.func_74762_e("RoadX" + road)
                );
            }

            if (source.func_74764_b("RoadZ" + road)) {
                output.func_74768_a(
                        "RoadZ" + road,
                        source.func_74762_e("RoadZ" + road)
                );
            }
        }

        // Copy Laugh Tale's coordinates from whichever journal has them.
        if (route != null) {
            // Final coordinates are copied only for a bound result, and the first journal's copy
            // is preferred.
            if (hasFinalRouteData(first)) {
                output.func_74768_a(
                        FINAL_X,
                        firstTag.func_74762_e(FINAL_X)
                );

                output.func_74768_a(
                        FINAL_Z,
                        firstTag.func_74762_e(FINAL_Z)
                );
            } else if (hasFinalRouteData(second)) {
                output.func_74768_a(
                        FINAL_X,
                        secondTag.func_74762_e(FINAL_X)
                );

                output.func_74768_a(
                        FINAL_Z,
                        secondTag.func_74762_e(FINAL_Z)
                );
            }
        }

        // Merge clues separately for every Poneglyph.
        for (int road = 0; road < 4; road++) {
            ListNBT merged =
                    mergeClueLists(
                            firstTag.func_150295_c(
                                    clueListKey(road),
                                    10
                            ),
                            secondTag.func_150295_c(
                                    clueListKey(road),
                                    10
                            )
                    );

            // Empty merged lists are left out, matching how a road without clues has no key.
            if (!merged.isEmpty()) {
                output.func_218657_a(
                        clueListKey(road),
                        merged
                );
            }
        }

        result.func_77982_d(output);
        return result;
    }

    private static boolean hasFinalRouteData(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();

        return tag.func_74764_b(FINAL_X)
                && tag.func_74764_b(FINAL_Z);
    }

    /**
     * Non-major clues from the first list and then the second are kept without duplicates by type
     * and text. They are capped at 9 when a major clue survives, so the major still fits at the
     * end. With 6 small clues on each side sharing 2, and a major present, all 6 from the first
     * and 3 new ones from the second are kept, and the major makes 10.
     */
    private static ListNBT mergeClueLists(ListNBT first, ListNBT second) {
        ListNBT output = new ListNBT();

        // Preserve AT MOST one Major Clue.
        CompoundNBT major = chooseMajorClue(first, second);

        int smallLimit =
                major != null
                        ? MAX_CLUES_PER_ROAD - 1
                        : MAX_CLUES_PER_ROAD;

        Set<String> seen = new HashSet<>();

        appendUniqueNonMajor(
                output,
                first,
                seen,
                smallLimit
        );

        appendUniqueNonMajor(
                output,
                second,
                seen,
                smallLimit
        );

        if (major != null
                && output.size() < MAX_CLUES_PER_ROAD) {
            output.add(major.func_74737_b());
        }

        return output;
    }

    private static void appendUniqueNonMajor(
            ListNBT output,
            ListNBT source,
            Set<String> seen,
            int limit
    ) {
        // Stops as soon as the output reaches the limit, so later entries in the source are not
        // considered.
        for (int i = 0;
             i < source.size()
                     && output.size() < limit;
             i++) {
            CompoundNBT clue =
                    source.func_150305_b(i);

            if ("MAJOR".equals(
                    clue.func_74779_i("Type")
            )) {
                continue;
            }

            // The NUL separator keeps distinct type and text pairs from joining into the same
            // string.
            String key =
                    clue.func_74779_i("Type")
                            + "\0"
                            + clue.func_74779_i("Text");

            if (seen.add(key)) {
                output.add(clue.func_74737_b());
            }
        }
    }

    /**
     * When both sides have a major clue, the one with the smaller source key is kept, so swapping
     * the two journals gives the same merged major.
     */
    private static CompoundNBT chooseMajorClue(
            ListNBT first,
            ListNBT second
    ) {
        CompoundNBT firstMajor =
                findMajorClue(first);

        CompoundNBT secondMajor =
                findMajorClue(second);

        if (firstMajor == null) {
            return secondMajor;
        }

        if (secondMajor == null) {
            return firstMajor;
        }

        // Deterministic selection prevents the same pair
        // of journals from producing different results.
        String firstKey = majorSourceKey(firstMajor);
        String secondKey = majorSourceKey(secondMajor);

        return firstKey.compareTo(secondKey) <= 0 ? firstMajor : secondMajor;
    }

    /**
     * Returns the first MAJOR entry, or null when there is none.
     */
    private static CompoundNBT findMajorClue(ListNBT list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT clue =
                    list.func_150305_b(i);

            if ("MAJOR".equals(
                    clue.func_74779_i("Type")
            )) {
                return clue;
            }
        }

        return null;
    }

    /**
     * The key is dimension:packed position. A clue lacking either field falls back to its text, so
     * such clues are compared by text.
     */
    private static String majorSourceKey(CompoundNBT clue) {
        if (clue.func_74764_b("SourceDimension")
                && clue.func_74764_b("SourcePos")) {
            return clue.func_74779_i("SourceDimension")
                    + ":"
                    + clue.func_74763_f("SourcePos");
        }

        // Fallback for clues without source metadata.
        return clue.func_74779_i("Text");
    }

    /**
     * Deterministic: the seed mixes both halves of the route UUID with the road and the clue
     * number times fixed multipliers, so the same route, road and number give the same verses. The
     * draws run in the order opening, closing, environment variant; changing that order alters
     * every generated clue.
     */
    private static String makeSmallClue(RoadPoneglyphWorldData data, int road, int clueNumber)
    {
        long seed = data.getRouteId().getMostSignificantBits()
                ^ data.getRouteId().getLeastSignificantBits()
                ^ (road * 341873128712L)
                ^ (clueNumber * 132897987541L);

        Random random = new Random(seed);

        String opening = OPENINGS[random.nextInt(OPENINGS.length)];
        String closing = CLOSINGS[random.nextInt(CLOSINGS.length)];
        String environment = environmentVerse(data.getPlacement(road), random.nextInt(3));
        String direction = directionVerse(data, road);

        // Every clue has one thematic verse and at least one useful verse.
        // This avoids writings that are entirely poetic with no objective value.
        switch (clueNumber % 4)
        {
            // Clue numbers run 1 to 10. Numbers 4 and 8 take opening, environment and closing; 1,
            // 5 and 9 take opening, direction and closing; 2, 6 and 10 take environment, direction
            // and closing; 3 and 7 take opening, environment and direction.
            case 0:
                return opening + "\n\n" + environment + "\n\n" + closing;
            case 1:
                return opening + "\n\n" + direction + "\n\n" + closing;
            case 2:
                return environment + "\n\n" + direction + "\n\n" + closing;
            default:
                return opening + "\n\n" + environment + "\n\n" + direction;
        }
    }

    /**
     * variant 0 to 2 picks one of three lines per placement. Placement types without a case here
     * use the default open-sky lines.
     */
    private static String environmentVerse(RoadPoneglyphWorldData.PlacementType type, int variant) {
        switch (type) {
            case OCEAN_FLOOR:
                if (variant == 0) {
                    return "Below the restless blue, the scarlet stone rests upon the ocean's bones.";
                }
                if (variant == 1) {
                    return "Sunlight fades long before the ancient writing can be seen.";
                }
                return "Where sand drifts beneath deep water, history waits without breath.";

            case UNDERWATER_CAVE:
                if (variant == 0) {
                    return "Behind drowned stone, a hollow chamber keeps the old words from the sky.";
                }
                if (variant == 1) {
                    return "The sea enters its hiding place, yet waves never touch the inscription.";
                }
                return "Seek a cavern where water has swallowed both entrance and memory.";

            case UNDERGROUND:
                if (variant == 0) {
                    return "No sun watches the scarlet stone; earth and rock keep its vigil.";
                }
                if (variant == 1) {
                    return "The answer lies where roots cannot reach and daylight is only a memory.";
                }
                return "Beneath ordinary ground waits something far older than the land above it.";

            case MOUNTAIN:
                if (variant == 0) {
                    return "The old writing looks down upon seas that appear small from its resting place.";
                }
                if (variant == 1) {
                    return "Cold wind passes the scarlet stone where the world rises toward the clouds.";
                }
                return "Climb where stone meets sky and the horizon bends beneath you.";

            case DEEP_CAVE:
                if (variant == 0) {
                    return "The deeper the darkness grows, the closer the ancient voice becomes.";
                }
                if (variant == 1) {
                    return "Far beneath the surface, red stone waits among the world's oldest shadows.";
                }
                return "Descend past familiar caverns, where even miners seldom leave a mark.";

            default:
                if (variant == 0) {
                    return "The stone knows rain, wind and open sky, yet few travelers ever notice it.";
                }
                if (variant == 1) {
                    return "No ceiling hides the ancient words, only distance and forgotten land.";
                }
                return "Somewhere beneath the open heavens, crimson history stands exposed.";
        }
    }

    /**
     * Takes the direction from the world spawn to the road's target and sorts atan2(dz, dx) into
     * 45-degree sectors centred on the axes. dx 100 and dz 0 give 0 radians, the first sector. dx
     * 0 and dz 100 give about 1.571, between 1.178 and 1.963, which selects the southern-seas
     * verse.
     */
    private static String directionVerse(RoadPoneglyphWorldData data, int road) {
        int dx = data.getTargetX(road) - data.getSpawnX();
        int dz = data.getTargetZ(road) - data.getSpawnZ();

        double angle = Math.atan2(dz, dx);
        double eighth = Math.PI / 4.0;

        if (angle >= -eighth / 2 && angle < eighth / 2) {
            return "The oldest marks seem to pull toward the rising sun.";
        }
        if (angle >= eighth / 2 && angle < eighth * 1.5) {
            return "Sail where warm horizons meet the lands of sunset's opposite.";
        }
        if (angle >= eighth * 1.5 && angle < eighth * 2.5) {
            return "The forgotten road bends toward the southern seas.";
        }
        // This sector wraps around plus and minus pi, hence the or; dx -100 and dz 0 give pi and
        // land here.
        if (angle >= eighth * 2.5 || angle < -eighth * 2.5) {
            return "The trail follows the dying light toward the western horizon.";
        }
        if (angle >= -eighth * 2.5 && angle < -eighth * 1.5) {
            return "The ancient path leans toward colder northern waters.";
        }
        if (angle >= -eighth * 1.5 && angle < -eighth / 2) {
            return "Seek the quarter where dawn rises beneath the colder sky.";
        }

        return "The direction is uncertain, but every fragment points far from familiar waters.";
    }

    /**
     * Shifts the true target 80 to 200 blocks in a seeded direction, since nextInt(121) yields 0
     * to 120. For a target at X 1000, Z 500, an angle of 0 and a distance of 80 give X 1080, Z
     * 500. The seed includes the source block's packed position, so different blue stones give
     * different offsets for the same road.
     */
    private static String makeMajorClue(RoadPoneglyphWorldData data, int road, BlockPos sourcePos)
    {
        int realX = data.getTargetX(road);
        int realZ = data.getTargetZ(road);

        // Offset the real location by 80 to 200 blocks in a seeded random
        // direction, so the clue is useful without giving exact coordinates.
        long seed = data.getRouteId().getLeastSignificantBits()
                ^ data.getRouteId().getMostSignificantBits()
                ^ sourcePos.func_218275_a()
                ^ (road * 9182736451L)
                ^ 0x424c55454d414a4fL;

        Random random = new Random(seed);

        double angle = random.nextDouble() * Math.PI * 2.0;
        int distance = 80 + random.nextInt(121);

        int offsetX = (int) Math.round(Math.cos(angle) * distance);
        int offsetZ = (int) Math.round(Math.sin(angle) * distance);

        int approxX = realX + offsetX;
        int approxZ = realZ + offsetZ;

        // The verse variant is drawn after the angle and the distance from the same Random, so it
        // also depends on the source block.
        return "The blue inscription yields a clearer passage than the scattered verses.\n\n"
                + "\"A scarlet record rests somewhere near X " + approxX + ", Z " + approxZ + ".\"\n\n"
                + "The numbers are incomplete, but the true resting place should lie within "
                + "roughly 200 blocks of this mark.\n\n"
                + environmentVerse(data.getPlacement(road), random.nextInt(3));
    }

    /**
     * Requires all four roads recorded and a bound route equal to this world's route.
     */
    public static boolean hasLaughTaleAccess(ItemStack stack, RoadPoneglyphWorldData data)
    {
        CompoundNBT tag = stack.func_196082_o();

        return isComplete(stack)
                && tag.func_186855_b(ROUTE)
                && tag.func_186857_a(ROUTE).equals(data.getRouteId());
    }

    /**
     * Returns null for an unbound journal; canMerge and mergeJournals use that null to tell
     * unbound journals apart.
     */
    public static UUID getRoute(ItemStack stack)
    {
        CompoundNBT tag = stack.func_196082_o();
        return tag.func_186855_b(ROUTE) ? tag.func_186857_a(ROUTE) : null;
    }

    /**
     * Reads 0 when the key is missing; within this class the value is shown only after isComplete.
     */
    public static int getFinalX(ItemStack stack)
    {
        return stack.func_196082_o().func_74762_e(FINAL_X);
    }

    public static int getFinalZ(ItemStack stack)
    {
        return stack.func_196082_o().func_74762_e(FINAL_Z);
    }

    private static String clueListKey(int road)
    {
        return CLUE_LIST + road;
    }

    /**
     * Any value outside 0 to 2 reads IV, so callers pass 0 to 3.
     */
    private static String romanRoad(int road)
    {
        switch (road)
        {
            case 0:
                return "I";
            case 1:
                return "II";
            case 2:
                return "III";
            default:
                return "IV";
        }
    }

    /**
     * Numbers past 10 fall back to digits; clue numbers stay at or below MAX_CLUES_PER_ROAD.
     */
    private static String romanNumber(int number)
    {
        switch (number)
        {
            case 1:
                return "I";
            case 2:
                return "II";
            case 3:
                return "III";
            case 4:
                return "IV";
            case 5:
                return "V";
            case 6:
                return "VI";
            case 7:
                return "VII";
            case 8:
                return "VIII";
            case 9:
                return "IX";
            case 10:
                return "X";
            default:
                return Integer.toString(number);
        }
    }

    /**
     * Shows the recorded count and the clue total, then one status line chosen by completion first
     * and binding second. Counting clues runs migration, so showing the tooltip can rewrite the
     * tag.
     */
    @Override
    public void func_77624_a(ItemStack stack,
                           World world,
                           List<ITextComponent> tooltip,
                           ITooltipFlag flag)
    {
        tooltip.add(
                new StringTextComponent(
                        "Road Poneglyphs: "
                                + getRecordedCount(stack) + "/4"
                ).func_240699_a_(TextFormatting.RED)
        );

        tooltip.add(
                new StringTextComponent(
                        "Decoded Clues: "
                                + getTotalClueCount(stack) + "/40"
                ).func_240699_a_(TextFormatting.GOLD)
        );

        if (isComplete(stack))
        {
            tooltip.add(
                    new StringTextComponent(
                            "The route to Laugh Tale has been revealed."
                    ).func_240699_a_(TextFormatting.LIGHT_PURPLE)
            );
        }
        else if (isBound(stack))
        {
            tooltip.add(
                    new StringTextComponent(
                            "Bound to this world's Road Poneglyph route."
                    ).func_240699_a_(TextFormatting.DARK_GRAY)
            );
        }
        else
        {
            tooltip.add(
                    new StringTextComponent(
                            "An empty record of the journey ahead."
                    ).func_240699_a_(TextFormatting.DARK_GRAY)
            );
        }

        tooltip.add(
                new StringTextComponent(
                        "Right-click to read."
                ).func_240699_a_(TextFormatting.GRAY)
        );

        super.func_77624_a(stack, world, tooltip, flag);
    }
	
	/**
	 * Immutable page record for the journal reader. The important flag is set for major clues and
	 * the Laugh Tale page.
	 */
	public static class JournalEntry
	{
		private final String title;
		private final String subtitle;
		private final String body;
		private final boolean important;
		
		public JournalEntry(
				String title,
				String subtitle,
				String body,
				boolean important
		)
		{
			this.title = title;
			this.subtitle = subtitle;
			this.body = body;
			this.important = important;
		}
		
		public String getTitle()
		{
			return this.title;
		}
		
		public String getSubtitle()
		{
			return this.subtitle;
		}
		
		public String getBody()
		{
			return this.body;
		}
		
		public boolean isImportant()
		{
			return this.important;
		}
	}
	
	/**
	 * Aiming at a road poneglyph records it on the server instead of opening the journal, and
	 * returns sided success for the held stack. Otherwise the journal syncs with force on both
	 * sides, and the client then opens the reading screen.
	 */
	public ActionResult<ItemStack> func_77659_a(
			World world,
			PlayerEntity player,
			Hand hand
	)
	{
		ItemStack stack = player.func_184586_b(hand);
		
		// Fluids are not hit by this ray trace, so a stone under water can be targeted through the
		// water.
		BlockRayTraceResult hit =
				func_219968_a(
						world,
						player,
						RayTraceContext.FluidMode.NONE
				);
		
		if (
				hit.func_216346_c()
						==
						RayTraceResult.Type.BLOCK
						&&
						world.func_180495_p(
								hit.func_216350_a()
						).func_177230_c()
								==
								JourneyBlocks.ROAD_PONEGLYPH.get()
		)
		{
			if (!world.field_72995_K)
			{
				handleRoadPoneglyph(
						world,
						hit.func_216350_a(),
						player,
						stack
				);
			}
			
			return ActionResult.func_233538_a_(
					stack,
					world.field_72995_K
			);
		}
		
		// Synchronise the journal immediately before it opens.
		syncJournal(stack, world, true);

		// Only the client opens the screen, and DistExecutor keeps the client class from loading
		// on a dedicated server.
		if (world.field_72995_K)
		{
			DistExecutor.unsafeRunWhenOn(
					Dist.CLIENT,
					() -> () ->
							JourneyClient.openJournal(stack)
			);
		}

		return ActionResult.func_233538_a_(stack, world.field_72995_K);
	}
	
	/**
	 * Use-on-block path: it handles the same stone when the block is clicked directly, and
	 * otherwise returns PASS so the item's right-click handling can run.
	 */
	public ActionResultType func_195939_a(
			ItemUseContext context
	)
	{
		World world = context.func_195991_k();
		PlayerEntity player =
				context.func_195999_j();
		
		BlockPos pos =
				context.func_195995_a();
		
		if (
				player != null
						&&
						world.func_180495_p(
								pos
						).func_177230_c()
								==
								JourneyBlocks.ROAD_PONEGLYPH.get()
		)
		{
			if (!world.field_72995_K)
			{
				handleRoadPoneglyph(
						world,
						pos,
						player,
						context.func_195996_i()
				);
			}
			
			return ActionResultType.func_233537_a_(
					world.field_72995_K
			);
		}
		
		return ActionResultType.PASS;
	}
	
	/**
	 * Both callers call this only on the server, which makes the ServerWorld cast hold. Failure
	 * notices go to the action bar and successful recordings go to chat.
	 */
	private static void handleRoadPoneglyph(
			World world,
			BlockPos pos,
			PlayerEntity player,
			ItemStack journal
	)
	{
		RoadPoneglyphWorldData data =
				RoadPoneglyphWorldData.get(
						(ServerWorld)
								world
				);
		
		int id =
				data.findRoadAt(pos);
		
		// A negative id is treated as an unidentified stone; the player is told and nothing is
		// recorded.
		if (id < 0)
		{
			player.func_146105_b(
					new StringTextComponent(
							"The ancient writing cannot be identified."
					).func_240699_a_(
							TextFormatting.DARK_RED
					),
					true
			);
			
			return;
		}
		
		RecordResult result =
				recordRoad(
						journal,
						data,
						id
				);
		
		switch (result)
		{
			case RECORDED:
				// The forced sync writes today's snapshot at once with the new mask.
				syncJournal(journal, world);

				// Roads are numbered from 1 in this message, while the journal pages use Roman
				// numerals.
				player.func_146105_b(
						new StringTextComponent(
								"Road Poneglyph "
										+ (id + 1)
										+ " has been recorded."
						).func_240699_a_(
								TextFormatting.RED
						),
						false
				);

				if (isComplete(journal))
				{
					player.func_146105_b(
							new StringTextComponent(
									"The four inscriptions align... Laugh Tale has been revealed."
							).func_240699_a_(
									TextFormatting.LIGHT_PURPLE
							),
							false
					);

					player.func_146105_b(
							new StringTextComponent(
									"X: "
											+ getFinalX(journal)
											+ "  Z: "
											+ getFinalZ(journal)
							).func_240699_a_(
									TextFormatting.AQUA
							),
							false
					);
				}

				break;
			
			case ALREADY_RECORDED:
				player.func_146105_b(
						new StringTextComponent(
								"This Road Poneglyph is already recorded in the journal."
						).func_240699_a_(
								TextFormatting.YELLOW
						),
						true
				);
				
				break;
			
			case WRONG_ROUTE:
				player.func_146105_b(
						new StringTextComponent(
								"This journal belongs to another world's route."
						).func_240699_a_(
								TextFormatting.RED
						),
						true
				);
				
				break;
			
			// INVALID gets no message, so ids outside 0 to 3 end here without feedback.
			default:
				break;
		}
	}
	
	/**
	 * Outcome of recordRoad; INVALID is returned for ids outside 0 to 3.
	 */
	public enum RecordResult
	{
		RECORDED,
		ALREADY_RECORDED,
		WRONG_ROUTE,
		INVALID
	}
}
