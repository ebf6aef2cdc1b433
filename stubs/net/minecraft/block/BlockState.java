// Stand-in for Minecraft's BlockState: a block with property values; interned by its block.
package net.minecraft.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.fluid.FluidState;
import net.minecraft.state.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block func_177230_c() {
        return block;
    }

    public Material func_185904_a() {
        return block.getMaterial();
    }

    public boolean func_196958_f() {
        return block.getMaterial() == Material.AIR;
    }

    public boolean func_203425_a(Block other) {
        return block == other;
    }

    public boolean hasTileEntity() {
        return block.hasTileEntity(this);
    }

    public FluidState func_204520_s() {
        return block.getMaterial() == Material.WATER ? FluidState.WATER : FluidState.EMPTY;
    }

    @SuppressWarnings("unchecked")

    public <T extends Comparable<T>, V extends T> BlockState func_206870_a(Property<T> property, V value) {
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // Any property is added here, where Minecraft throws for a property that the block's state
        // container lacks.
        changed.put(property, value);
        return block.stateFor(changed);
    }

    @Override
    public String toString() {
        return block.getRegistryName() + (values.isEmpty() ? "" : values.toString());
    }
}
