// Stand-in for Minecraft's VoxelShape: a single box in block units.
package net.minecraft.util.math.shapes;

import net.minecraft.util.math.AxisAlignedBB;

public class VoxelShape {
    public VoxelShape(AxisAlignedBB box) {
    }
}
