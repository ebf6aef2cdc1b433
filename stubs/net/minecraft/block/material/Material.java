// Stand-in for Minecraft's Material: whether a block is a liquid and whether it blocks movement.
package net.minecraft.block.material;

public class Material {
    public static final Material AIR = new Material(false, false, PushReaction.NORMAL);
    public static final Material WATER = new Material(true, false, PushReaction.DESTROY);
    public static final Material PLANTS = new Material(false, false, PushReaction.DESTROY);
    public static final Material LEAVES = new Material(false, true, PushReaction.DESTROY);
    public static final Material ROCK = new Material(false, true, PushReaction.NORMAL);
    public static final Material EARTH = new Material(false, true, PushReaction.NORMAL);
    public static final Material SAND = new Material(false, true, PushReaction.NORMAL);
    public static final Material WOOD = new Material(false, true, PushReaction.NORMAL);
    public static final Material IRON = new Material(false, true, PushReaction.NORMAL);

    private final boolean liquid;
    private final boolean solid;
    private final PushReaction pushReaction;

    /**
     * Only liquid, movement blocking and push reaction are kept; Minecraft's materials also carry
     * colour, flammability, replaceability, opacity and the need for a tool.
     */
    public Material(boolean liquid, boolean solid, PushReaction pushReaction) {
        this.liquid = liquid;
        this.solid = solid;
        this.pushReaction = pushReaction;
    }

    public boolean func_76224_d() {
        return liquid;
    }

    public boolean func_76230_c() {
        return solid;
    }

    public PushReaction func_198439_i() {
        return pushReaction;
    }
}
