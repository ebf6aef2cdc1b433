// Stand-in for Forge's DistExecutor: runs code only on the loaded Dist.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import host.ModLoader;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (ModLoader.dist() == dist) toRun.get().run();
    }
}
