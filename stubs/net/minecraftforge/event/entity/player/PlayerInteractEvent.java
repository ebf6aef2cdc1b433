// Stand-in for Forge's PlayerInteractEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerInteractEvent extends PlayerEvent {
    private final Hand hand;
    private final BlockPos pos;

    protected PlayerInteractEvent(PlayerEntity player, Hand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    public Hand getHand() {
        return hand;
    }

    public BlockPos getPos() {
        return pos;
    }

    public World getWorld() {
        return getPlayer().field_70170_p;
    }

    @Cancelable
    public static class RightClickBlock extends PlayerInteractEvent {
        /**
         * Forge's event also carries the hit result and the use-block and use-item results, which
         * are absent here.
         */
        public RightClickBlock(PlayerEntity player, Hand hand, BlockPos pos) {
            super(player, hand, pos);
        }
    }
}
