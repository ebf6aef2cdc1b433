// Stand-in for Minecraft's ItemStack: an item, a count and an optional tag.
package net.minecraft.item;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.IItemProvider;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((IItemProvider) null);

    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        func_190920_e(count + amount);
    }

    public void func_190918_g(int amount) {
        func_190917_f(-amount);
    }

    /** Splits off up to amount items into a new stack. */
    public ItemStack func_77979_a(int amount) {
        int taken = Math.min(amount, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split.func_190926_b() ? field_190927_a : split;
    }

    public int func_77976_d() {
        return func_77973_b().func_77639_j();
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.func_74737_b();
        return copy;
    }

    public boolean func_77942_o() {
        return !func_190926_b() && tag != null && !tag.func_150296_c().isEmpty();
    }

    public CompoundNBT func_77978_p() {
        return tag;
    }

    public void func_77982_d(CompoundNBT tag) {
        this.tag = tag;
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) tag = new CompoundNBT();
        return tag;
    }

    public void func_77966_a(Enchantment enchantment, int level) {
        ListNBT enchantments = func_196082_o().func_150295_c("Enchantments", 10);
        CompoundNBT entry = new CompoundNBT();
        entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
        entry.func_74777_a("lvl", (short) level);
        enchantments.add(entry);
        tag.func_218657_a("Enchantments", enchantments);
    }

    public ITextComponent func_200301_q() {
        // This ignores a custom name in the display tag, which vanilla shows in place of the
        // item's name.
        return func_77973_b().func_200295_i(this);
    }

    public void func_77945_a(World world, Entity entity, int slot, boolean selected) {
        if (!func_190926_b()) item.func_77663_a(this, world, entity, slot, selected);
    }

    public ActionResult<ItemStack> func_77957_a(World world, PlayerEntity player, Hand hand) {
        return func_77973_b().func_77659_a(world, player, hand);
    }

    public ActionResultType func_196084_a(ItemUseContext context) {
        // This calls the item hook directly, without vanilla's adventure-mode placement check or
        // its item-use statistic.
        return func_77973_b().func_195939_a(context);
    }

    /** Same item and equal tags, so the two can share a stack. */
    public static boolean func_195929_a(ItemStack a, ItemStack b) {
        if (a.func_77973_b() != b.func_77973_b()) return false;
        CompoundNBT tagA = a.func_77942_o() ? a.tag : null;
        CompoundNBT tagB = b.func_77942_o() ? b.tag : null;
        return tagA == null ? tagB == null : tagA.equals(tagB);
    }

    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        nbt.func_74778_a("id", String.valueOf(ForgeRegistries.ITEMS.getKey(func_77973_b())));
        // Written as an int here, while vanilla stores Count as a byte.
        nbt.func_74768_a("Count", func_190916_E());
        if (tag != null) nbt.func_218657_a("tag", tag.func_74737_b());
        return nbt;
    }

    public static ItemStack func_199557_a(CompoundNBT nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        if (item == null) return field_190927_a;
        ItemStack stack = new ItemStack(item, nbt.func_74762_e("Count"));
        if (nbt.func_74764_b("tag")) stack.tag = nbt.func_74775_l("tag").func_74737_b();
        return stack;
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_77973_b();
    }
}
