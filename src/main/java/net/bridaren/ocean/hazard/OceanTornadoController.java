package net.bridaren.ocean.hazard;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.mrmagicalcart.cartaddon.entities.NewTornadoEntity;
import net.mrmagicalcart.cartaddon.init.CartEntities;

/**
 * One active ocean tornado and its autonomous movement.
 *
 * The tornado drifts over the water surface and is steered back toward its
 * anchor whenever it leaves the roam radius, except while a bounce off land holds its heading.
 */
public class OceanTornadoController {

    /**
     * Looked up in the world on every use, so the controller never holds the entity itself.
     */
    private final UUID entityId;
    private double anchorX;
    private double anchorZ;
    private final double roamRadius;
    private final double driftSpeed;
    /**
     * Always flat (y = 0) with length driftSpeed, because every assignment goes through
     * horizontal().
     */
    private Vector3d drift;
    /**
     * Counts down once per tick; at zero or below, a random turn is applied while inside the roam
     * radius.
     */
    private int steeringTicks;
    /**
     * Counts down once per tick; above zero, a bounce off land keeps its heading even outside the
     * roam radius, where the anchor would otherwise turn it straight back into that land.
     */
    private int bounceTicks;

    public OceanTornadoController(NewTornadoEntity tornado, double anchorX, double anchorZ,
                                  double roamRadius, double driftSpeed, Vector3d drift) {
        this.entityId = tornado.func_110124_au();
        this.anchorX = anchorX;
        this.anchorZ = anchorZ;
        this.roamRadius = roamRadius;
        this.driftSpeed = driftSpeed;
        // A zero or purely vertical drift becomes +X at driftSpeed rather than a zero vector.
        this.drift = horizontal(drift, driftSpeed);
        this.steeringTicks = 40;
    }

    /**
     * Creates the entity but does not add it to the server world.
     * The caller is responsible for spawning it after life, size, speed,
     * motion and position have been assigned here.
     */
    public static NewTornadoEntity createEntity(ServerWorld world, double x, double y, double z,
                                                float size, int maxLife, float tornadoSpeed,
                                                double driftSpeed, Vector3d drift) {
        NewTornadoEntity tornado = CartEntities.NEW_TORNADO.get().func_200721_a(world);
        if (tornado == null) return null;
        tornado.setMaxLife(maxLife);
        tornado.setSize(size);
        tornado.setSpeed(tornadoSpeed);
        // The same 0.05 lift that tick() applies above the water surface.
        tornado.func_70107_b(x, y + 0.05D, z);
        tornado.func_213317_d(horizontal(drift, driftSpeed));
        return tornado;
    }

    public NewTornadoEntity getEntity(ServerWorld world) {
        Entity entity = world.func_217461_a(this.entityId);
        return entity instanceof NewTornadoEntity ? (NewTornadoEntity) entity : null;
    }

    public UUID getEntityId() { return this.entityId; }
    public void setAnchor(double x, double z) { this.anchorX = x; this.anchorZ = z; }

    /** Returns false once the tornado is no longer present or alive. */
    public boolean tick(ServerWorld world) {
        NewTornadoEntity tornado = this.getEntity(world);
        // Returning false tells the caller to drop this controller.
        if (tornado == null || !tornado.func_70089_S()) return false;
        this.steeringTicks--;
        this.bounceTicks--;

        double dx = tornado.func_226277_ct_() - this.anchorX;
        double dz = tornado.func_226281_cx_() - this.anchorZ;
        double distanceSq = dx * dx + dz * dz;
        // Squared distances avoid a square root. Example: with roamRadius 32, steering starts once
        // dx² + dz² exceeds 1024.
        if (distanceSq > this.roamRadius * this.roamRadius && this.bounceTicks <= 0) {
            Vector3d toAnchor = new Vector3d(this.anchorX - tornado.func_226277_ct_(), 0,
                    this.anchorZ - tornado.func_226281_cx_());
            // Keeps the current heading when the anchor vector is nearly zero, instead of letting
            // horizontal() fall back to +X.
            if (toAnchor.func_189985_c() > 1.0E-4D) this.drift = horizontal(toAnchor, this.driftSpeed);
            // After steering home, the next random turn comes in 30 to 60 ticks.
            this.steeringTicks = 30 + world.field_73012_v.nextInt(31);
        } else if (this.steeringTicks <= 0) {
            // Uniform turn between -25 and +25 degrees.
            double turn = (world.field_73012_v.nextDouble() - 0.5D) * Math.toRadians(50.0D);
            this.drift = horizontal(rotate(this.drift, turn), this.driftSpeed);
            // The next random turn comes in 40 to 100 ticks.
            this.steeringTicks = 40 + world.field_73012_v.nextInt(61);
        }

        double nextX = tornado.func_226277_ct_() + this.drift.field_72450_a;
        double nextZ = tornado.func_226281_cx_() + this.drift.field_72449_c;
        // Probes the block column the tornado would enter this tick.
        double surface = findWaterSurface(world, MathHelper.func_76128_c(nextX), MathHelper.func_76128_c(nextZ));
        if (Double.isNaN(surface)) {
            // Bounce ahead of land instead of making the tornado try to climb it.
            this.drift = horizontal(this.drift.func_186678_a(-1.0D), this.driftSpeed);
            // The tornado does not move this tick; the reversed heading is tried on the next one
            // and held for 40 ticks.
            this.steeringTicks = 40;
            this.bounceTicks = 40;
            return true;
        }
        // Motion is set to the drift, but the position is still placed directly on the surface
        // below.
        tornado.func_213293_j(this.drift.field_72450_a, 0, this.drift.field_72449_c);
        tornado.func_70107_b(nextX, surface + 0.05D, nextZ);
        return true;
    }

    public void remove(ServerWorld world) {
        NewTornadoEntity tornado = this.getEntity(world);
        if (tornado != null) tornado.func_70106_y();
    }

    private static Vector3d horizontal(Vector3d source, double speed) {
        Vector3d flat = new Vector3d(source.field_72450_a, 0, source.field_72449_c);
        // Falls back to +X so normalizing never works on a near-zero vector.
        if (flat.func_189985_c() < 1.0E-4D) flat = new Vector3d(1, 0, 0);
        return flat.func_72432_b().func_186678_a(speed);
    }

    private static Vector3d rotate(Vector3d vec, double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        // Rotation in the X/Z plane; any vertical part is dropped.
        return new Vector3d(vec.field_72450_a * cos - vec.field_72449_c * sin, 0,
                vec.field_72450_a * sin + vec.field_72449_c * cos);
    }

    private static double findWaterSurface(ServerWorld world, int x, int z) {
        int sea = world.func_181545_F();
        // Scans 15 levels, from sea+4 down to sea-10. Example: sea level 62, water at 62 and no
        // water at 63, returns 63.0.
        for (int y = sea + 4; y >= sea - 10; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (world.func_204610_c(pos).func_206884_a(FluidTags.field_206959_a)
                    && !world.func_204610_c(pos.func_177984_a()).func_206884_a(FluidTags.field_206959_a)) {
                return y + 1.0D;
            }
        }
        // NaN means no surface within range, and tick() treats it as land.
        return Double.NaN;
    }
}
