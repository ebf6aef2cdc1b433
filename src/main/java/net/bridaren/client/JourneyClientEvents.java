/*
 * Client-side setup on the mod event bus that links common registrations to client visuals: the
 * whirlpool entity gets its renderer, and the two container types get the screens the client opens
 * for them.
 */
package net.bridaren.client;

import net.bridaren.JourneyNoMi;
import net.bridaren.client.renderer.WhirlpoolRenderer;
import net.bridaren.client.screen.DevilFruitChoiceScreen;
import net.bridaren.client.screen.OnePieceChestScreen;
import net.bridaren.init.JourneyContainers;
import net.bridaren.init.JourneyEntities;
import net.minecraft.client.gui.ScreenManager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Dist.CLIENT keeps this subscriber from being loaded on a dedicated server, where the screen and
 * renderer classes are not available.
 */
@Mod.EventBusSubscriber(modid = JourneyNoMi.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class JourneyClientEvents {

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        RenderingRegistry.registerEntityRenderingHandler(JourneyEntities.WHIRLPOOL.get(), WhirlpoolRenderer::new);
        // enqueueWork runs the screen registration on the main thread after parallel mod setup,
        // rather than during it.
        event.enqueueWork(() -> {
            ScreenManager.func_216911_a(JourneyContainers.ONE_PIECE_CHEST.get(),
                    (container, inventory, title) -> new OnePieceChestScreen(container, inventory, title));
            ScreenManager.func_216911_a(JourneyContainers.DEVIL_FRUIT_CHOICE.get(),
                    (container, inventory, title) -> new DevilFruitChoiceScreen(container, inventory, title));
        });
    }
}
