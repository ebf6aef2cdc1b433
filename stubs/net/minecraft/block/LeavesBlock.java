// Stand-in for Minecraft's LeavesBlock.
package net.minecraft.block;

import net.minecraft.state.BooleanProperty;

public class LeavesBlock extends Block {
    /**
     * Minecraft's leaves also have a distance property.
     */
    public static final BooleanProperty field_208495_b = BooleanProperty.func_177716_a("persistent");

    public LeavesBlock(AbstractBlock.Properties properties) {
        super(properties);
    }
}
