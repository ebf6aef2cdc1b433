/*
 * Client-side Forge handlers that thicken and darken the fog while RoughSeasClientState reports
 * level-five rough seas, and reset that state when the player logs out.
 */
package net.bridaren.ocean.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class RoughSeasClientEvents {
    @SubscribeEvent
    public static void onFogDensity(EntityViewRenderEvent.FogDensity event) {
        if (!RoughSeasClientState.hasLevelFiveFog())
            return;

        // Forge applies the set density only when the event is canceled.
        event.setDensity(0.14F);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(EntityViewRenderEvent.FogColors event) {
        if (!RoughSeasClientState.hasLevelFiveFog())
            return;

        // Each channel is scaled down and blue least, e.g. 0.5 becomes 0.10 for red but 0.15 for
        // blue.
        event.setRed(event.getRed() * 0.20F);
        event.setGreen(event.getGreen() * 0.24F);
        event.setBlue(event.getBlue() * 0.30F);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggedOutEvent event) {
        // Cleared so that fog from one server does not persist into the next world.
        RoughSeasClientState.clear();
    }
}
