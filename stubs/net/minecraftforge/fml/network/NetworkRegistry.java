// Stand-in for Forge's NetworkRegistry: a channel is usable when both sides accept its version.
package net.minecraftforge.fml.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
                                                 Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        String protocol = version.get();
        return new SimpleChannel(name, clientAccepted.test(protocol) && serverAccepted.test(protocol));
    }
}
