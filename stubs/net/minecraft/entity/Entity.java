// Stand-in for Minecraft's Entity (with Forge's persistent data): position, motion, riding and
// removal as plain fields; a tick only ages the entity, subclasses move themselves.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private final int entityId = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    public World field_70170_p;
    public int field_70173_aa;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70143_R;
    public boolean field_70145_X;
    public boolean field_70160_al;
    public boolean field_70128_L;
    public Random field_70146_Z = new Random();
    protected final EntityDataManager field_70180_af;
    private double posX;
    private double posY;
    private double posZ;
    private Vector3d motion = Vector3d.field_186680_a;
    private boolean invulnerable;
    private boolean noGravity;
    private CompoundNBT persistentData;
    private Entity ridingEntity;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.field_70180_af = new EntityDataManager(this);
        this.func_70088_a();
    }

    /**
     * This is empty here, and so are func_70037_a and func_213281_b, whereas Minecraft declares
     * all three abstract.
     */
    protected void func_70088_a() {
    }

    public EntityType<?> func_200600_R() {
        return type;
    }

    public int func_145782_y() {
        return entityId;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public CompoundNBT getPersistentData() {
        if (persistentData == null) persistentData = new CompoundNBT();
        return persistentData;
    }

    public ITextComponent func_200200_C_() {
        return new TranslationTextComponent(type.func_210760_d());
    }

    public void func_70071_h_() {
        field_70173_aa++;
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    public boolean func_70089_S() {
        return !field_70128_L;
    }

    public MinecraftServer func_184102_h() {
        return field_70170_p.func_73046_m();
    }

    public double func_226277_ct_() {
        return posX;
    }

    public double func_226278_cu_() {
        return posY;
    }

    public double func_226281_cx_() {
        return posZ;
    }

    public double func_226280_cw_() {
        return posY + type.func_220345_k() * 0.85F;
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(posX, posY, posZ);
    }

    public void func_70107_b(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public void func_70012_b(double x, double y, double z, float yaw, float pitch) {
        func_70107_b(x, y, z);
        field_70177_z = yaw;
        field_70125_A = pitch;
    }

    public double func_70092_e(double x, double y, double z) {
        double dx = posX - x, dy = posY - y, dz = posZ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public AxisAlignedBB func_174813_aQ() {
        double half = type.func_220333_h() / 2.0D;
        return new AxisAlignedBB(posX - half, posY, posZ - half, posX + half, posY + Math.max(type.func_220345_k(), 0.01F), posZ + half);
    }

    /** The unit vector the entity looks along; yaw 0 faces +Z. */
    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(-field_70177_z) - Math.PI;
        double pitch = Math.toRadians(-field_70125_A);
        double horizontal = -Math.cos(pitch);
        return new Vector3d(Math.sin(yaw) * horizontal, Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public Vector3d func_213322_ci() {
        return motion;
    }

    public void func_213317_d(Vector3d motion) {
        this.motion = motion;
    }

    public void func_213293_j(double x, double y, double z) {
        func_213317_d(new Vector3d(x, y, z));
    }

    public void func_70024_g(double x, double y, double z) {
        func_213317_d(motion.func_72441_c(x, y, z));
        field_70160_al = true;
    }

    /** Moves by the offset; the stand-in has no collision. */
    public void func_213315_a(MoverType type, Vector3d offset) {
        func_70107_b(posX + offset.field_72450_a, posY + offset.field_72448_b, posZ + offset.field_72449_c);
    }

    public boolean func_190530_aW() {
        return invulnerable;
    }

    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean func_189652_ae() {
        return noGravity;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean func_203005_aq() {
        // This checks only the fluid at the block position at the moment of the call, whereas
        // Minecraft reads a flag that its tick updates from the whole bounding box.
        return field_70170_p.func_204610_c(func_233580_cy_()).func_206884_a(FluidTags.field_206959_a);
    }

    public boolean func_70067_L() {
        return false;
    }

    public boolean func_70104_M() {
        return false;
    }

    public boolean func_184220_m(Entity vehicle) {
        // Minecraft asks whether the vehicle can take this rider and may refuse, but here any
        // vehicle other than itself or null is accepted.
        if (vehicle == this || vehicle == null) return false;
        func_184210_p();
        ridingEntity = vehicle;
        vehicle.passengers.add(this);
        vehicle.func_184232_k(this);
        return true;
    }

    public void func_184210_p() {
        if (ridingEntity != null) ridingEntity.passengers.remove(this);
        ridingEntity = null;
    }

    public Entity func_184187_bx() {
        return ridingEntity;
    }

    public boolean func_184218_aH() {
        return ridingEntity != null;
    }

    public List<Entity> func_184188_bt() {
        return Collections.unmodifiableList(new ArrayList<>(passengers));
    }

    public void func_184226_ay() {
        for (Entity passenger : new ArrayList<>(passengers))
            passenger.func_184210_p();
    }

    /** Ticks a rider, which then follows its vehicle. */
    public void func_70098_U() {
        func_70071_h_();
        if (ridingEntity != null) ridingEntity.func_184232_k(this);
    }

    public void func_184232_k(Entity passenger) {
        // The rider sits a fixed half block above the vehicle, whereas Minecraft adds the
        // vehicle's mounted offset and the rider's own offset.
        passenger.func_70107_b(posX, posY + 0.5D, posZ);
    }

    protected void func_70037_a(CompoundNBT nbt) {
    }

    protected void func_213281_b(CompoundNBT nbt) {
    }

    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type.getRegistryName() + " " + String.format("%.2f, %.2f, %.2f", posX, posY, posZ) + "]";
    }
}
