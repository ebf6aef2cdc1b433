// Stand-in for Minecraft's Property: a named block state property.
package net.minecraft.state;

public abstract class Property<T extends Comparable<T>> {
}
