// Stand-in for Minecraft's AxeItem: a weapon kind, told apart by its class.
package net.minecraft.item;

public class AxeItem extends Item {
    public AxeItem(Item.Properties properties) {
        super(properties);
    }
}
