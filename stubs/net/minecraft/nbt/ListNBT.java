// Stand-in for Minecraft's ListNBT: an ordered list of tags of one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListNBT extends AbstractList<INBT> implements INBT {
    private final List<INBT> tags = new ArrayList<>();

    @Override
    public INBT get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public INBT set(int index, INBT tag) {
        return tags.set(index, tag);
    }

    @Override
    public void add(int index, INBT tag) {
        // Accepts a tag of any type; Minecraft's list throws when the type of a new tag differs
        // from the type of its elements.
        tags.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        return tags.remove(index);
    }

    /** The type id of the elements, 0 while empty. */
    public int func_230528_d__() {
        return tags.isEmpty() ? 0 : tags.get(0).func_74732_a();
    }

    public CompoundNBT func_150305_b(int index) {
        INBT tag = index >= 0 && index < tags.size() ? tags.get(index) : null;
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    @Override
    public byte func_74732_a() {
        return 9;
    }

    @Override
    public ListNBT func_74737_b() {
        ListNBT copy = new ListNBT();
        for (INBT tag : tags)
            copy.add(tag.func_74737_b());
        return copy;
    }
}
