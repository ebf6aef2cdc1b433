// Part of the stand-in host: the start. Loads the mods (CLIENT), starts a server on a seed (the
// first argument, else a default), logs in an op player named Player, then runs each line of
// standard input as a command of that player and prints what the player is told. End of input
// stops the server.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws IOException {
        long seed = 20261217L;
        if (args.length > 0) {
            try {
                seed = Long.parseLong(args[0]);
            } catch (NumberFormatException e) {
                seed = args[0].hashCode();
            }
        }
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer("console", seed);
        ServerPlayerEntity player = server.func_184103_al().login("Player", 4);
        System.out.println("Seed " + seed + ". Logged in as Player; type commands, e.g. /journeyjournal coords");
        int printed = print(player, 0);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line.trim());
            server.func_195571_aL().func_197059_a(player.func_195051_bN(), line.trim());
            printed = print(player, printed);
        }
        server.stop();
    }

    private static int print(ServerPlayerEntity player, int from) {
        List<PlayerEntity.Message> messages = player.getMessages();
        for (int i = from; i < messages.size(); i++)
            System.out.println(messages.get(i));
        return messages.size();
    }
}
