// Stand-in for Minecraft's BowItem: a weapon kind, told apart by its class.
package net.minecraft.item;

public class BowItem extends Item {
    public BowItem(Item.Properties properties) {
        super(properties);
    }
}
