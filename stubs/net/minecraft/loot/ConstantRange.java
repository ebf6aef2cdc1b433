// Stand-in for Minecraft's ConstantRange.
package net.minecraft.loot;

import java.util.Random;

public class ConstantRange implements IRandomRange {
    private final int value;

    public ConstantRange(int value) {
        this.value = value;
    }

    public static ConstantRange func_215835_a(int value) {
        return new ConstantRange(value);
    }

    @Override
    public int func_186511_a(Random random) {
        return value;
    }
}
