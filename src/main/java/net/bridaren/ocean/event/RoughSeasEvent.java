/*
 * Runs a circular ocean storm around the owning player. Its level, from 1 to 5, is either forced
 * or rolled when the storm starts. start() needs water at the storm's centre, picks the level and
 * radius, spawns whirlpools from level 3 and tornadoes from level 4, and then registers the storm
 * in a static map shared by every instance. onTick then runs currents, lightning, nausea and
 * weather syncing on their own schedules. A player's weather is resolved through that shared map,
 * so overlapping storms show the highest level. The event completes once the owner stays outside
 * the radius for the escape time, and cleanup unregisters it and discards its entities.
 */
package net.bridaren.ocean.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.bridaren.entity.WhirlpoolEntity;
import net.bridaren.init.JourneyEntities;
import net.bridaren.ocean.OceanEventInstance;
import net.bridaren.ocean.OceanRewardManager;
import net.bridaren.ocean.OceanSettings;
import net.bridaren.ocean.network.OceanNetwork;
import net.bridaren.ocean.network.SRoughSeasStatePacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SChangeGameStatePacket;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;

public class RoughSeasEvent extends OceanEventInstance {
	/**
	 * Holds every started storm, keyed by owner. getEffectiveStorm scans it, so a storm affects
	 * weather only while it is registered here. A second put for the same owner replaces the
	 * earlier entry.
	 */
	private static final Map<UUID, RoughSeasEvent> ACTIVE_STORMS = new HashMap<>();

	/**
	 * This is a horizontal unit vector fixed at construction. Currents push entities along its
	 * negative, with jitter along its perpendicular.
	 */
	private final Vector3d direction;
	/**
	 * A value inside 1..5 is used as the level as-is. Any other value, including the default 0,
	 * makes start roll a level instead.
	 */
	private final int forcedLevel;
	private final RegistryKey<World> dimension;
	/**
	 * Holds the players seen inside this storm at the last sync. It is compared with the next sync
	 * to find players who left, and is walked again at cleanup.
	 */
	private final Set<UUID> stormPlayers = new HashSet<>();
	/**
	 * Holds the UUIDs of whirlpools this event spawned. tickWhirlpools removes entries that are
	 * gone, dead or no longer marked by this event.
	 */
	private final List<UUID> whirlpools = new ArrayList<>();
	/**
	 * Holds the UUIDs of tornadoes this event spawned. Entries are not pruned while the storm
	 * runs; tickTornadoes skips dead or foreign ones until cleanup clears the list.
	 */
	private final List<UUID> tornadoes = new ArrayList<>();
	private int level;
	private double radius;
	/**
	 * This is an absolute ageTicks value. It is rescheduled from the current age after each
	 * strike.
	 */
	private int nextLightningAge;
	private int nextCurrentPulseAge;
	/**
	 * Counts consecutive ticks the owner has spent outside the radius. Re-entering the storm
	 * resets it to 0, and isComplete compares it against the escape time.
	 */
	private int outsideTicks;

	/**
	 * Passes forcedLevel 0, which lies outside 1..5, so start rolls a random level.
	 */
	public RoughSeasEvent(ServerPlayerEntity player, Vector3d direction) {
		this(player, direction, 0);
	}

	public RoughSeasEvent(ServerPlayerEntity player, Vector3d direction, int forcedLevel) {
		super(player);
		// Only the x and z parts of the direction are kept, so currents stay horizontal. A
		// flattened vector that is nearly zero, such as one pointing straight down, falls back to
		// +z instead of being scaled.
		Vector3d horizontal = new Vector3d(direction.field_72450_a, 0.0D, direction.field_72449_c);
		this.direction = horizontal.func_189985_c() < 0.0001D ? new Vector3d(0.0D, 0.0D, 1.0D) : horizontal.func_72432_b();
		this.forcedLevel = forcedLevel;
		// The dimension is captured here. Every player and entity check later compares against it,
		// so the storm never reaches other dimensions.
		this.dimension = player.field_70170_p.func_234923_W_();
	}

