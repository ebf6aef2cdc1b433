// Stand-in for Forge's SimpleChannel: in process, a message sent is encoded to a PacketBuffer
// (its index first), decoded and handed to its handler.
package net.minecraftforge.fml.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final boolean versionAccepted;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, boolean versionAccepted) {
        this.name = name;
        this.versionAccepted = versionAccepted;
    }

    public <MSG> void registerMessage(int index, Class<MSG> type, BiConsumer<MSG, PacketBuffer> encoder,
                                      Function<PacketBuffer, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        Message<MSG> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /**
     * The target is ignored, and the message is encoded, decoded and handled at once on this
     * thread, where Forge sends it over the network to the target's side.
     */
    @SuppressWarnings("unchecked")
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (!versionAccepted) throw new IllegalStateException("Channel " + name + " rejected its protocol version");
        Message<MSG> codec = (Message<MSG>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        PacketBuffer buffer = new PacketBuffer(Unpooled.buffer());
        buffer.func_150787_b(codec.index);
        codec.encoder.accept(message, buffer);
        receive(buffer);
    }

    @SuppressWarnings("unchecked")
    private <MSG> void receive(PacketBuffer buffer) {
        Message<MSG> codec = (Message<MSG>) byIndex.get(buffer.func_150792_a());
        MSG decoded = codec.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler.accept(decoded, () -> context);
    }

    private static final class Message<MSG> {
        private final int index;
        private final BiConsumer<MSG, PacketBuffer> encoder;
        private final Function<PacketBuffer, MSG> decoder;
        private final BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler;

        private Message(int index, BiConsumer<MSG, PacketBuffer> encoder, Function<PacketBuffer, MSG> decoder,
                        BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
            this.index = index;
            this.encoder = encoder;
            this.decoder = decoder;
            this.handler = handler;
        }
    }
}
