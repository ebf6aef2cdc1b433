/*
 * Runs a sea event that spawns several tornado entities ahead of the owning player and pushes
 * nearby boats and living entities around each one until the player passes them. start places the
 * tornadoes along the travel direction. Each onTick first advances boats already thrown out, then
 * steers each live tornado and applies its pull, then restores boats that were not pulled this
 * tick. Boat and entity state between ticks lives in persistent-data keys on the entities and in
 * the protectedBoats and launchedBoats sets. isComplete compares the player's forward progress
 * with furthestForward, and cleanup undoes the boat changes and removes this event's tornadoes.
 */
package net.bridaren.ocean.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.bridaren.ocean.OceanEventInstance;
import net.bridaren.ocean.OceanRewardManager;
import net.bridaren.ocean.OceanSettings;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;

/**
 * Tornado positions and spacing come from centerX, centerZ and direction, and the same direction
 * is used later to measure the player's progress.
 */
public class TornadoFieldEvent extends OceanEventInstance {

	/**
	 * The keys below are written into each affected entity's persistent data, so a boat's
	 * protection and launch state follow the entity itself rather than this event object.
	 */
	private static final String BOAT_PROTECTED = "JourneyTornadoProtected";
	private static final String BOAT_WAS_INVULNERABLE = "JourneyTornadoWasInvulnerable";
	private static final String LIFT_TICKS = "JourneyTornadoLiftTicks";
	private static final String EJECT_UNTIL = "JourneyTornadoEjectUntil";
	private static final String BOAT_LAUNCH_START = "JourneyTornadoBoatLaunchStart";
	private static final String BOAT_LAUNCH_UNTIL = "JourneyTornadoBoatLaunchUntil";
	private static final String BOAT_LAUNCH_X = "JourneyTornadoBoatLaunchX";
	private static final String BOAT_LAUNCH_Z = "JourneyTornadoBoatLaunchZ";
	/**
	 * Length of the scripted arc in updateLaunchedBoats; the EJECT_UNTIL window of 55 ticks set in
	 * ejectBoat is longer, so a boat keeps flying freely for about 33 more ticks before it is
	 * restored.
	 */
	private static final int BOAT_LAUNCH_TICKS = 22;

	private final Vector3d direction;
	/**
	 * Tornado ids are resolved again every tick, because the entity may have despawned or died in
	 * the meantime.
	 */
	private final List<UUID> tornadoes = new ArrayList<>();
	/**
	 * Spawn centres and sizes, kept only so that overlaps can space new tornadoes apart.
	 */
	private final List<TornadoSpawn> spawns = new ArrayList<>();
	/**
	 * Boats whose invulnerability this event changed and must later restore.
	 */
	private final Set<UUID> protectedBoats = new HashSet<>();
	/**
	 * Boats currently in the scripted throw after an ejection; restoreUnaffectedBoats leaves these
	 * alone until updateLaunchedBoats finishes them.
	 */
	private final Set<UUID> launchedBoats = new HashSet<>();

	/**
	 * Largest forward distance plus half the size over all spawned tornadoes; isComplete needs the
	 * player 12 blocks past this value.
	 */
	private double furthestForward;
	/**
	 * Stays at 6 unless start succeeds and recomputes it.
	 */
	private int rewardEquivalent = 6;

	public TornadoFieldEvent(ServerPlayerEntity owner, Vector3d direction) {
		super(owner);
		// Only the x and z parts of the given direction are kept. When the func_189985_c measure
		// of that vector is below 0.0001, such as a straight up or down look, +Z is used instead.
		Vector3d horizontal = new Vector3d(direction.field_72450_a, 0, direction.field_72449_c);
		this.direction = horizontal.func_189985_c() < 0.0001 ? new Vector3d(0, 0, 1) : horizontal.func_72432_b();
	}

