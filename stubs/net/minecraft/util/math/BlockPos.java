// Stand-in for Minecraft's BlockPos: an immutable block position with its packed long form.
package net.minecraft.util.math;

import net.minecraft.util.Direction;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(double x, double y, double z) {
        this(MathHelper.func_76128_c(x), MathHelper.func_76128_c(y), MathHelper.func_76128_c(z));
    }

    public int func_177958_n() {
        return x;
    }

    public int func_177956_o() {
        return y;
    }

    public int func_177952_p() {
        return z;
    }

    public BlockPos func_177982_a(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos func_177972_a(Direction direction) {
        return func_177982_a(direction.func_82601_c(), direction.func_96559_d(), direction.func_82599_e());
    }

    public BlockPos func_177984_a() {
        return func_177982_a(0, 1, 0);
    }

    public BlockPos func_177977_b() {
        return func_177982_a(0, -1, 0);
    }

    public BlockPos func_185334_h() {
        return this;
    }

    public long func_218275_a() {
        return func_218276_a(x, y, z);
    }

    /** Packs x and z into 26 bits each and y into 12. */
    public static long func_218276_a(int x, int y, int z) {
        return ((x & 0x3FFFFFFL) << 38) | ((z & 0x3FFFFFFL) << 12) | (y & 0xFFFL);
    }

    public static BlockPos func_218283_e(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BlockPos)) return false;
        BlockPos pos = (BlockPos) other;
        return pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
