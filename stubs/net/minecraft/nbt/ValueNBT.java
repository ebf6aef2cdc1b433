// Stand-in for Minecraft's primitive tags (byte, short, int, long, float, double, string, int array):
// one class holding the type id and the value.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

public final class ValueNBT implements INBT {
    public static final byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, STRING = 8, INT_ARRAY = 11;

    private final byte type;
    private final Object value;

    ValueNBT(byte type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public byte func_74732_a() {
        return type;
    }

    @Override
    public INBT func_74737_b() {
        return type == INT_ARRAY ? new ValueNBT(type, ((int[]) value).clone()) : this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ValueNBT)) return false;
        ValueNBT tag = (ValueNBT) other;
        return tag.type == type && (type == INT_ARRAY ? Arrays.equals((int[]) value, (int[]) tag.value) : Objects.equals(value, tag.value));
    }

    @Override
    public int hashCode() {
        return type == INT_ARRAY ? Arrays.hashCode((int[]) value) : Objects.hashCode(value);
    }

    @Override
    public String toString() {
        // Prints the bare value, unlike Minecraft, whose text adds a type suffix such as 1b,
        // quotes strings and writes int arrays as [I;1,2].
        return type == INT_ARRAY ? Arrays.toString((int[]) value) : String.valueOf(value);
    }
}
