// Stand-in for Minecraft's IRandomRange.
package net.minecraft.loot;

import java.util.Random;

public interface IRandomRange {
    int func_186511_a(Random random);
}
