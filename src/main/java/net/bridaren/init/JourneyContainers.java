/*
 * Declares two container types in a deferred register. IForgeContainerType.create wraps each
 * container constructor so that the client can build it from the extra data the server sends with
 * the open request.
 */
package net.bridaren.init;

import net.bridaren.container.DevilFruitChoiceContainer;
import net.bridaren.container.OnePieceChestContainer;
import net.minecraft.inventory.container.ContainerType;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class JourneyContainers {
	public static final DeferredRegister<ContainerType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, "journeynomi");

	public static final RegistryObject<ContainerType<OnePieceChestContainer>> ONE_PIECE_CHEST = CONTAINERS.register("one_piece_chest",
			() -> IForgeContainerType.create(OnePieceChestContainer::new));
	public static final RegistryObject<ContainerType<DevilFruitChoiceContainer>> DEVIL_FRUIT_CHOICE = CONTAINERS.register("devil_fruit_choice",
			() -> IForgeContainerType.create(DevilFruitChoiceContainer::new));

	/**
	 * Must be called with the mod event bus for both types to be created during registration.
	 */
	public static void register(IEventBus bus) {
		CONTAINERS.register(bus);
	}
}