	@Override
	public boolean start(ServerWorld level, ServerPlayerEntity player) {
		// Picks a count from TORNADO_MIN_COUNT to TORNADO_MAX_COUNT inclusive, for example 3 to 6
		// when those settings are 3 and 6. The blocking tornado counts toward this number.
		int desired = OceanSettings.TORNADO_MIN_COUNT + level.field_73012_v.nextInt(OceanSettings.TORNADO_MAX_COUNT - OceanSettings.TORNADO_MIN_COUNT + 1);
		// The perpendicular axis, made by swapping the x and z parts and negating one, so that
		// offset moves spawns sideways across the route.
		Vector3d side = new Vector3d(-direction.field_72449_c, 0, direction.field_72450_a);

		// Guarantee one tornado blocks the route shortly ahead of the player.
		spawnBlockingTornado(level, player, side);

		// Bounded random placement: each attempt picks a spot 8 to 42 blocks ahead and up to 24
		// blocks to either side with size 5 to 20. It skips spots too close to earlier spawns or
		// with no water surface, so the count reached can be lower than desired.
		for (int attempt = 0; attempt < 160 && tornadoes.size() < desired; attempt++) {
			double forward = 8 + level.field_73012_v.nextDouble() * 34;
			double offset = -24 + level.field_73012_v.nextDouble() * 48;
			double x = centerX + direction.field_72450_a * forward + side.field_72450_a * offset;
			double z = centerZ + direction.field_72449_c * forward + side.field_72449_c * offset;
			float size = 5 + level.field_73012_v.nextFloat() * 15;

			if (overlaps(x, z, size)) continue;
			double y = findWaterSurface(level, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
			if (Double.isNaN(y)) continue;
			spawnTornado(level, player, x, y, z, size, forward);
		}

		// If too few tornadoes formed, the ones already spawned are removed and the event reports
		// that it failed to start.
		if (tornadoes.size() < OceanSettings.TORNADO_MIN_COUNT) {
			cleanup(level);
			return false;
		}

		// Reward grows with the tornado count and is capped: 3 tornadoes give 8, and 5 or more
		// give 10.
		rewardEquivalent = Math.min(10, 5 + tornadoes.size());
		player.func_146105_b(new StringTextComponent("🌪 Ocean Event: Tornado Field!")
			.func_240701_a_(TextFormatting.YELLOW, TextFormatting.BOLD), false);
		player.func_146105_b(new StringTextComponent(tornadoes.size() + " tornadoes have formed around your route. Escape the field!")
			.func_240699_a_(TextFormatting.GOLD), false);
		return true;
	}

	private void spawnBlockingTornado(ServerWorld level, ServerPlayerEntity player, Vector3d side) {
		// Makes up to 16 tries at 8 to 18 blocks ahead and within 6 blocks of the route line, with
		// size 8 to 16. It does not check overlaps because it runs first. If no try finds water,
		// the event simply has no blocking tornado.
		for (int attempt = 0; attempt < 16; attempt++) {
			double forward = 8 + level.field_73012_v.nextDouble() * 10;
			double offset = -6 + level.field_73012_v.nextDouble() * 12;
			double x = centerX + direction.field_72450_a * forward + side.field_72450_a * offset;
			double z = centerZ + direction.field_72449_c * forward + side.field_72449_c * offset;
			double y = findWaterSurface(level, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
			if (Double.isNaN(y)) continue;
			spawnTornado(level, player, x, y, z, 8 + level.field_73012_v.nextFloat() * 8, forward);
			return;
		}
	}

	private void spawnTornado(ServerWorld level, ServerPlayerEntity player, double x, double y, double z, float size, double forward) {
		NewTornadoEntity tornado = new NewTornadoEntity(level, player);
		tornado.setSize(size);
		// Each tornado gets a fixed life and a random speed from 0.8 to 1.5, and starts 0.05 above
		// the water surface.
		tornado.setMaxLife(3800);
		tornado.setSpeed(0.8f + level.field_73012_v.nextFloat() * 0.7f);
		tornado.func_70107_b(x, y + 0.05, z);
		// Starting drift is a random heading at 0.012 to 0.037 per tick; updateTornadoMovement
		// picks a new one every 60 ticks.
		double driftAngle = level.field_73012_v.nextDouble() * Math.PI * 2;
		double horizontalSpeed = 0.012 + level.field_73012_v.nextDouble() * 0.025;
		tornado.func_213293_j(Math.cos(driftAngle) * horizontalSpeed, 0, Math.sin(driftAngle) * horizontalSpeed);
		markTemporary(tornado);
		// The spawn point is saved on the tornado itself and acts as the anchor that
		// updateTornadoMovement pulls it back toward.
		tornado.getPersistentData().func_74780_a("JourneyTornadoOriginX", x);
		tornado.getPersistentData().func_74780_a("JourneyTornadoOriginZ", z);
		// If the world refuses the entity, nothing is recorded, so tornadoes, spawns and
		// furthestForward only reflect tornadoes that actually spawned.
		if (!level.func_217376_c(tornado)) return;

		tornadoes.add(tornado.func_110124_au());
		spawns.add(new TornadoSpawn(x, z, size));
		furthestForward = Math.max(furthestForward, forward + size * 0.5);
	}

	@Override
	protected void onTick(ServerWorld level, ServerPlayerEntity player) {
		// Launched boats are advanced before any tornado pull, and their EJECT_UNTIL stamp makes
		// applyTornadoPhysics skip them, so a thrown boat is not dragged back in the same tick.
		updateLaunchedBoats(level);
		// Collects every boat pulled by any tornado this tick. Boats protected earlier but missing
		// from this set are restored afterward.
		Set<UUID> influencedBoats = new HashSet<>();

		for (UUID id : tornadoes) {
			Entity entity = level.func_217461_a(id);
			// Skips ids whose entity is gone, dead, of another type, or not owned by this event
			// according to belongsToThisEvent.
			if (!(entity instanceof NewTornadoEntity) || !entity.func_70089_S() || !belongsToThisEvent(entity)) continue;
			NewTornadoEntity tornado = (NewTornadoEntity) entity;
			updateTornadoMovement(level, tornado);
			applyTornadoPhysics(level, tornado, influencedBoats);
		}

		// Restoring must come before the merge, or boats pulled in earlier ticks could never leave
		// protectedBoats.
		restoreUnaffectedBoats(level, influencedBoats);
		protectedBoats.addAll(influencedBoats);
	}

	private void applyTornadoPhysics(ServerWorld level, NewTornadoEntity tornado, Set<UUID> influencedBoats) {
		double size = tornado.getSize();
		// Zone sizes grow with the tornado but have minimums. Size 10 gives an outer radius of 14,
		// a core of 3.8, a lift radius of 7.2 and a box height of 25.
		double outerRadius = Math.max(12.0D, size * 1.4D);
		double coreRadius = Math.max(3.0D, size * 0.38D);
		double liftRadius = Math.max(5.0D, size * 0.72D);
		double maxHeight = Math.max(18.0D, size * 2.5D);

		AxisAlignedBB area = new AxisAlignedBB(
			tornado.func_226277_ct_() - outerRadius, tornado.func_226278_cu_() - 4.0D, tornado.func_226281_cx_() - outerRadius,
			tornado.func_226277_ct_() + outerRadius, tornado.func_226278_cu_() + maxHeight, tornado.func_226281_cx_() + outerRadius
		);

		// Passengers riding a boat are excluded, so a boat and its riders move as one through the
		// boat's motion.
		List<Entity> entities = level.func_175674_a(tornado, area, entity -> {
			if (entity == null || !entity.func_70089_S() || entity instanceof NewTornadoEntity) return false;
			if (entity.func_184218_aH() && entity.func_184187_bx() instanceof BoatEntity) return false;
			return entity instanceof BoatEntity || entity instanceof LivingEntity;
		});

		long now = level.func_82737_E();
		for (Entity entity : entities) {
			// Entities thrown out recently are ignored until their EJECT_UNTIL tick passes.
			if (entity.getPersistentData().func_74763_f(EJECT_UNTIL) > now) continue;

			// dx and dz point from the entity toward the tornado, so radial is the inward unit
			// direction and spin is that direction turned a quarter circle for the swirl.
			double dx = tornado.func_226277_ct_() - entity.func_226277_ct_();
			double dz = tornado.func_226281_cx_() - entity.func_226281_cx_();
			double distance = Math.sqrt(dx * dx + dz * dz);
			if (distance > outerRadius) continue;

			double radialX = 0.0D;
			double radialZ = 0.0D;
			// At the exact centre there is no usable direction, so radial and spin stay zero and
			// only lift applies.
			if (distance > 0.001D) {
				radialX = dx / distance;
				radialZ = dz / distance;
			}

			double spinX = -radialZ;
			double spinZ = radialX;
			// 1 at the centre, falling to 0 at the outer radius; distance 7 of 14 gives 0.5.
			double coreFactor = MathHelper.func_151237_a(1.0D - (distance / outerRadius), 0.0D, 1.0D);

			if (entity instanceof BoatEntity) {
				pullBoat(level, tornado, (BoatEntity) entity, influencedBoats, distance, coreFactor, coreRadius, liftRadius, radialX, radialZ, spinX, spinZ);
			} else {
				pullLiving(level, tornado, entity, distance, coreFactor, coreRadius, liftRadius, radialX, radialZ, spinX, spinZ);
			}
		}
	}

	private void pullBoat(ServerWorld level, NewTornadoEntity tornado, BoatEntity boat, Set<UUID> influencedBoats, double distance,
						  double coreFactor, double coreRadius, double liftRadius,
						  double radialX, double radialZ, double spinX, double spinZ) {
		// Protection is applied on every pulled tick; protectBoat saves the original state only
		// once.
		protectBoat(boat);
		influencedBoats.add(boat.func_110124_au());

		// Lift time builds by 1 per tick inside the lift radius and drains by 2 per tick outside
		// it, never going below 0. Thirty ticks of accumulated lift force an ejection.
		int liftTicks = boat.getPersistentData().func_74762_e(LIFT_TICKS);
		if (distance <= liftRadius) liftTicks++;
		else liftTicks = Math.max(0, liftTicks - 2);
		boat.getPersistentData().func_74768_a(LIFT_TICKS, liftTicks);

		double relativeHeight = boat.func_226278_cu_() - tornado.func_226278_cu_();
		// A boat is thrown out once it rises launchHeight above the tornado base while inside the
		// lift radius; size 10 gives a height of 6.
		double launchHeight = Math.max(4.5D, tornado.getSize() * 0.6D);
		if ((relativeHeight >= launchHeight && distance <= liftRadius) || liftTicks >= 30) {
			ejectBoat(level, boat, radialX, radialZ, spinX, spinZ);
			// The ejected boat is taken out of this tick's influenced set, but launchedBoats and
			// protectedBoats keep it protected.
			influencedBoats.remove(boat.func_110124_au());
			return;
		}

		// Inward pull and swirl rise with coreFactor and get extra boosts inside the core and lift
		// radii. At distance 0 with size 10, lift reaches 0.242 plus 0.35, which is 0.592.
		double inward = 0.018D + coreFactor * coreFactor * 0.115D;
		double spiralBoost = 0.010D + coreFactor * 0.060D;
		double lift = 0.0D;

		if (distance <= liftRadius) {
			double liftFactor = MathHelper.func_151237_a(1.0D - (distance / liftRadius), 0.0D, 1.0D);
			lift = 0.022D + liftFactor * liftFactor * 0.22D;
		}

		if (distance <= coreRadius) {
			double coreStrength = MathHelper.func_151237_a(1.0D - (distance / coreRadius), 0.0D, 1.0D);
			inward += 0.07D + coreStrength * 0.11D;
			spiralBoost += 0.035D + coreStrength * 0.065D;
			lift += 0.12D + coreStrength * 0.23D;
		}

		// Besides changing velocity, func_213315_a nudges the boat a small distance each tick, up
		// to 0.052 along the radial direction at the centre.
		double visualMove = 0.012D + coreFactor * 0.04D;
		boat.func_213315_a(MoverType.SELF, new Vector3d(radialX * visualMove + spinX * visualMove * 0.4D, lift * 0.16D, radialZ * visualMove + spinZ * visualMove * 0.4D));

		Vector3d motion = boat.func_213322_ci();
		// Old horizontal motion keeps 90 percent each tick. Vertical motion is damped to 84
		// percent, has lift added, and is clamped to between -0.12 and 0.58, so the 0.592 centre
		// case is capped at 0.58.
		boat.func_213293_j(
			motion.field_72450_a * 0.90D + radialX * inward + spinX * spiralBoost,
			MathHelper.func_151237_a(motion.field_72448_b * 0.84D + lift, -0.12D, 0.58D),
			motion.field_72449_c * 0.90D + radialZ * inward + spinZ * spiralBoost
		);
		boat.field_70143_R = 0.0F;
		boat.field_70160_al = true;
	}

	private void ejectBoat(ServerWorld level, BoatEntity boat, double radialX, double radialZ, double spinX, double spinZ) {
		// The throw direction points away from the tornado, bent sideways by a random sign, so
		// boats leave either clockwise or counter-clockwise.
		double side = level.field_73012_v.nextBoolean() ? 1.0D : -1.0D;
		Vector3d awayIntoWater = new Vector3d(
			(-radialX * 1.4D) + (spinX * 0.72D * side),
			0.0D,
			(-radialZ * 1.4D) + (spinZ * 0.72D * side)
		);

		// If that vector cancels out to almost nothing, a random direction is used instead.
		if (awayIntoWater.func_189985_c() < 0.001D) {
			double angle = level.field_73012_v.nextDouble() * Math.PI * 2.0D;
			awayIntoWater = new Vector3d(Math.cos(angle), 0.0D, Math.sin(angle));
		} else {
			awayIntoWater = awayIntoWater.func_72432_b();
		}

		long now = level.func_82737_E();
		protectBoat(boat);
		// The func_189654_d flag stays on for the scripted arc; updateLaunchedBoats turns it off
		// when the arc ends.
		boat.func_189654_d(true);
		boat.getPersistentData().func_74768_a(LIFT_TICKS, 0);
		boat.getPersistentData().func_74772_a(EJECT_UNTIL, now + 55L);
		boat.getPersistentData().func_74772_a(BOAT_LAUNCH_START, now);
		boat.getPersistentData().func_74772_a(BOAT_LAUNCH_UNTIL, now + BOAT_LAUNCH_TICKS);
		boat.getPersistentData().func_74780_a(BOAT_LAUNCH_X, awayIntoWater.field_72450_a);
		boat.getPersistentData().func_74780_a(BOAT_LAUNCH_Z, awayIntoWater.field_72449_c);
		launchedBoats.add(boat.func_110124_au());
		protectedBoats.add(boat.func_110124_au());

		// Initial slingshot; the follow-up arc is applied over the next ticks in updateLaunchedBoats.
		boat.func_213315_a(MoverType.SELF, new Vector3d(awayIntoWater.field_72450_a * 0.65D, 0.55D, awayIntoWater.field_72449_c * 0.65D));
		boat.func_213293_j(awayIntoWater.field_72450_a * 1.85D, 1.10D, awayIntoWater.field_72449_c * 1.85D);
		boat.field_70143_R = 0.0F;
		boat.field_70160_al = true;
		// Sends the boat's new velocity to each player riding it.
		syncBoatPassengers(boat);
	}

	private void updateLaunchedBoats(ServerWorld level) {
		Iterator<UUID> iterator = launchedBoats.iterator();
		long now = level.func_82737_E();
		while (iterator.hasNext()) {
			UUID id = iterator.next();
			Entity entity = level.func_217461_a(id);
			// Ids whose boat is gone or dead are dropped here. Such boats were never restored,
			// because no entity exists to restore.
			if (!(entity instanceof BoatEntity) || !entity.func_70089_S()) {
				iterator.remove();
				continue;
			}
			BoatEntity boat = (BoatEntity) entity;
			long start = boat.getPersistentData().func_74763_f(BOAT_LAUNCH_START);
			long launchUntil = boat.getPersistentData().func_74763_f(BOAT_LAUNCH_UNTIL);
			long ejectUntil = boat.getPersistentData().func_74763_f(EJECT_UNTIL);
			double lx = boat.getPersistentData().func_74769_h(BOAT_LAUNCH_X);
			double lz = boat.getPersistentData().func_74769_h(BOAT_LAUNCH_Z);

			if (now < launchUntil) {
				int age = (int) (now - start);
				// Progress runs from 0 to 1 over BOAT_LAUNCH_TICKS. The per-tick nudge rises from
				// 0.42 to 0.24 up to progress 0.68, then falls to -0.10 at the end. Horizontal
				// power drops from 0.30 to 0.20; at age 11, progress is 0.5 and power is 0.25.
				double progress = MathHelper.func_151237_a(age / (double) BOAT_LAUNCH_TICKS, 0.0D, 1.0D);
				double power = 0.30D - progress * 0.10D;
				double y;
				if (progress < 0.68D) {
					double up = progress / 0.68D;
					y = 0.42D - up * 0.18D;
				} else {
					double down = (progress - 0.68D) / 0.32D;
					y = 0.24D - down * 0.34D;
				}

				boat.func_189654_d(true);
				boat.func_213315_a(MoverType.SELF, new Vector3d(lx * power, y, lz * power));
				// Vertical velocity eases from 0.95 down to about 0.746 at progress 0.68, then
				// falls linearly to 0 at the end of the arc.
				double verticalVelocity = progress < 0.68D ? 0.95D - progress * 0.30D : 0.65D - ((progress - 0.68D) / 0.32D) * 0.65D;
				boat.func_213293_j(lx * 1.45D, verticalVelocity, lz * 1.45D);
				boat.field_70143_R = 0.0F;
				boat.field_70160_al = true;
				syncBoatPassengers(boat);
				continue;
			}

			// The check on func_189652_ae makes this handoff velocity happen only once, on the
			// first tick after the arc ends.
			if (boat.func_189652_ae()) {
				boat.func_189654_d(false);
				boat.func_213293_j(lx * 1.20D, 0.28D, lz * 1.20D);
				boat.field_70143_R = 0.0F;
				boat.field_70160_al = true;
				syncBoatPassengers(boat);
			}

			// After the eject window ends, the boat's protection is restored and every launch key
			// is cleared, so a later ejection starts fresh.
			if (now >= ejectUntil) {
				restoreBoat(boat);
				boat.getPersistentData().func_82580_o(EJECT_UNTIL);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_START);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_UNTIL);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_X);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_Z);
				iterator.remove();
			}
		}
	}

	private void syncBoatPassengers(BoatEntity boat) {
		for (Entity passenger : boat.func_184188_bt()) {
			if (passenger instanceof ServerPlayerEntity) {
				((ServerPlayerEntity) passenger).field_71135_a.func_147359_a(new SEntityVelocityPacket(boat));
			}
		}
	}

	private void pullLiving(ServerWorld level, NewTornadoEntity tornado, Entity entity, double distance,
							double coreFactor, double coreRadius, double liftRadius,
							double radialX, double radialZ, double spinX, double spinZ) {
		// Lift time works as it does for boats, but living entities need 42 ticks, or a height of
		// max(7, size times 0.85), before they are thrown out.
		int liftTicks = entity.getPersistentData().func_74762_e(LIFT_TICKS);
		if (distance <= liftRadius) liftTicks++;
		else liftTicks = Math.max(0, liftTicks - 2);
		entity.getPersistentData().func_74768_a(LIFT_TICKS, liftTicks);

		double relativeHeight = entity.func_226278_cu_() - tornado.func_226278_cu_();
		double launchHeight = Math.max(7.0D, tornado.getSize() * 0.85D);
		if ((relativeHeight >= launchHeight && distance <= liftRadius) || liftTicks >= 42) {
			ejectLiving(level, entity, radialX, radialZ, spinX, spinZ);
			return;
		}

		// Constants are a little weaker than the boat values. Motion is damped less, to 92 and 89
		// percent, and vertical speed is clamped to between -0.20 and 0.68.
		double inward = 0.014D + coreFactor * coreFactor * 0.090D;
		double spiralBoost = 0.008D + coreFactor * 0.045D;
		double lift = 0.0D;

		if (distance <= liftRadius) {
			double liftFactor = MathHelper.func_151237_a(1.0D - (distance / liftRadius), 0.0D, 1.0D);
			lift = 0.018D + liftFactor * liftFactor * 0.19D;
		}

		if (distance <= coreRadius) {
			double coreStrength = MathHelper.func_151237_a(1.0D - (distance / coreRadius), 0.0D, 1.0D);
			inward += 0.055D + coreStrength * 0.090D;
			spiralBoost += 0.030D + coreStrength * 0.055D;
			lift += 0.14D + coreStrength * 0.26D;
		}

		Vector3d motion = entity.func_213322_ci();
		entity.func_213293_j(
			motion.field_72450_a * 0.92D + radialX * inward + spinX * spiralBoost,
			MathHelper.func_151237_a(motion.field_72448_b * 0.89D + lift, -0.20D, 0.68D),
			motion.field_72449_c * 0.92D + radialZ * inward + spinZ * spiralBoost
		);
		entity.field_70143_R = 0.0F;
		entity.field_70160_al = true;

		// Players get the new velocity sent to them directly.
		if (entity instanceof ServerPlayerEntity) {
			((ServerPlayerEntity) entity).field_71135_a.func_147359_a(new SEntityVelocityPacket(entity));
		}
	}

	private void ejectLiving(ServerWorld level, Entity entity, double radialX, double radialZ, double spinX, double spinZ) {
		double side = level.field_73012_v.nextBoolean() ? 1.0D : -1.0D;
		// Weighted 1.20 outward and 0.55 sideways with a random sign; a near-zero result falls
		// back to a random heading.
		Vector3d away = new Vector3d((-radialX * 1.20D) + (spinX * 0.55D * side), 0.0D, (-radialZ * 1.20D) + (spinZ * 0.55D * side));
		if (away.func_189985_c() < 0.001D) {
			double angle = level.field_73012_v.nextDouble() * Math.PI * 2.0D;
			away = new Vector3d(Math.cos(angle), 0.0D, Math.sin(angle));
		} else {
			away = away.func_72432_b();
		}

		// The x and z speed factors are each drawn separately from 1.15 to 1.50, so the actual
		// throw direction can lean slightly off the chosen direction. Upward speed is 0.72 to
		// 0.94.
		entity.func_213293_j(
			away.field_72450_a * (1.15D + level.field_73012_v.nextDouble() * 0.35D),
			0.72D + level.field_73012_v.nextDouble() * 0.22D,
			away.field_72449_c * (1.15D + level.field_73012_v.nextDouble() * 0.35D)
		);
		entity.getPersistentData().func_74768_a(LIFT_TICKS, 0);
		// Living entities are immune to the pull for 35 ticks, which is shorter than the 55 ticks
		// boats get.
		entity.getPersistentData().func_74772_a(EJECT_UNTIL, level.func_82737_E() + 35L);
		entity.field_70143_R = 0.0F;
		entity.field_70160_al = true;

		if (entity instanceof ServerPlayerEntity) {
			((ServerPlayerEntity) entity).field_71135_a.func_147359_a(new SEntityVelocityPacket(entity));
		}
	}

	private void protectBoat(BoatEntity boat) {
		// The prior func_190530_aW value is stored only on the first call. Later calls would
		// otherwise record the value this method itself set and leave the boat changed for good.
		if (!boat.getPersistentData().func_74767_n(BOAT_PROTECTED)) {
			boat.getPersistentData().func_74757_a(BOAT_WAS_INVULNERABLE, boat.func_190530_aW());
			boat.getPersistentData().func_74757_a(BOAT_PROTECTED, true);
		}
		boat.func_184224_h(true);
	}

	private void restoreUnaffectedBoats(ServerWorld level, Set<UUID> influencedBoats) {
		Iterator<UUID> iterator = protectedBoats.iterator();
		while (iterator.hasNext()) {
			UUID id = iterator.next();
			// Boats still pulled this tick or still in a launch keep their protection; every other
			// id is restored if it can be found and is then dropped.
			if (influencedBoats.contains(id) || launchedBoats.contains(id)) continue;
			Entity entity = level.func_217461_a(id);
			if (entity instanceof BoatEntity) restoreBoat((BoatEntity) entity);
			iterator.remove();
		}
	}

	private void restoreBoat(BoatEntity boat) {
		// Only boats marked by protectBoat get their saved invulnerability back; lift ticks and
		// the func_189654_d flag are reset in every case.
		if (boat.getPersistentData().func_74767_n(BOAT_PROTECTED)) {
			boat.func_184224_h(boat.getPersistentData().func_74767_n(BOAT_WAS_INVULNERABLE));
			boat.getPersistentData().func_82580_o(BOAT_PROTECTED);
			boat.getPersistentData().func_82580_o(BOAT_WAS_INVULNERABLE);
		}
		boat.getPersistentData().func_82580_o(LIFT_TICKS);
		boat.func_189654_d(false);
	}

	private void updateTornadoMovement(ServerWorld level, NewTornadoEntity tornado) {
		double originX = tornado.getPersistentData().func_74769_h("JourneyTornadoOriginX");
		double originZ = tornado.getPersistentData().func_74769_h("JourneyTornadoOriginZ");
		double dx = tornado.func_226277_ct_() - originX;
		double dz = tornado.func_226281_cx_() - originZ;
		// Leash of 20 blocks, since 400 is 20 squared. Beyond it the tornado heads back toward its
		// origin at 0.035 per tick with its vertical velocity kept. Inside it, a new random drift
		// is picked whenever ageTicks is a multiple of 60.
		if (dx * dx + dz * dz > 400.0) {
			Vector3d back = new Vector3d(originX - tornado.func_226277_ct_(), 0, originZ - tornado.func_226281_cx_());
			if (back.func_189985_c() > 0.0001) {
				back = back.func_72432_b().func_186678_a(0.035);
				tornado.func_213293_j(back.field_72450_a, tornado.func_213322_ci().field_72448_b, back.field_72449_c);
			}
		} else if (ageTicks % 60 == 0) {
			double driftAngle = level.field_73012_v.nextDouble() * Math.PI * 2;
			double horizontalSpeed = 0.012 + level.field_73012_v.nextDouble() * 0.025;
			tornado.func_213293_j(Math.cos(driftAngle) * horizontalSpeed, tornado.func_213322_ci().field_72448_b, Math.sin(driftAngle) * horizontalSpeed);
		}
		tornado.field_70160_al = true;
	}

	private boolean overlaps(double x, double z, float size) {
		// Each spawn takes a radius of at least 4, and two spawns need a further 5-block gap.
		// Sizes 6 and 12 give radii 4 and 6, so their centres must be at least 15 apart.
		double radius = Math.max(4.0, size * 0.5);
		for (TornadoSpawn spawn : spawns) {
			double dx = x - spawn.x;
			double dz = z - spawn.z;
			double other = Math.max(4.0, spawn.size * 0.5);
			double required = radius + other + 5.0;
			if (dx * dx + dz * dz < required * required) return true;
		}
		return false;
	}

	@Override
	protected boolean isComplete(ServerWorld level) {
		// The event cannot finish during its first 40 ticks, with no tornadoes, or while the owner
		// is not found in the server's player list.
		if (ageTicks < 40 || tornadoes.isEmpty()) return false;
		ServerPlayerEntity player = level.func_73046_m().func_184103_al().func_177451_a(owner);
		if (player == null) return false;
		double dx = player.func_226277_ct_() - centerX;
		double dz = player.func_226281_cx_() - centerZ;
		// Projects the player's offset from the centre onto direction, so sideways movement does
		// not count toward escape.
		double forwardProgress = dx * direction.field_72450_a + dz * direction.field_72449_c;
		return forwardProgress >= furthestForward + 12.0;
	}

	@Override
	public void cleanup(ServerWorld level) {
		// protectedBoats is restored first, then launched boats also get their launch keys
		// cleared. A boat in both sets is simply restored twice, which has no extra effect once
		// its protection marker is gone.
		for (UUID id : protectedBoats) {
			Entity entity = level.func_217461_a(id);
			if (entity instanceof BoatEntity) restoreBoat((BoatEntity) entity);
		}
		for (UUID id : launchedBoats) {
			Entity entity = level.func_217461_a(id);
			if (entity instanceof BoatEntity) {
				BoatEntity boat = (BoatEntity) entity;
				boat.func_189654_d(false);
				restoreBoat(boat);
				boat.getPersistentData().func_82580_o(EJECT_UNTIL);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_START);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_UNTIL);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_X);
				boat.getPersistentData().func_82580_o(BOAT_LAUNCH_Z);
			}
		}
		protectedBoats.clear();
		launchedBoats.clear();
		for (UUID id : tornadoes) {
			Entity entity = level.func_217461_a(id);
			// Removes only tornadoes that belongsToThisEvent accepts.
			if (entity != null && belongsToThisEvent(entity)) entity.func_70106_y();
		}
		tornadoes.clear();
		spawns.clear();
	}

	@Override
	public void reward(ServerPlayerEntity player) {
		player.func_146105_b(new StringTextComponent("You escaped the tornado field!")
			.func_240701_a_(TextFormatting.YELLOW, TextFormatting.BOLD), false);
		// Uses the value computed in start, or 6 if start never got that far.
		OceanRewardManager.rewardSeaBeast(player, rewardEquivalent);
	}

	@Override public String getName() { return "Tornado Field"; }
	@Override protected double getAbandonDistance() { return OceanSettings.TORNADO_ABANDON_DISTANCE; }
	@Override protected int getMaxAge() { return OceanSettings.TORNADO_MAX_TIME; }

	private double findWaterSurface(ServerWorld level, int x, int z) {
		int seaLevel = level.func_181545_F();
		// Scans 15 heights from 4 above to 10 below sea level, top down, for a water block with no
		// water above it. It returns the top of that block, y plus 1, or NaN when the column has
		// no such surface in range.
		for (int y = seaLevel + 4; y >= seaLevel - 10; y--) {
			BlockPos pos = new BlockPos(x, y, z);
			if (level.func_204610_c(pos).func_206884_a(FluidTags.field_206959_a) && !level.func_204610_c(pos.func_177984_a()).func_206884_a(FluidTags.field_206959_a)) return y + 1.0;
		}
		return Double.NaN;
	}

	private static class TornadoSpawn {
		private final double x;
		private final double z;
		private final float size;
		private TornadoSpawn(double x, double z, float size) { this.x = x; this.z = z; this.size = size; }
	}
}