	/**
	 * Returns false without registering or spawning anything when no water surface exists under
	 * the centre column. A level 4 or 5 storm also fails if fewer than five tornadoes spawned; it
	 * then discards the whirlpools and tornadoes already made.
	 */
	@Override
	public boolean start(ServerWorld world, ServerPlayerEntity player) {
		double spawnSurface = findWaterSurface(world, MathHelper.func_76128_c(centerX), MathHelper.func_76128_c(centerZ));
		if (Double.isNaN(spawnSurface)) {
			return false;
		}
		level = forcedLevel >= 1 && forcedLevel <= 5 ? forcedLevel : rollLevel(world);
		// The radius is drawn uniformly between the minimum and maximum radius settings.
		radius = OceanSettings.ROUGH_SEAS_MIN_RADIUS + world.field_73012_v.nextDouble() * (OceanSettings.ROUGH_SEAS_MAX_RADIUS - OceanSettings.ROUGH_SEAS_MIN_RADIUS);
		if (level >= 3) {
			createWhirlpools(world);
		}
		if (level >= 4 && !createTornadoes(world, player)) {
			cleanupWhirlpools(world);
			cleanupTornadoes(world);
			return false;
		}
		// Registration comes after all spawning, so a failed start leaves the map untouched. It
		// must precede syncStormPlayers, because getEffectiveStorm reads the map.
		ACTIVE_STORMS.put(owner, this);
		nextLightningAge = getLightningDelay(world);
		// The first current pulse fires 30 to 59 ticks in. Later pulses use getCurrentDelay.
		nextCurrentPulseAge = 30 + world.field_73012_v.nextInt(30);
		// force=true sends weather to every player already inside, not just newcomers.
		syncStormPlayers(world, true);
		player.func_146105_b(new StringTextComponent("Ocean Event: Rough Seas - Level " + level + "!")
				.func_240701_a_(getLevelColor(), TextFormatting.BOLD), false);
		player.func_146105_b(new StringTextComponent(getLevelDescription()).func_240699_a_(TextFormatting.AQUA), false);
		player.func_146105_b(new StringTextComponent("Escape the storm and remain outside for 5 seconds!")
				.func_240699_a_(TextFormatting.YELLOW), false);
		return true;
	}

	@Override
	protected void onTick(ServerWorld world, ServerPlayerEntity player) {
		// Syncing happens every 5 ticks. Players already tracked are re-sent weather only when
		// ageTicks is a multiple of 20, which is every fourth sync.
		if (ageTicks % 5 == 0) {
			syncStormPlayers(world, false);
		}
		if (level >= 2 && ageTicks >= nextCurrentPulseAge) {
			applyCurrentPulse(world);
			nextCurrentPulseAge = ageTicks + getCurrentDelay(world);
		}
		if (level >= 3) {
			tickWhirlpools(world);
		}
		if (level >= 4) {
			tickTornadoes(world);
		}
		if (ageTicks >= nextLightningAge) {
			spawnLightningNearPlayer(world);
			nextLightningAge = ageTicks + getLightningDelay(world);
		}
		if (level >= 5 && ageTicks % 100 == 0) {
			applyNausea(world);
		}
		// Only the owner's x/z counts toward escaping; other players inside have no effect on
		// completion.
		if (!isInsideStorm(player.func_226277_ct_(), player.func_226281_cx_())) {
			outsideTicks++;
		} else {
			outsideTicks = 0;
		}
	}

	/**
	 * Cumulative cut-offs on a roll of 0–99 give level 1 at 40%, level 2 at 28%, level 3 at 18%,
	 * level 4 at 10% and level 5 at 4%. For example, a roll of 70 fails the <68 test and passes
	 * <86, giving level 3.
	 */
	private int rollLevel(ServerWorld world) {
		int roll = world.field_73012_v.nextInt(100);
		if (roll < 40) return 1;
		if (roll < 68) return 2;
		if (roll < 86) return 3;
		if (roll < 96) return 4;
		return 5;
	}

