// Stand-in for Minecraft's Fluid.
package net.minecraft.fluid;

public class Fluid {
    private final String name;

    public Fluid(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
