// Stand-in for Minecraft's CompoundNBT: named tags; missing keys read as 0, false, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT implements INBT {
    /**
     * Keys keep their insertion order here; Minecraft's compound keeps them in a hash map, which
     * has no set order.
     */
    private final Map<String, INBT> tags = new LinkedHashMap<>();

    public Set<String> func_150296_c() {
        return tags.keySet();
    }

    public INBT func_218657_a(String key, INBT tag) {
        return tags.put(key, tag);
    }

    public boolean func_74764_b(String key) {
        return tags.containsKey(key);
    }

    public void func_82580_o(String key) {
        tags.remove(key);
    }

    private Object value(String key) {
        INBT tag = tags.get(key);
        return tag instanceof ValueNBT ? ((ValueNBT) tag).getValue() : null;
    }

    private Number number(String key) {
        Object value = value(key);
        return value instanceof Number ? (Number) value : 0;
    }

    public void func_74757_a(String key, boolean value) {
        tags.put(key, new ValueNBT(ValueNBT.BYTE, (byte) (value ? 1 : 0)));
    }

    public boolean func_74767_n(String key) {
        return number(key).byteValue() != 0;
    }

    public void func_74777_a(String key, short value) {
        tags.put(key, new ValueNBT(ValueNBT.SHORT, value));
    }

    public short func_74765_d(String key) {
        return number(key).shortValue();
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, new ValueNBT(ValueNBT.INT, value));
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void func_74772_a(String key, long value) {
        tags.put(key, new ValueNBT(ValueNBT.LONG, value));
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public void func_74776_a(String key, float value) {
        tags.put(key, new ValueNBT(ValueNBT.FLOAT, value));
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public void func_74780_a(String key, double value) {
        tags.put(key, new ValueNBT(ValueNBT.DOUBLE, value));
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public void func_74778_a(String key, String value) {
        tags.put(key, new ValueNBT(ValueNBT.STRING, value));
    }

    public String func_74779_i(String key) {
        Object value = value(key);
        return value instanceof String ? (String) value : "";
    }

    public void func_74783_a(String key, int[] value) {
        tags.put(key, new ValueNBT(ValueNBT.INT_ARRAY, value));
    }

    public int[] func_74759_k(String key) {
        Object value = value(key);
        return value instanceof int[] ? (int[]) value : new int[0];
    }

    /** A UUID is stored as an array of four ints. */
    public void func_186854_a(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        func_74783_a(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public boolean func_186855_b(String key) {
        return func_74759_k(key).length == 4;
    }

    public UUID func_186857_a(String key) {
        int[] ints = func_74759_k(key);
        if (ints.length != 4) throw new IllegalArgumentException("Expected a UUID under " + key);
        return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
    }

    public CompoundNBT func_74775_l(String key) {
        INBT tag = tags.get(key);
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    /** The list under key when its elements have the given type id (or it is empty), else a new empty list. */
    public ListNBT func_150295_c(String key, int type) {
        INBT tag = tags.get(key);
        if (tag instanceof ListNBT) {
            ListNBT list = (ListNBT) tag;
            if (list.isEmpty() || list.func_230528_d__() == type) return list;
        }
        return new ListNBT();
    }

    @Override
    public byte func_74732_a() {
        return 10;
    }

    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        for (Map.Entry<String, INBT> entry : tags.entrySet())
            copy.tags.put(entry.getKey(), entry.getValue().func_74737_b());
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundNBT && ((CompoundNBT) other).tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        // Gives Java's map text, such as {a=1}, unlike Minecraft, which gives SNBT text with typed
        // suffixes, such as {a:1b}.
        return tags.toString();
    }
}
