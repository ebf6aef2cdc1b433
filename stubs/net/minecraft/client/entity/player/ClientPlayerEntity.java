// Stand-in for Minecraft's ClientPlayerEntity: the client's copy of the local server player,
// synced (inventory copies, position, facing) before each client-side action.
package net.minecraft.client.entity.player;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

public class ClientPlayerEntity extends PlayerEntity {
    private final ServerPlayerEntity server;

    public ClientPlayerEntity(ClientWorld world, ServerPlayerEntity server) {
        super(world, server.func_200200_C_().getString());
        this.server = server;
        sync();
    }

    public void sync() {
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++)
            field_71071_by.func_70299_a(i, server.field_71071_by.func_70301_a(i).func_77946_l());
        field_71071_by.field_70461_c = server.field_71071_by.field_70461_c;
        func_70012_b(server.func_226277_ct_(), server.func_226278_cu_(), server.func_226281_cx_(), server.field_70177_z, server.field_70125_A);
        setCreative(server.func_184812_l_());
    }
}
