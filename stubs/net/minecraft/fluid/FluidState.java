// Stand-in for Minecraft's FluidState: the fluid in a block.
package net.minecraft.fluid;

import net.minecraft.tags.ITag;

public class FluidState {
    /**
     * Vanilla FluidState has no such constants.
     */
    public static final FluidState EMPTY = new FluidState(Fluids.field_204541_a);
    public static final FluidState WATER = new FluidState(Fluids.field_204546_a);

    private final Fluid fluid;

    private FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean func_206884_a(ITag<Fluid> tag) {
        return tag.func_230235_a_(fluid);
    }
}
