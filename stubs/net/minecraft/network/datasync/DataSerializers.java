// Stand-in for Minecraft's DataSerializers.
package net.minecraft.network.datasync;

public class DataSerializers {
    public static final IDataSerializer<Float> field_187193_c = new IDataSerializer<Float>() {
    };
}
