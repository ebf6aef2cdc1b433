// Stand-in for Minecraft's CommandSource: who runs a command, where, and with what permission.
package net.minecraft.command;

import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class CommandSource {
    private static final UUID NIL = new UUID(0L, 0L);

    private final ICommandSource source;
    private final ServerWorld world;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSource(ICommandSource source, ServerWorld world, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source;
        this.world = world;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (!(entity instanceof ServerPlayerEntity)) throw new CommandSyntaxException("A player is required to run this command here");
        return (ServerPlayerEntity) entity;
    }

    public ServerWorld func_197023_e() {
        return world;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        // Always sent, with allowLogging ignored; Minecraft first checks the source's feedback
        // setting and, with allowLogging, also reports to operators.
        source.func_145747_a(message, NIL);
    }

    public void func_197021_a(ITextComponent message) {
        // Always sent; Minecraft first checks whether the source accepts errors.
        source.func_145747_a(new StringTextComponent("").func_230529_a_(message).func_240699_a_(TextFormatting.RED), NIL);
    }
}
