// Stand-in for the cartaddon mod: registers the items and entities this mod looks up.
package net.mrmagicalcart.cartaddon;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.mrmagicalcart.cartaddon.init.CartEntities;
import net.mrmagicalcart.cartaddon.init.CartItems;

@Mod("cartaddon")
public class CartAddon {
    public CartAddon() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        CartItems.ITEMS.register(bus);
        CartEntities.ENTITIES.register(bus);
    }
}
