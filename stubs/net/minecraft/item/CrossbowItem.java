// Stand-in for Minecraft's CrossbowItem: a weapon kind, told apart by its class.
package net.minecraft.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }
}
