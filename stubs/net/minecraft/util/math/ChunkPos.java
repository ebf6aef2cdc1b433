// Stand-in for Minecraft's ChunkPos: a chunk column's coordinates and block bounds.
package net.minecraft.util.math;

public class ChunkPos {
    public final int field_77276_a;
    public final int field_77275_b;

    public ChunkPos(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
    }

    public static long func_77272_a(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    public long func_201841_a() {
        return func_77272_a(field_77276_a, field_77275_b);
    }

    public int func_180334_c() {
        return field_77276_a << 4;
    }

    public int func_180333_d() {
        return field_77275_b << 4;
    }

    public int func_180332_e() {
        return (field_77276_a << 4) + 15;
    }

    public int func_180330_f() {
        return (field_77275_b << 4) + 15;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos && ((ChunkPos) other).func_201841_a() == func_201841_a();
    }

    @Override
    public int hashCode() {
        // Hashes the packed long, whereas the game mixes x and z by its own formula; equality
        // works the same.
        return Long.hashCode(func_201841_a());
    }

    @Override
    public String toString() {
        return "[" + field_77276_a + ", " + field_77275_b + "]";
    }
}
