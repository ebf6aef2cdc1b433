/*
 * On the server, every tenth tick, the player's horizontal distance from the Laugh Tale point
 * stored in RoadPoneglyphWorldData places an overworld player in one of four rings of the Final
 * Sea. Players carrying a journal that grants access pass freely and get a one-time notice. Others
 * get a message the first time they reach each deeper ring, plus fog, effects and an outward push;
 * in the innermost ring, a player on foot is also teleported 48 blocks outward. Three keys in the
 * player's persistent data track entry, the deepest ring announced and the notice, and all three
 * are cleared beyond 12000 blocks.
 */
package net.bridaren.event;

import net.bridaren.item.PoneglyphJournalItem;
import net.bridaren.world.RoadPoneglyphWorldData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class JourneyFinalSeaEvents {

    /**
     * Nested ring radii in blocks, compared with horizontal distance from the center; a smaller
     * ring overrides the larger ones it sits inside.
     */
    public static final double FINAL_SEA_RADIUS = 12000.0D;
    public static final double CURRENT_RADIUS = 7000.0D;
    public static final double DANGER_RADIUS = 4000.0D;
    public static final double REJECTION_RADIUS = 1800.0D;

    /**
     * INSIDE marks entry, HIGHEST_STAGE holds the deepest stage already announced, and AUTH_NOTICE
     * records whether the access notice was shown.
     */
    private static final String INSIDE = "JourneyFinalSeaInside";
    private static final String HIGHEST_STAGE = "JourneyFinalSeaHighestStage";
    private static final String AUTH_NOTICE = "JourneyFinalSeaAuthorizedNotice";

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The handler runs once per tick in the END phase, on the server only, and only when the
        // player's tick count is a multiple of 10, so every interval below is a multiple of 10.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (!(event.player instanceof ServerPlayerEntity)) {
            return;
        }

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        if (player.field_70173_aa % 10 != 0) {
            return;
        }

        // Only the overworld has a Final Sea.
        if (!player.field_70170_p.func_234923_W_().equals(World.field_234918_g_)) {
            return;
        }

        ServerWorld world = (ServerWorld) player.field_70170_p;
        RoadPoneglyphWorldData data = RoadPoneglyphWorldData.get(world);

        double centerX = data.getLaughTaleX();
        double centerZ = data.getLaughTaleZ();

        double dx = player.func_226277_ct_() - centerX;
        double dz = player.func_226281_cx_() - centerZ;
        // Height is ignored; only the X and Z offsets count.
        double distance = Math.sqrt(dx * dx + dz * dz);

        CompoundNBT persistent = player.getPersistentData();

        // Leaving clears every key, so a later entry replays the stage messages from the start.
        if (distance > FINAL_SEA_RADIUS) {
            resetState(persistent);
            return;
        }

        boolean authorized = hasValidJournal(player, data);

        if (authorized) {
            handleAuthorized(player, persistent);
            return;
        }

        // Cleared so the access notice shows again if the player later regains access inside the
        // sea.
        persistent.func_74757_a(AUTH_NOTICE, false);

        // On the first unauthorized check inside, announcement tracking starts from 0.
        if (!persistent.func_74767_n(INSIDE)) {
            persistent.func_74757_a(INSIDE, true);
            persistent.func_74768_a(HIGHEST_STAGE, 0);
        }

        int stage = getStage(distance);

        showStageMessage(player, persistent, stage);
        applyRejection(world, player, stage, dx, dz);
    }

    /**
     * Scans every inventory slot, skipping empty stacks; any journal for which hasLaughTaleAccess
     * is true grants passage.
     */
    private static boolean hasValidJournal(ServerPlayerEntity player, RoadPoneglyphWorldData data) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);

            if (stack.func_190926_b()) {
                continue;
            }

            if (stack.func_77973_b() instanceof PoneglyphJournalItem) {
                if (PoneglyphJournalItem.hasLaughTaleAccess(stack, data)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Boundaries are inclusive: exactly 4000 is stage 3, 5000 is stage 2, and anything beyond 7000
     * up to 12000 is stage 1.
     */
    private static int getStage(double distance) {
        if (distance <= REJECTION_RADIUS) {
            return 4;
        }

        if (distance <= DANGER_RADIUS) {
            return 3;
        }

        if (distance <= CURRENT_RADIUS) {
            return 2;
        }

        return 1;
    }

    /**
     * A stage is announced, and then stored, only when it exceeds the stored highest. Going back
     * out and in again does not repeat messages, and a jump from outside straight to 3000 shows
     * only the stage 3 line.
     */
    private static void showStageMessage(ServerPlayerEntity player, CompoundNBT persistent, int stage) {
        int highest = persistent.func_74762_e(HIGHEST_STAGE);

        if (stage <= highest) {
            return;
        }

        persistent.func_74768_a(HIGHEST_STAGE, stage);

        switch (stage) {
            case 1:
                player.func_146105_b(new StringTextComponent("A strange fog gathers across the sea ahead...")
                        .func_240699_a_(TextFormatting.GRAY), false);
                break;

            case 2:
                player.func_146105_b(new StringTextComponent("The current turns against your course.")
                        .func_240699_a_(TextFormatting.DARK_AQUA), false);
                break;

            case 3:
                player.func_146105_b(new StringTextComponent("Thunder answers from somewhere beyond the mist.")
                        .func_240699_a_(TextFormatting.YELLOW), false);
                break;

            case 4:
                player.func_146105_b(new StringTextComponent("The sea refuses to let you pass.")
                        .func_240699_a_(TextFormatting.DARK_RED), false);
                break;
        }
    }

    /**
     * Resetting HIGHEST_STAGE to 0 means a player who later loses access sees the stage messages
     * again from the first one.
     */
    private static void handleAuthorized(ServerPlayerEntity player, CompoundNBT persistent) {
        persistent.func_74757_a(INSIDE, true);
        persistent.func_74768_a(HIGHEST_STAGE, 0);

        if (!persistent.func_74767_n(AUTH_NOTICE)) {
            persistent.func_74757_a(AUTH_NOTICE, true);

            player.func_146105_b(new StringTextComponent("The four inscriptions steady your course through the Final Sea.")
                    .func_240699_a_(TextFormatting.LIGHT_PURPLE), false);
        }
    }

    /**
     * awayX and awayZ point from the center to the player, so the unit vector pushes outward; at
     * the exact center it falls back to +X.
     */
    private static void applyRejection(ServerWorld world, ServerPlayerEntity player, int stage, double awayX, double awayZ) {
        double distance = Math.sqrt(awayX * awayX + awayZ * awayZ);
        double nx;
        double nz;

        if (distance < 0.001D) {
            nx = 1.0D;
            nz = 0.0D;
        }
        else {
            nx = awayX / distance;
            nz = awayZ / distance;
        }

        switch (stage) {
            case 1:
                spawnFog(world, player, 10, 4.0D);
                break;

            case 2:
                spawnFog(world, player, 18, 5.0D);
                // Effects last 50 to 120 ticks, longer than the 10-tick check interval, so they
                // stay on while the player remains in the ring; the two false flags make them
                // non-ambient with no particles.
                player.func_195064_c(new EffectInstance(Effects.field_76440_q, 50, 0, false, false));
                // The push added on each check grows with the stage: 0.10, then 0.25, then 0.65.
                applyCurrent(player, nx, nz, 0.10D);
                break;

            case 3:
                spawnFog(world, player, 28, 6.0D);
                world.func_195598_a(ParticleTypes.field_218422_X, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), 22, 5.0D, 1.0D, 5.0D, 0.15D);
                player.func_195064_c(new EffectInstance(Effects.field_76440_q, 70, 0, false, false));
                player.func_195064_c(new EffectInstance(Effects.field_76431_k, 90, 0, false, false));
                applyCurrent(player, nx, nz, 0.25D);

                // Because the handler runs only on multiples of 10, this sound plays every 100
                // ticks here and every 60 ticks in stage 4.
                if (player.field_70173_aa % 100 == 0) {
                    world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187754_de, SoundCategory.WEATHER, 3.0F, 0.8F);
                }
                break;

            case 4:
                spawnFog(world, player, 40, 7.0D);
                world.func_195598_a(ParticleTypes.field_218422_X, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), 35, 7.0D, 2.0D, 7.0D, 0.25D);
                world.func_195598_a(ParticleTypes.field_197594_E, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 18, 4.0D, 2.0D, 4.0D, 0.05D);
                player.func_195064_c(new EffectInstance(Effects.field_76440_q, 100, 1, false, false));
                player.func_195064_c(new EffectInstance(Effects.field_76431_k, 120, 1, false, false));
                applyCurrent(player, nx, nz, 0.65D);

                // A riding player is moved only through the vehicle by applyCurrent; a player on
                // foot is also teleported.
                if (player.func_184187_bx() == null) {
                    forcePlayerBack(player, nx, nz);
                }

                if (player.field_70173_aa % 60 == 0) {
                    world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187754_de, SoundCategory.WEATHER, 4.0F, 0.65F);
                }
                break;
        }
    }

    /**
     * Spawns count particles spread by radius horizontally and by 1.5 vertically, centered one
     * block above the player.
     */
    private static void spawnFog(ServerWorld world, ServerPlayerEntity player, int count, double radius) {
        world.func_195598_a(
                ParticleTypes.field_197613_f,
                player.func_226277_ct_(),
                player.func_226278_cu_() + 1.0D,
                player.func_226281_cx_(),
                count,
                radius,
                1.5D,
                radius,
                0.02D
        );
    }

    // Pushes the vehicle if the player is riding one, otherwise the player. The player's client
    // drives that movement, so the new velocity is sent to it.
    private static void applyCurrent(ServerPlayerEntity player, double nx, double nz, double strength) {
        Entity pushed = player.func_184187_bx() != null ? player.func_184187_bx() : player;
        pushed.func_70024_g(nx * strength, 0.0D, nz * strength);
        player.field_71135_a.func_147359_a(new SEntityVelocityPacket(pushed));
    }

    private static void forcePlayerBack(ServerPlayerEntity player, double nx, double nz) {
        // The target is 48 blocks further out along the outward vector, keeping the player's
        // height and view rotation.
        double targetX = player.func_226277_ct_() + nx * 48.0D;
        double targetZ = player.func_226281_cx_() + nz * 48.0D;

        player.field_71135_a.func_147364_a(
                targetX,
                player.func_226278_cu_(),
                targetZ,
                player.field_70177_z,
                player.field_70125_A
        );
    }

    /**
     * Removing the keys rather than zeroing them sends the next entry down the first-entry branch.
     */
    private static void resetState(CompoundNBT persistent) {
        persistent.func_82580_o(INSIDE);
        persistent.func_82580_o(HIGHEST_STAGE);
        persistent.func_82580_o(AUTH_NOTICE);
    }
}
