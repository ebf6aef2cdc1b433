// Stand-in for Minecraft's ITag: a set of values.
package net.minecraft.tags;

public interface ITag<T> {
    boolean func_230235_a_(T value);
}
