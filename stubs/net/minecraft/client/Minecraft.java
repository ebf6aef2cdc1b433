// Stand-in for Minecraft's client (CLIENT loads only): the open screen, the player controller, the
// font, textures and entity renderers, and the connection to the integrated server's player. A
// frame draws the open screen into an image (GUI 427 x 240 at scale 2), renders each entity that
// has a renderer into recording buffers, and posts the fog events.
package net.minecraft.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    /**
     * The GUI size and scale are fixed here; Minecraft derives them from the window and the GUI
     * scale option, so an 854 by 480 window at scale 2 gives this same 427 by 240.
     */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    public static final int GUI_SCALE = 2;
    public static final float DEFAULT_FOG_DENSITY = 0.1F;
    public static final float[] DEFAULT_FOG_COLOR = {0.7F, 0.82F, 1.0F};

    private static Minecraft instance;

    public PlayerController field_71442_b;
    public ClientPlayerEntity field_71439_g;
    public ClientWorld field_71441_e;
    public Screen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final EntityRendererManager renderManager = new EntityRendererManager();
    private ServerPlayerEntity serverPlayer;
    public int mouseX = -1;
    public int mouseY = -1;
    /** What the last frame rendered and the fog it used. */
    public IRenderTypeBuffer.Impl lastBuffers;
    public float fogDensity;
    public float[] fogColor;

    public static void create() {
        instance = new Minecraft();
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }

    /**
     * Sets the screen without posting Forge's GuiOpenEvent or calling the old screen's onClose,
     * which Minecraft's displayGuiScreen does; a null screen leaves no screen even with no world.
     */
    public void func_147108_a(Screen screen) {
        field_71462_r = screen;
        if (screen != null) screen.func_231158_b_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void connect(ServerPlayerEntity player) {
        serverPlayer = player;
        field_71441_e = new ClientWorld(player.func_71121_q());
        field_71439_g = new ClientPlayerEntity(field_71441_e, player);
        field_71442_b = new PlayerController(player);
    }

    public boolean isConnectedTo(ServerPlayerEntity player) {
        return serverPlayer == player;
    }

    /** Posts ClientPlayerNetworkEvent.LoggedOutEvent and drops the world and player. */
    public void disconnect() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        field_71462_r = null;
        field_71439_g = null;
        field_71441_e = null;
        field_71442_b = null;
        serverPlayer = null;
    }

    /** The client side of using the held item. */
    public void useItem(Hand hand) {
        field_71439_g.sync();
        ItemStack stack = field_71439_g.func_184586_b(hand);
        // Only the client copy's item use runs; nothing goes to the server as Minecraft's player
        // controller would send it.
        if (!stack.func_190926_b()) stack.func_77957_a(field_71441_e, field_71439_g, hand);
    }

    /** Builds the client container from the extra data and opens its registered screen. */
    public void openContainer(ContainerType<?> type, int windowId, ITextComponent title, PacketBuffer extraData) {
        field_71439_g.sync();
        Container container = type.create(windowId, field_71439_g.field_71071_by, extraData);
        field_71439_g.field_71070_bA = container;
        Screen screen = ScreenManager.create(type, container, field_71439_g.field_71071_by, title);
        if (screen != null) func_147108_a(screen);
    }

    /** The server closed this player's container: the client's closes too. */
    public void closeContainerOf(ServerPlayerEntity player) {
        if (!isConnectedTo(player)) return;
        field_71439_g.field_71070_bA = null;
        if (field_71462_r instanceof IHasContainer) field_71462_r = null;
    }

    /** The player closed a container screen. */
    public void closeContainerScreen() {
        serverPlayer.func_71053_j();
        field_71462_r = null;
    }

    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.scale(GUI_SCALE, GUI_SCALE);
        EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(DEFAULT_FOG_DENSITY);
        fogDensity = MinecraftForge.EVENT_BUS.post(density) ? density.getDensity() : DEFAULT_FOG_DENSITY;
        EntityViewRenderEvent.FogColors colors = new EntityViewRenderEvent.FogColors(DEFAULT_FOG_COLOR[0], DEFAULT_FOG_COLOR[1], DEFAULT_FOG_COLOR[2]);
        MinecraftForge.EVENT_BUS.post(colors);
        fogColor = new float[] {colors.getRed(), colors.getGreen(), colors.getBlue()};
        graphics.setColor(new Color(fogColor[0], fogColor[1], fogColor[2]));
        graphics.fillRect(0, 0, GUI_WIDTH, GUI_HEIGHT);
        AbstractGui.setCanvas(graphics);
        field_71466_p.drawn.clear();
        try {
            lastBuffers = new IRenderTypeBuffer.Impl();
            if (field_71441_e != null) renderEntities();
            if (field_71462_r != null) field_71462_r.func_230430_a_(new MatrixStack(), mouseX, mouseY, 0.0F);
        } finally {
            AbstractGui.setCanvas(null);
            graphics.dispose();
        }
        return image;
    }

    @SuppressWarnings("unchecked")
    private void renderEntities() {
        field_71439_g.sync();
        for (Entity entity : field_71441_e.getAllEntities()) {
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) renderManager.func_78713_a(entity);
            if (renderer == null) continue;
            MatrixStack matrixStack = new MatrixStack();
            matrixStack.func_227861_a_(entity.func_226277_ct_() - field_71439_g.func_226277_ct_(),
                    entity.func_226278_cu_() - field_71439_g.func_226280_cw_(), entity.func_226281_cx_() - field_71439_g.func_226281_cx_());
            // Every entity gets the same fixed packed light value, where Minecraft passes each
            // entity's own light from the world.
            renderer.func_225623_a_(entity, entity.field_70177_z, 0.0F, matrixStack, lastBuffers, 0xF000F0);
        }
    }
}
