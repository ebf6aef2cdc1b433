/*
 * A stationary vortex that, on the server each tick, gathers living entities and boats in a
 * cylinder around itself and pulls them inward and sideways into a spiral. pullEntities selects
 * the targets and works out the inward unit vector and its perpendicular, then hands each target
 * to pullBoat or pullLiving. A boat that reaches the visual radius is marked in its own persistent
 * data; from then on it is dragged down and removed once a sink count is met. Living entities are
 * only pushed, with an added downward pull inside the visual radius. The radius is synced entity
 * data and saved to NBT, and the entity removes itself after 6000 ticks.
 */
package net.bridaren.entity;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.network.play.server.SEntityVelocityPacket;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class WhirlpoolEntity extends Entity {
    /**
     * Synced float holding the visual radius, so clients see the same size the server pulls with;
     * getDiameter simply doubles it.
     */
    private static final DataParameter<Float> RADIUS = EntityDataManager.func_187226_a(WhirlpoolEntity.class, DataSerializers.field_187193_c);

    /**
     * Keys written into each boat's persistent data: the sink counter, and the flag set once the
     * boat enters the visual radius.
     */
    private static final String SINK_TICKS = "JourneyWhirlpoolSinkTicks";
    private static final String DOOMED = "JourneyWhirlpoolDoomed";

    /**
     * Passes through blocks, ignores gravity and cannot be hurt, so it stays where it was spawned.
     */
    public WhirlpoolEntity(EntityType<? extends WhirlpoolEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
        this.func_189654_d(true);
        this.func_184224_h(true);
    }

    /**
     * Registers the radius with a default of 4, which lies inside the 2.5 to 10 range that
     * setRadius enforces.
     */
    @Override
    protected void func_70088_a() {
        this.field_70180_af.func_187214_a(RADIUS, 4.0F);
    }

    /**
     * Clamps to 2.5..10, so setRadius(1) stores 2.5 and setRadius(20) stores 10.
     */
    public void setRadius(float radius) {
        this.field_70180_af.func_187227_b(RADIUS, MathHelper.func_76131_a(radius, 2.5F, 10.0F));
    }

    public float getRadius() {
        return this.field_70180_af.func_187225_a(RADIUS);
    }

    public float getDiameter() {
        return getRadius() * 2.0F;
    }

    /**
     * Motion is zeroed every tick on both sides so the whirlpool never drifts; only the server
     * runs the lifetime check and the pulls.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        this.func_213317_d(Vector3d.field_186680_a);

        if (this.field_70170_p.field_72995_K) {
            return;
        }

        if (this.field_70173_aa > 6000) {
            this.func_70106_y();
            return;
        }

        pullEntities();
    }

    private void pullEntities() {
        double visualRadius = getRadius();
        // Influence extends the visual radius by at least 10 blocks, or by 1.25 times the radius
        // once that is larger: radius 4 gives 14, and radius 10 gives 22.5.
        double influenceRadius = visualRadius + Math.max(10.0D, visualRadius * 1.25D);

        // The box reaches 8 blocks below and 1.25 above; the filter lowers the top limit to 1.1.
        // The square is trimmed to a circle by the distance check further down.
        AxisAlignedBB area = new AxisAlignedBB(
                this.func_226277_ct_() - influenceRadius,
                this.func_226278_cu_() - 8.0D,
                this.func_226281_cx_() - influenceRadius,
                this.func_226277_ct_() + influenceRadius,
                this.func_226278_cu_() + 1.25D,
                this.func_226281_cx_() + influenceRadius
        );

        List<Entity> targets = this.field_70170_p.func_175674_a(this, area, entity -> {
            if (entity == null || !entity.func_70089_S() || entity == this || entity instanceof WhirlpoolEntity) {
                return false;
            }

            if (entity.func_226278_cu_() > this.func_226278_cu_() + 1.1D) {
                return false;
            }

            if (entity.func_226278_cu_() < this.func_226278_cu_() - 8.0D) {
                return false;
            }

            // Boat passengers are skipped, so only the boat is pulled and it carries them along.
            if (entity.func_184218_aH() && entity.func_184187_bx() instanceof BoatEntity) {
                return false;
            }

            return entity instanceof LivingEntity || entity instanceof BoatEntity;
        });

        for (Entity target : targets) {
            double dx = this.func_226277_ct_() - target.func_226277_ct_();
            double dz = this.func_226281_cx_() - target.func_226281_cx_();

            double distance = Math.sqrt(dx * dx + dz * dz);

            // Drops targets in the box corners that lie outside the circle.
            if (distance > influenceRadius) {
                continue;
            }

            double nx = 0.0D;
            double nz = 0.0D;
            double tx = 0.0D;
            double tz = 0.0D;

            // At the exact center the vectors stay zero, which avoids dividing by zero and applies
            // no pull there.
            if (distance > 0.001D) {
                nx = dx / distance;
                nz = dz / distance;

                // Tangent direction, perpendicular to the inward pull
                tx = -nz;
                tz = nx;
            }

            boolean insideTexture = distance <= visualRadius;

            if (target instanceof BoatEntity) {
                pullBoat((BoatEntity) target, distance, visualRadius, influenceRadius, nx, nz, tx, tz, insideTexture);
            }
            else {
                pullLiving(target, distance, visualRadius, influenceRadius, nx, nz, tx, tz, insideTexture);
            }
        }
    }

    /**
     * The doomed flag is never cleared here, so a boat that has once crossed the visual radius
     * keeps sinking even if it drifts back out.
     */
    private void pullBoat(BoatEntity boat, double distance, double visualRadius, double influenceRadius, double nx, double nz, double tx, double tz, boolean insideTexture) {
        CompoundNBT data = boat.getPersistentData();

        if (insideTexture) {
            data.func_74757_a(DOOMED, true);
        }

        boolean doomed = data.func_74767_n(DOOMED);

        // Before doom, progress runs from 0 at the influence edge to 1 at the visual edge: r=4,
        // R=14, d=9 gives 0.5, so a pull of 0.055 and a spin of 0.013. The boat is both moved
        // directly and given damped velocity.
        if (!doomed) {
            double progress = 1.0D - ((distance - visualRadius) / (influenceRadius - visualRadius));
            progress = MathHelper.func_151237_a(progress, 0.0D, 1.0D);

            double directPull = 0.025D + progress * 0.060D;
            double directSpin = 0.004D + progress * 0.018D;

            boat.func_213315_a(MoverType.SELF, new Vector3d(
                    nx * directPull + tx * directSpin,
                    0.0D,
                    nz * directPull + tz * directSpin
            ));

            Vector3d motion = boat.func_213322_ci();

            boat.func_213293_j(
                    motion.field_72450_a * 0.96D + nx * (0.025D + progress * 0.055D) + tx * directSpin,
                    motion.field_72448_b,
                    motion.field_72449_c * 0.96D + nz * (0.025D + progress * 0.055D) + tz * directSpin
            );

            // Flags the velocity change so it is sent to clients.
            boat.field_70160_al = true;
            // Keeps the sink counter at zero until the boat is doomed.
            data.func_74768_a(SINK_TICKS, 0);

            return;
        }

        // Inner progress is 0 at the rim and anywhere beyond it, and 1 at the center: d=2 with r=4
        // gives 0.5, so a pull of 0.19, a spin of 0.0575 and a step down of 0.0525.
        double innerProgress = 1.0D - Math.min(1.0D, distance / visualRadius);
        innerProgress = MathHelper.func_151237_a(innerProgress, 0.0D, 1.0D);

        double directPull = 0.10D + innerProgress * 0.18D;
        double directSpin = 0.025D + innerProgress * 0.065D;
        double directDown = -0.025D - innerProgress * 0.055D;

        // Invulnerability and a cleared fall distance keep damage from destroying the boat before
        // the removal below.
        boat.func_184224_h(true);
        boat.field_70143_R = 0.0F;

        boat.func_213315_a(MoverType.SELF, new Vector3d(
                nx * directPull + tx * directSpin,
                directDown,
                nz * directPull + tz * directSpin
        ));

        Vector3d motion = boat.func_213322_ci();

        // Any upward speed is dropped and more is subtracted, so vertical velocity always points
        // down.
        boat.func_213293_j(
                motion.field_72450_a * 0.82D + nx * (0.13D + innerProgress * 0.22D) + tx * directSpin,
                Math.min(motion.field_72448_b, 0.0D) - 0.055D - innerProgress * 0.11D,
                motion.field_72449_c * 0.82D + nz * (0.13D + innerProgress * 0.22D) + tz * directSpin
        );

        boat.field_70160_al = true;

        // Counts the ticks the boat has spent doomed inside the influence radius.
        int sinkTicks = data.func_74762_e(SINK_TICKS) + 1;
        data.func_74768_a(SINK_TICKS, sinkTicks);

        boolean deepEnough = boat.func_226278_cu_() <= this.func_226278_cu_() - 0.85D;
        boolean centeredEnough = distance <= Math.max(1.25D, visualRadius * 0.42D);
        boolean sunkLongEnough = sinkTicks >= 32;

        // The boat is removed after 18 ticks once it is 0.85 below the whirlpool, after 32 ticks
        // within max(1.25, 0.42r) of the center (1.68 for r=4), or at 50 ticks regardless;
        // passengers are taken off first so only the boat is removed.
        if ((deepEnough && sinkTicks >= 18) || (centeredEnough && sunkLongEnough) || sinkTicks >= 50) {
            boat.func_184226_ay();
            boat.func_70106_y();
        }
    }

    /**
     * Only velocity changes here. Outside the visual radius the inward term runs from 0.012 to
     * 0.047 and spin from 0.003 to 0.015; inside, with p = 1 - d/r, inward grows with p squared:
     * p=0.5 gives 0.11 inward, 0.0575 spin and -0.0675 added to vertical speed.
     */
    private void pullLiving(Entity target, double distance, double visualRadius, double influenceRadius, double nx, double nz, double tx, double tz, boolean insideTexture) {
        double inward;
        double spin;
        double downward = 0.0D;

        if (!insideTexture) {
            double progress = 1.0D - ((distance - visualRadius) / (influenceRadius - visualRadius));
            progress = MathHelper.func_151237_a(progress, 0.0D, 1.0D);

            inward = 0.012D + progress * 0.035D;
            spin = 0.003D + progress * 0.012D;
        }
        else {
            double progress = 1.0D - Math.min(1.0D, distance / visualRadius);

            inward = 0.065D + progress * progress * 0.18D;
            spin = 0.020D + progress * 0.075D;
            downward = -0.025D - progress * 0.085D;
        }

        Vector3d motion = target.func_213322_ci();

        // The downward term adds to the existing vertical speed, so it builds up tick by tick;
        // horizontal speed decays by 8% per tick inside the visual radius and by 2% outside it.
        target.func_213293_j(
                motion.field_72450_a * (insideTexture ? 0.92D : 0.98D) + nx * inward + tx * spin,
                motion.field_72448_b + downward,
                motion.field_72449_c * (insideTexture ? 0.92D : 0.98D) + nz * inward + tz * spin
        );

        target.field_70160_al = true;

        // Players move on their own client, so the new velocity is sent to them on every other
        // whirlpool tick.
        if (target instanceof ServerPlayerEntity && this.field_70173_aa % 2 == 0) {
            ((ServerPlayerEntity) target).field_71135_a.func_147359_a(new SEntityVelocityPacket(target));
        }
    }

    /**
     * A missing key leaves the default of 4; a stored value goes through the clamp.
     */
    @Override
    protected void func_70037_a(CompoundNBT nbt) {
        if (nbt.func_74764_b("Radius")) {
            setRadius(nbt.func_74760_g("Radius"));
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT nbt) {
        nbt.func_74776_a("Radius", getRadius());
    }

    /**
     * Neither collidable nor pushable, so other entities pass through it.
     */
    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_70104_M() {
        return false;
    }

    /**
     * Uses the Forge spawn packet so the custom entity is created on clients.
     */
    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
