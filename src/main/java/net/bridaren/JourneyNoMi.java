/*
 * Mod entry point. The constructor takes the mod event bus from the loading context and passes it
 * to each registry holder so their entries register with it, then sets up the ocean network
 * channel, which takes no bus.
 */
package net.bridaren;

import net.bridaren.init.JourneyBlocks;
import net.bridaren.init.JourneyContainers;
import net.bridaren.init.JourneyEntities;
import net.bridaren.init.JourneyItems;
import net.bridaren.init.JourneyRecipes;
import net.bridaren.init.JourneyTileEntities;
import net.bridaren.ocean.network.OceanNetwork;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(JourneyNoMi.MOD_ID)
public class JourneyNoMi {

    public static final String MOD_ID = "journeynomi";

    public JourneyNoMi() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JourneyBlocks.register(bus);
        JourneyItems.register(bus);
        JourneyEntities.register(bus);
        JourneyTileEntities.register(bus);
        JourneyContainers.register(bus);
        JourneyRecipes.register(bus);
        OceanNetwork.register();
    }
}
