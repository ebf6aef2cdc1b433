/*
 * Only when world.field_72995_K is false and the player is a ServerPlayerEntity, this item
 * collects every registered AkumaNoMiItem id and opens a DevilFruitChoiceContainer through
 * NetworkHooks.openGui. The server-side container from createMenu and the extra data buffer are
 * both built from the same sorted id list. The buffer carries the hand as 0 or 1, the list size,
 * then each id, so the other side can rebuild a matching list. Nothing is consumed, and the held
 * stack is returned in the result.
 */
package net.bridaren.item;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nullable;

import net.bridaren.container.DevilFruitChoiceContainer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitChoiceBoxItem extends Item {

    public DevilFruitChoiceBoxItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // The instanceof check guards the cast below, since openGui takes a ServerPlayerEntity.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            // Computed once per use and captured by both the provider and the buffer writer, so
            // the container and the written data list the same ids in the same order.
            List<ResourceLocation> fruits = getFruits();

            INamedContainerProvider provider = new INamedContainerProvider() {
                @Override
                public ITextComponent func_145748_c_() {
                    return new StringTextComponent("Choose a Devil Fruit");
                }

                @Nullable
                @Override
                public Container createMenu(int id, PlayerInventory inventory, PlayerEntity player) {
                    // Each call builds a new container from the captured hand and fruit list.
                    return new DevilFruitChoiceContainer(id, inventory, hand, fruits);
                }
            };

            // Client container is built from the hand index and the fruit list
            NetworkHooks.openGui(serverPlayer, provider, buffer -> {
                // The write order is fixed: hand index, count, then ids, and any reader of this
                // buffer must read in that order. For example, the off hand with three fruits
                // writes 1, 3, then three ids.
                buffer.writeInt(hand == Hand.MAIN_HAND ? 0 : 1);
                buffer.writeInt(fruits.size());
                for (ResourceLocation fruit : fruits)
                    buffer.func_192572_a(fruit);
            });
        }

        return ActionResult.func_233538_a_(stack, world.field_72995_K);
    }

    /**
     * Scans the whole item registry on every call and skips any item that is not an AkumaNoMiItem
     * or has no key. Sorting by the full id string gives an order that does not depend on registry
     * iteration. For example, "a:x" always comes before "b:x".
     */
    private static List<ResourceLocation> getFruits() {
        List<ResourceLocation> fruits = new ArrayList<>();

        for (Item item : ForgeRegistries.ITEMS) {
            if (!(item instanceof AkumaNoMiItem))
                continue;

            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            if (id != null)
                fruits.add(id);
        }

        fruits.sort(Comparator.comparing(ResourceLocation::toString));
        return fruits;
    }
}
