// Stand-in for mineminenomi's AkumaNoMiItem: a Devil Fruit item.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.item.Item;

public class AkumaNoMiItem extends Item {
    public AkumaNoMiItem() {
        super(new Item.Properties().func_200917_a(1));
    }
}
