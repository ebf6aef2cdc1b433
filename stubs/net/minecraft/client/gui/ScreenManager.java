// Stand-in for Minecraft's ScreenManager: the screen factory of each container type.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

public class ScreenManager {
    private static final Map<ContainerType<?>, IScreenFactory<?, ?>> FACTORIES = new HashMap<>();

    public static <M extends Container, U extends Screen> void func_216911_a(ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
        // A second registration for the same type replaces the first in this stub, where Minecraft
        // throws an IllegalStateException.
        FACTORIES.put(type, factory);
    }

    public static boolean hasFactory(ContainerType<?> type) {
        return FACTORIES.containsKey(type);
    }

    /** The screen for an opened container, or null when its type has no factory. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(ContainerType<?> type, Container container, PlayerInventory inventory, ITextComponent title) {
        IScreenFactory factory = FACTORIES.get(type);
        return factory == null ? null : (Screen) factory.create(container, inventory, title);
    }

    public interface IScreenFactory<T extends Container, U extends Screen> {
        U create(T container, PlayerInventory inventory, ITextComponent title);
    }
}
