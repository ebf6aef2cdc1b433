// Stand-in for Minecraft's SwordItem: a weapon kind, told apart by its class.
package net.minecraft.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}