	/**
	 * Collects the living players in this dimension whose x/z lies inside the radius. Newcomers
	 * are sent weather at once, and so is everyone when force is set. Players who were inside last
	 * time but not now are resolved again; they either pick up another storm that contains them or
	 * get the world's real weather back. The tracked set is then replaced by the new one.
	 */
	private void syncStormPlayers(ServerWorld world, boolean force) {
		Set<UUID> now = new HashSet<>();
		for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
			if (!player.func_70089_S() || !player.field_70170_p.func_234923_W_().equals(dimension) || !isInsideStorm(player.func_226277_ct_(), player.func_226281_cx_())) continue;
			now.add(player.func_110124_au());
			if (force || !stormPlayers.contains(player.func_110124_au()) || ageTicks % 20 == 0) {
				applyEffectiveStorm(player);
			}
		}
		for (UUID oldId : new HashSet<>(stormPlayers)) {
			if (now.contains(oldId)) continue;
			ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(oldId);
			if (player != null) applyEffectiveStorm(player);
		}
		stormPlayers.clear();
		stormPlayers.addAll(now);
	}

	/**
	 * Looks at registered storms in the player's dimension that contain the player and returns the
	 * one with the highest level, or null if there is none. On equal levels the first storm met in
	 * the HashMap's iteration order wins.
	 */
	private static RoughSeasEvent getEffectiveStorm(ServerPlayerEntity player) {
		RoughSeasEvent best = null;
		for (RoughSeasEvent storm : ACTIVE_STORMS.values()) {
			if (!storm.dimension.equals(player.field_70170_p.func_234923_W_())) continue;
			if (!storm.isInsideStorm(player.func_226277_ct_(), player.func_226281_cx_())) continue;
			if (best == null || storm.level > best.level) best = storm;
		}
		return best;
	}

	public static boolean isInsideAnyStorm(ServerPlayerEntity player) {
		return getEffectiveStorm(player) != null;
	}

	/**
	 * The storm whose weather is sent can be a different instance from the caller. Every weather
	 * change goes through here, so overlapping storms never fight over a player.
	 */
	private static void applyEffectiveStorm(ServerPlayerEntity player) {
		RoughSeasEvent storm = getEffectiveStorm(player);
		if (storm == null) {
			restoreRealWeather(player);
			OceanNetwork.send(player, new SRoughSeasStatePacket(false, 0));
			return;
		}
		storm.sendStormWeather(player);
		OceanNetwork.send(player, new SRoughSeasStatePacket(true, storm.level));
	}

	/**
	 * Sends three game-state changes: one with value 0, then this level's rain strength and its
	 * thunder strength.
	 */
	private void sendStormWeather(ServerPlayerEntity player) {
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(SChangeGameStatePacket.field_241765_b_, 0.0F));
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(SChangeGameStatePacket.field_241771_h_, getRainStrength()));
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(SChangeGameStatePacket.field_241772_i_, getThunderStrength()));
	}

	/**
	 * Does nothing unless the player's world is a ServerWorld. It resends that world's own rain
	 * and thunder values. Either the first flag or a rain value above 0.001 selects the first of
	 * the two state types.
	 */
	private static void restoreRealWeather(ServerPlayerEntity player) {
		if (!(player.field_70170_p instanceof ServerWorld)) return;
		ServerWorld serverWorld = (ServerWorld) player.field_70170_p;
		boolean raining = serverWorld.func_72896_J() || serverWorld.func_72867_j(1.0F) > 0.001F;
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(raining ? SChangeGameStatePacket.field_241765_b_ : SChangeGameStatePacket.field_241766_c_, 0.0F));
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(SChangeGameStatePacket.field_241771_h_, serverWorld.func_72867_j(1.0F)));
		player.field_71135_a.func_147359_a(new SChangeGameStatePacket(SChangeGameStatePacket.field_241772_i_, serverWorld.func_72819_i(1.0F)));
	}

	/**
	 * Levels 4 and 5 share full rain strength. Only thunder keeps rising at level 5.
	 */
	private float getRainStrength() {
		if (level == 1) return 0.65F;
		if (level == 2) return 0.80F;
		if (level == 3) return 0.90F;
		return 1.0F;
	}

	private float getThunderStrength() {
		if (level == 1) return 0.18F;
		if (level == 2) return 0.38F;
		if (level == 3) return 0.58F;
		if (level == 4) return 0.82F;
		return 1.0F;
	}

	/**
	 * Delays by level are 80–140 ticks at level 2, 65–120 at level 3, 50–100 at level 4, and 35–70
	 * for any other level. Only levels 2 to 5 reach this method.
	 */
	private int getCurrentDelay(ServerWorld world) {
		if (level == 2) return 80 + world.field_73012_v.nextInt(61);
		if (level == 3) return 65 + world.field_73012_v.nextInt(56);
		if (level == 4) return 50 + world.field_73012_v.nextInt(51);
		return 35 + world.field_73012_v.nextInt(36);
	}

	/**
	 * The box is a square spanning the radius, from 20 below to 35 above the world's sea level
	 * value. The isInsideStorm filter trims it to the circle. Targets are boats, plus living
	 * entities that pass the last check and are not riding a boat; riders move with their boat
	 * instead.
	 */
	private void applyCurrentPulse(ServerWorld world) {
		double surface = world.func_181545_F();
		AxisAlignedBB area = new AxisAlignedBB(centerX - radius, surface - 20.0D, centerZ - radius,
				centerX + radius, surface + 35.0D, centerZ + radius);
		List<Entity> targets = world.func_175674_a(null, area, entity ->
				entity != null && entity.func_70089_S() && isInsideStorm(entity.func_226277_ct_(), entity.func_226281_cx_()) &&
						(entity instanceof BoatEntity || (entity instanceof LivingEntity && (!entity.func_184218_aH() || !(entity.func_184187_bx() instanceof BoatEntity)) && entity.func_203005_aq())));

		Vector3d toward = direction;
		// This vector is the direction rotated 90° in the horizontal plane and is used for the
		// sideways jitter.
		Vector3d side = new Vector3d(-toward.field_72449_c, 0.0D, toward.field_72450_a);
		double base;
		if (level == 2) base = 0.010D;
		else if (level == 3) base = 0.013D;
		else if (level == 4) base = 0.016D;
		else base = 0.020D;

		for (Entity entity : targets) {
			// At level 3, for example, force lies between 0.013 and 0.021, and sideways is up to
			// ±35% of it. Non-boats are scaled by 0.7 only after sideways has been computed, so
			// their jitter uses the unscaled force.
			double force = base + world.field_73012_v.nextDouble() * 0.008D;
			double sideways = (world.field_73012_v.nextDouble() - 0.5D) * force * 0.7D;
			if (!(entity instanceof BoatEntity)) force *= 0.7D;
			applyHorizontalForce(entity, -toward.field_72450_a * force + side.field_72450_a * sideways, -toward.field_72449_c * force + side.field_72449_c * sideways);
		}
	}

	/**
	 * Targets are 3–5 whirlpools at level 3, 4–6 at level 4 and 5–8 at level 5. Attempts stop
	 * after 400 tries, so failed placements can leave fewer.
	 */
	private void createWhirlpools(ServerWorld world) {
		int amount;
		if (level == 3) amount = 3 + world.field_73012_v.nextInt(3);
		else if (level == 4) amount = 4 + world.field_73012_v.nextInt(3);
		else amount = 5 + world.field_73012_v.nextInt(4);

		for (int i = 0; i < 400 && whirlpools.size() < amount; i++) {
			// The first two whirlpools spawn close to the storm centre.
			boolean closeSpawn = whirlpools.size() < 2;
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			double distance;
			// Close spawns land 18–48 blocks from the centre. The rest land at 25 plus up to
			// max(30, radius − 45) blocks; with a radius of 100 that is 25–80.
			if (closeSpawn) distance = 18.0D + world.field_73012_v.nextDouble() * 30.0D;
			else distance = 25.0D + world.field_73012_v.nextDouble() * Math.max(30.0D, radius - 45.0D);

			double x = centerX + Math.cos(angle) * distance;
			double z = centerZ + Math.sin(angle) * distance;
			double surfaceY = findWaterSurface(world, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
			if (Double.isNaN(surfaceY)) continue;

			float whirlRadius;
			if (level == 3) whirlRadius = 3.5F + world.field_73012_v.nextFloat() * 2.5F;
			else if (level == 4) whirlRadius = 4.5F + world.field_73012_v.nextFloat() * 3.0F;
			else whirlRadius = 5.5F + world.field_73012_v.nextFloat() * 3.5F;

			// Candidates too close to an existing whirlpool are discarded. The attempt still
			// counts toward the 400-try limit.
			if (overlapsWhirlpool(world, x, z, whirlRadius)) continue;

			WhirlpoolEntity whirlpool = JourneyEntities.WHIRLPOOL.get().func_200721_a(world);
			if (whirlpool == null) continue;
			whirlpool.func_70012_b(x, surfaceY + 0.015D, z, 0.0F, 0.0F);
			whirlpool.setRadius(whirlRadius);
			markTemporary(whirlpool);
			// The whirlpool is tracked only if the world accepted the spawn, so the list never
			// holds UUIDs that were never added.
			if (world.func_217376_c(whirlpool)) whirlpools.add(whirlpool.func_110124_au());
		}
	}

	/**
	 * Two whirlpools must be at least the sum of their radii plus 8 blocks apart. With radii 4 and
	 * 5, for example, the centres need 17 blocks between them. Missing or dead entries are
	 * ignored.
	 */
	private boolean overlapsWhirlpool(ServerWorld world, double x, double z, float whirlRadius) {
		for (UUID id : whirlpools) {
			Entity entity = world.func_217461_a(id);
			if (!(entity instanceof WhirlpoolEntity) || !entity.func_70089_S()) continue;
			WhirlpoolEntity other = (WhirlpoolEntity) entity;
			double dx = other.func_226277_ct_() - x;
			double dz = other.func_226281_cx_() - z;
			double minimum = other.getRadius() + whirlRadius + 8.0D;
			if (dx * dx + dz * dz < minimum * minimum) return true;
		}
		return false;
	}

	/**
	 * Pruned entries are also skipped by cleanupWhirlpools, so an entity that lost this event's
	 * mark is left in the world.
	 */
	private void tickWhirlpools(ServerWorld world) {
		Iterator<UUID> iterator = whirlpools.iterator();
		while (iterator.hasNext()) {
			UUID id = iterator.next();
			Entity entity = world.func_217461_a(id);
			if (!(entity instanceof WhirlpoolEntity) || !entity.func_70089_S() || !belongsToThisEvent(entity)) {
				iterator.remove();
			}
		}
	}

	/**
	 * Aims for 5–10 tornadoes within 420 attempts, and succeeds only with at least five. Each gets
	 * a size of 7–17, a maximum life of 5000, a speed of 0.75–1.3 and an initial drift of
	 * 0.008–0.022 in a random direction. Tornadoes are not checked for overlap.
	 */
	private boolean createTornadoes(ServerWorld world, ServerPlayerEntity player) {
		int amount = 5 + world.field_73012_v.nextInt(6);
		for (int i = 0; i < 420 && tornadoes.size() < amount; i++) {
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			double distance = 25.0D + world.field_73012_v.nextDouble() * Math.max(30.0D, radius - 50.0D);
			double x = centerX + Math.cos(angle) * distance;
			double z = centerZ + Math.sin(angle) * distance;
			double surfaceY = findWaterSurface(world, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
			if (Double.isNaN(surfaceY)) continue;

			NewTornadoEntity tornado = new NewTornadoEntity(world, player);
			tornado.setSize(7.0F + world.field_73012_v.nextFloat() * 10.0F);
			tornado.setMaxLife(5000);
			tornado.setSpeed(0.75F + world.field_73012_v.nextFloat() * 0.55F);
			tornado.func_70107_b(x, surfaceY + 0.05D, z);

			double driftAngle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			double drift = 0.008D + world.field_73012_v.nextDouble() * 0.014D;
			tornado.func_213293_j(Math.cos(driftAngle) * drift, 0.0D, Math.sin(driftAngle) * drift);
			markTemporary(tornado);
			if (world.func_217376_c(tornado)) tornadoes.add(tornado.func_110124_au());
		}
		return tornadoes.size() >= 5;
	}

	private void tickTornadoes(ServerWorld world) {
		for (UUID id : tornadoes) {
			Entity entity = world.func_217461_a(id);
			if (!(entity instanceof NewTornadoEntity) || !entity.func_70089_S() || !belongsToThisEvent(entity)) continue;
			NewTornadoEntity tornado = (NewTornadoEntity) entity;
			updateTornadoMovement(world, tornado);
			applyRoughSeasTornadoPhysics(world, tornado);
		}
	}

	/**
	 * Keeps tornadoes inside the storm. Beyond radius − 18 their velocity is replaced with a 0.025
	 * push toward the centre; for example, with radius 90 a tornado 75 blocks out is pulled back.
	 * Otherwise every 80 ticks they get a fresh random drift of 0.008–0.026.
	 */
	private void updateTornadoMovement(ServerWorld world, NewTornadoEntity tornado) {
		double dx = tornado.func_226277_ct_() - centerX;
		double dz = tornado.func_226281_cx_() - centerZ;
		double distance = Math.sqrt(dx * dx + dz * dz);
		if (distance > radius - 18.0D) {
			Vector3d back = new Vector3d(centerX - tornado.func_226277_ct_(), 0.0D, centerZ - tornado.func_226281_cx_());
			if (back.func_189985_c() > 0.001D) {
				back = back.func_72432_b().func_186678_a(0.025D);
				tornado.func_213293_j(back.field_72450_a, 0.0D, back.field_72449_c);
			}
		} else if (ageTicks % 80 == 0) {
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			double speed = 0.008D + world.field_73012_v.nextDouble() * 0.018D;
			tornado.func_213293_j(Math.cos(angle) * speed, 0.0D, Math.sin(angle) * speed);
		}
		tornado.field_70160_al = true;
	}

	/**
	 * The influence reach is max(11, size × 1.25), so a size-12 tornado reaches 15 blocks. The box
	 * spans 8 below to 18 above the tornado. Other tornadoes and boat riders are excluded; the
	 * boat itself is pushed.
	 */
	private void applyRoughSeasTornadoPhysics(ServerWorld world, NewTornadoEntity tornado) {
		double influence = Math.max(11.0D, tornado.getSize() * 1.25D);
		AxisAlignedBB area = new AxisAlignedBB(tornado.func_226277_ct_() - influence, tornado.func_226278_cu_() - 8.0D, tornado.func_226281_cx_() - influence,
				tornado.func_226277_ct_() + influence, tornado.func_226278_cu_() + 18.0D, tornado.func_226281_cx_() + influence);
		List<Entity> targets = world.func_175674_a(tornado, area, entity ->
				entity != null && entity.func_70089_S() && !(entity instanceof NewTornadoEntity) &&
						(!entity.func_184218_aH() || !(entity.func_184187_bx() instanceof BoatEntity)) &&
						(entity instanceof BoatEntity || entity instanceof LivingEntity));

		for (Entity entity : targets) {
			double dx = tornado.func_226277_ct_() - entity.func_226277_ct_();
			double dz = tornado.func_226281_cx_() - entity.func_226281_cx_();
			double horizontal = Math.sqrt(dx * dx + dz * dz);
			// An entity at the exact centre is skipped, because normalising a near-zero distance
			// would divide by almost nothing.
			if (horizontal > influence || horizontal < 0.001D) continue;
			double inX = dx / horizontal;
			double inZ = dz / horizontal;
			// The tangent is the inward vector rotated 90°, and it produces the spin around the
			// tornado.
			double tangentX = -inZ;
			double tangentZ = inX;
			// Strength falls linearly from 1 at the centre to 0 at the edge. For a boat 6 blocks
			// from the centre with an influence of 15, strength is 0.6, pull is
			// (0.004+0.0108)×0.75 = 0.0111, and spin is (0.008+0.0168)×0.75 = 0.0186.
			double strength = MathHelper.func_151237_a(1.0D - horizontal / influence, 0.0D, 1.0D);
			double modifier = entity instanceof BoatEntity ? 0.75D : 0.65D;
			double pull = (0.004D + strength * 0.018D) * modifier;
			double spin = (0.008D + strength * 0.028D) * modifier;
			applyHorizontalForce(entity, inX * pull + tangentX * spin, inZ * pull + tangentZ * spin);
		}
	}

	/**
	 * The push is added to the existing horizontal motion, and vertical motion is kept. Players
	 * are also sent an explicit velocity packet so their client receives the change.
	 */
	private void applyHorizontalForce(Entity entity, double x, double z) {
		Vector3d motion = entity.func_213322_ci();
		entity.func_213293_j(motion.field_72450_a + x, motion.field_72448_b, motion.field_72449_c + z);
		entity.field_70160_al = true;
		if (entity instanceof ServerPlayerEntity) {
			((ServerPlayerEntity) entity).field_71135_a.func_147359_a(new SEntityVelocityPacket(entity));
		}
	}

	/**
	 * Picks one random player inside the storm. Direct strikes happen 30% of the time at level 5,
	 * 20% at level 4, 12% at level 3 and 8% otherwise. Other strikes land 2–9 blocks away at a
	 * random angle, on the water surface there or at the target's height.
	 */
	private void spawnLightningNearPlayer(ServerWorld world) {
		List<ServerPlayerEntity> targets = new ArrayList<>();
		for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
			if (!player.func_70089_S() || !player.field_70170_p.func_234923_W_().equals(dimension)) continue;
			if (!isInsideStorm(player.func_226277_ct_(), player.func_226281_cx_())) continue;
			targets.add(player);
		}
		if (targets.isEmpty()) return;
		ServerPlayerEntity target = targets.get(world.field_73012_v.nextInt(targets.size()));
		float directChance;
		if (level >= 5) directChance = 0.30F;
		else if (level == 4) directChance = 0.20F;
		else if (level == 3) directChance = 0.12F;
		else directChance = 0.08F;
		boolean direct = world.field_73012_v.nextFloat() < directChance;

		double x;
		double z;
		if (direct) {
			x = target.func_226277_ct_();
			z = target.func_226281_cx_();
		} else {
			double angle = world.field_73012_v.nextDouble() * Math.PI * 2.0D;
			double distance = 2.0D + world.field_73012_v.nextDouble() * 7.0D;
			x = target.func_226277_ct_() + Math.cos(angle) * distance;
			z = target.func_226281_cx_() + Math.sin(angle) * distance;
		}

		double y = findWaterSurface(world, MathHelper.func_76128_c(x), MathHelper.func_76128_c(z));
		if (Double.isNaN(y)) y = target.func_226278_cu_();
		// If the bolt cannot be created, this strike is dropped; onTick still schedules the next
		// one.
		LightningBoltEntity lightning = EntityType.field_200728_aG.func_200721_a(world);
		if (lightning == null) return;
		// Effect-only lightning that deals no damage.
		lightning.func_233623_a_(true);
		lightning.setDamage(0.0F);
		lightning.func_70107_b(x, y, z);
		world.func_217376_c(lightning);
	}

	/**
	 * Delays by level are 240–420 ticks at level 1, 160–280 at level 2, 100–190 at level 3, 45–95
	 * at level 4 and 20–50 at level 5.
	 */
	private int getLightningDelay(ServerWorld world) {
		if (level == 1) return 240 + world.field_73012_v.nextInt(181);
		if (level == 2) return 160 + world.field_73012_v.nextInt(121);
		if (level == 3) return 100 + world.field_73012_v.nextInt(91);
		if (level == 4) return 45 + world.field_73012_v.nextInt(51);
		return 20 + world.field_73012_v.nextInt(31);
	}

	/**
	 * Each player inside the storm has a 22% chance of getting a 60-tick effect at amplifier 0;
	 * the player is skipped when the roll exceeds 0.22.
	 */
	private void applyNausea(ServerWorld world) {
		for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
			if (!player.func_70089_S() || !player.field_70170_p.func_234923_W_().equals(dimension)) continue;
			if (!isInsideStorm(player.func_226277_ct_(), player.func_226281_cx_()) || world.field_73012_v.nextFloat() > 0.22F) continue;
			player.func_195064_c(new EffectInstance(Effects.field_76431_k, 60, 0, false, false));
		}
	}

	/**
	 * Tests a horizontal circle only, so height is ignored, and a point exactly on the edge counts
	 * as inside.
	 */
	private boolean isInsideStorm(double x, double z) {
		double dx = x - centerX;
		double dz = z - centerZ;
		return dx * dx + dz * dz <= radius * radius;
	}

	@Override
	protected boolean isComplete(ServerWorld world) {
		return outsideTicks >= OceanSettings.ROUGH_SEAS_ESCAPE_TIME;
	}

	/**
	 * The entry is removed only while it still maps to this instance, so a newer storm for the
	 * same owner is kept. The removal happens before players are resolved again, so this storm no
	 * longer counts for them.
	 */
	@Override
	public void cleanup(ServerWorld world) {
		ACTIVE_STORMS.remove(owner, this);
		for (UUID id : new HashSet<>(stormPlayers)) {
			ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(id);
			if (player != null) applyEffectiveStorm(player);
		}
		stormPlayers.clear();
		cleanupWhirlpools(world);
		cleanupTornadoes(world);
	}

	/**
	 * Only entities still marked by this event are discarded. The list is cleared either way.
	 */
	private void cleanupWhirlpools(ServerWorld world) {
		for (UUID id : whirlpools) {
			Entity entity = world.func_217461_a(id);
			if (entity != null && belongsToThisEvent(entity)) entity.func_70106_y();
		}
		whirlpools.clear();
	}

	private void cleanupTornadoes(ServerWorld world) {
		for (UUID id : tornadoes) {
			Entity entity = world.func_217461_a(id);
			if (entity != null && belongsToThisEvent(entity)) entity.func_70106_y();
		}
		tornadoes.clear();
	}

	@Override
	public void reward(ServerPlayerEntity player) {
		float multiplier = getRewardMultiplier();
		player.func_146105_b(new StringTextComponent("You escaped Rough Seas Level " + level + "! Reward x" + multiplier)
				.func_240701_a_(TextFormatting.AQUA, TextFormatting.BOLD), false);
		OceanRewardManager.rewardSeaBeast(player, getRewardEquivalent());
	}

	private float getRewardMultiplier() {
		if (level == 1) return 1.0F;
		if (level == 2) return 1.35F;
		if (level == 3) return 1.75F;
		if (level == 4) return 2.25F;
		return 3.0F;
	}

	/**
	 * The reward is 5 × multiplier, rounded, with a minimum of 1. That gives 5, 7, 9, 11 and 15
	 * for levels 1 to 5; level 2, for example, is round(6.75) = 7.
	 */
	private int getRewardEquivalent() {
		return Math.max(1, Math.round(5.0F * getRewardMultiplier()));
	}

	@Override
	public String getName() {
		return "Rough Seas Level " + level;
	}

	@Override
	protected double getAbandonDistance() {
		return OceanSettings.ROUGH_SEAS_ABANDON_DISTANCE;
	}

	@Override
	protected int getMaxAge() {
		return OceanSettings.ROUGH_SEAS_MAX_TIME;
	}

	private TextFormatting getLevelColor() {
		if (level == 1) return TextFormatting.AQUA;
		if (level == 2) return TextFormatting.BLUE;
		if (level == 3) return TextFormatting.DARK_AQUA;
		if (level == 4) return TextFormatting.GOLD;
		return TextFormatting.DARK_RED;
	}

	private String getLevelDescription() {
		if (level == 1) return "The sea darkens as heavy rain and thunder roll in.";
		if (level == 2) return "Violent currents surge through the storm.";
		if (level == 3) return "Whirlpools have formed throughout the storm.";
		if (level == 4) return "Tornadoes are roaming through the Rough Seas.";
		return "The sea has become catastrophic. Lightning, tornadoes, whirlpools, fog and disorientation surround you.";
	}

	/**
	 * Scans downward from sea level + 6 to sea level − 16 and returns the top face (y + 1) of the
	 * first water block that has no water above it. For example, water topping out at 62 gives
	 * 63.0. Callers treat the NaN returned for a column with no such block as "no water here".
	 */
	private double findWaterSurface(ServerWorld world, int x, int z) {
		int sea = world.func_181545_F();
		for (int y = sea + 6; y >= sea - 16; y--) {
			BlockPos pos = new BlockPos(x, y, z);
			boolean water = world.func_204610_c(pos).func_206884_a(FluidTags.field_206959_a);
			boolean waterAbove = world.func_204610_c(pos.func_177984_a()).func_206884_a(FluidTags.field_206959_a);
			if (water && !waterAbove) return y + 1.0D;
		}
		return Double.NaN;
	}

	public int getLevel() { return level; }
	public double getRadius() { return radius; }
}
