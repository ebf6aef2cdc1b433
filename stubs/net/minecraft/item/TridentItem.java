// Stand-in for Minecraft's TridentItem: a weapon kind, told apart by its class.
package net.minecraft.item;

public class TridentItem extends Item {
    public TridentItem(Item.Properties properties) {
        super(properties);
    }
}
