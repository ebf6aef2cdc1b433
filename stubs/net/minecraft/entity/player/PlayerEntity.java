// Stand-in for Minecraft's PlayerEntity: inventory, held items, the open container, the messages
// it received, and the player tick (Forge's PlayerTickEvent around it).
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSource;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class PlayerEntity extends LivingEntity implements ICommandSource {
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    /** The open menu, or null when none is open. */
    public Container field_71070_bA;
    private final String name;
    /**
     * This is set with setCreative, which only the stub has, whereas Minecraft derives creative
     * mode from the game type.
     */
    private boolean creative;
    /**
     * Chat and action bar lines are kept in this list and read through getMessages; Minecraft has
     * no such list, and its server player sends the lines to the client.
     */
    private final List<Message> messages = new ArrayList<>();

    protected PlayerEntity(World world, String name) {
        super(EntityType.field_200729_aH, world);
        this.name = name;
    }

    @Override
    public ITextComponent func_200200_C_() {
        return new StringTextComponent(name);
    }

    @Override
    public double func_226280_cw_() {
        return func_226278_cu_() + 1.62D;
    }

    public ItemStack func_184586_b(Hand hand) {
        return hand == Hand.MAIN_HAND ? field_71071_by.func_70448_g() : field_71071_by.field_184439_c.get(0);
    }

    public ItemStack func_184614_ca() {
        return func_184586_b(Hand.MAIN_HAND);
    }

    public void func_184611_a(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        else field_71071_by.field_184439_c.set(0, stack);
    }

    public boolean func_184812_l_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** A chat line, or an action bar line when actionBar is set. */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        func_146105_b(message, false);
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** Drops a stack at the player's eyes; null for an empty stack. */
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        // Unlike Minecraft, the drop gets no throw motion and no pickup delay.
        ItemEntity entity = new ItemEntity(field_70170_p, func_226277_ct_(), func_226280_cw_() - 0.3D, func_226281_cx_(), stack);
        field_70170_p.func_217376_c(entity);
        return entity;
    }

    public void func_71053_j() {
        if (field_71070_bA != null) field_71070_bA.func_75134_a(this);
        field_71070_bA = null;
    }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        for (int i = 0; i < field_71071_by.func_70302_i_(); i++) {
            int slot = i < 36 ? i : i < 40 ? i - 36 : 0;
            field_71071_by.func_70301_a(i).func_77945_a(field_70170_p, this, slot, i == field_71071_by.field_70461_c);
        }
        if (!field_70170_p.field_72995_K && field_71070_bA != null && !field_71070_bA.func_75145_c(this)) func_71053_j();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    public static final class Message {
        public final ITextComponent text;
        public final boolean actionBar;

        public Message(ITextComponent text, boolean actionBar) {
            this.text = text;
            this.actionBar = actionBar;
        }

        @Override
        public String toString() {
            return (actionBar ? "[action bar] " : "") + text.getString();
        }
    }
}
