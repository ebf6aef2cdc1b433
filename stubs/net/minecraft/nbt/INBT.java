// Stand-in for Minecraft's INBT: a tag with a type id that can be deep-copied.
package net.minecraft.nbt;

public interface INBT {
    byte func_74732_a();

    INBT func_74737_b();
}
