// Stand-in for Forge's FMLJavaModLoadingContext: gives the mod being constructed its MOD bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get() {
        return CURRENT.get();
    }

    /** Set by the loader while a mod's constructor runs. */
    public static void set(FMLJavaModLoadingContext context) {
        if (context == null) CURRENT.remove();
        else CURRENT.set(context);
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
