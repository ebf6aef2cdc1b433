// Stand-in for Forge's NetworkEvent: the context a message handler gets.
package net.minecraftforge.fml.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.entity.player.ServerPlayerEntity;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayerEntity sender;
        private boolean packetHandled;

        public Context(ServerPlayerEntity sender) {
            this.sender = sender;
        }

        /** Runs the work on the main thread, which in the stand-in is this one. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            this.packetHandled = handled;
        }

        public boolean getPacketHandled() {
            return packetHandled;
        }

        public ServerPlayerEntity getSender() {
            return sender;
        }
    }
}
