// Stand-in for Minecraft's PlayerController: sends container clicks and buttons to the server's
// container of the same window.
package net.minecraft.client.multiplayer;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;

public class PlayerController {
    private final ServerPlayerEntity server;

    public PlayerController(ServerPlayerEntity server) {
        this.server = server;
    }

    private Container serverContainer(int windowId) {
        Container container = server.field_71070_bA;
        return container != null && container.field_75152_c == windowId ? container : null;
    }

    public void func_78756_a(int windowId, int button) {
        Container container = serverContainer(windowId);
        if (container != null) container.func_75140_a(server, button);
    }

    /** Clicks the client's container, then the server's. */
    public void func_187098_a(int windowId, int slotId, int mouseButton, ClickType type, PlayerEntity player) {
        // The stub calls the server's container directly and skips a side whose window id differs;
        // Minecraft clicks the client's open container unchecked and sends a packet.
        if (player.field_71070_bA != null && player.field_71070_bA.field_75152_c == windowId)
            player.field_71070_bA.func_184996_a(slotId, mouseButton, type, player);
        Container container = serverContainer(windowId);
        if (container != null) container.func_184996_a(slotId, mouseButton, type, server);
    }
}
