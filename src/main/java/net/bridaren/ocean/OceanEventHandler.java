/*
 * Connects the ocean systems to Forge server events. Each server player tick drives
 * OceanEventManager and then OceanTravelTracker. Logout, dimension change and death end any
 * running event, and only death and dimension change add the penalty cooldown. A join hook removes
 * entities tagged as temporary event spawns once their event id is no longer active. A
 * journeyocean command tree offers status, manual triggers, clear, reset and a registry scan.
 */
package net.bridaren.ocean;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "journeynomi", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OceanEventHandler
{
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only the END phase of a ServerPlayerEntity gets past this guard, so both tick calls
        // below run once per tick and can rely on the server-side cast.
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K || !(event.player instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        // The manager ticks before the tracker, so a cooldown started by an event ending in this
        // tick is already recorded when the tracker runs.
        OceanEventManager.tick(player);
        OceanTravelTracker.tick(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Logout cancels without a cooldown and then forgets the tracker entry, which releases
        // both per-player states; a dimension change resets the tracker data instead.
        OceanEventManager.cancel(player, false);
        OceanTravelTracker.forget(player);
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event)
    {
        if (!(event.getPlayer() instanceof ServerPlayerEntity))
            return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // A dimension change resets travel data rather than dropping it, then ends the event with
        // the 1200-tick penalty cooldown, so the reset does not clear the penalty.
        OceanTravelTracker.reset(player);
        OceanEventManager.cancel(player, true);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event)
    {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity))
            return;

        // Death counts as a penalised cancel: cleanup runs and ABANDON_COOLDOWN starts, the same
        // as walking away from an event.
        OceanEventManager.cancel((ServerPlayerEntity) event.getEntityLiving(), true);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinWorldEvent event)
    {
        if (event.getWorld().func_201670_d())
            return;

        // Only entities marked by OceanEventInstance.markTemporary are checked. If the stored id
        // matches no live event, the entity is removed. Because ACTIVE is an in-memory map, this
        // also covers tagged entities that are still in the world after their event ended or the
        // server restarted.
        if (!event.getEntity().getPersistentData().func_74767_n(OceanEventInstance.TEMPORARY_TAG))
            return;

        String eventId = event.getEntity().getPersistentData().func_74779_i(OceanEventInstance.EVENT_ID_TAG);
        // An empty stored id makes isKnownEvent return false, so a tagged entity with no id is
        // removed as well.
        if (!OceanEventManager.isKnownEvent(eventId))
            event.getEntity().func_70106_y();
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event)
    {
        // Every subcommand acts on the player running it. Each trigger aims along the tracker's
        // current direction and returns 1 on start or 0 on failure, which becomes the command
        // result.
        event.getDispatcher().register(Commands.func_197057_a("journeyocean")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("status").executes(context ->
                {
                    ServerPlayerEntity player = context.getSource().func_197035_h();
                    player.func_146105_b(new StringTextComponent(OceanTravelTracker.getStatus(player)).func_240699_a_(TextFormatting.AQUA), false);
                    return 1;
                }))
                .then(Commands.func_197057_a("trigger")
                        .then(Commands.func_197057_a("beast").executes(context ->
                        {
                            ServerPlayerEntity player = context.getSource().func_197035_h();
                            // A manual trigger goes through the same start path as random events,
                            // so it fails while another event is active for this player.
                            boolean started = OceanEventManager.startSeaBeast(player, OceanTravelTracker.getDirection(player));
                            player.func_146105_b(new StringTextComponent(started ? "Sea Beast event triggered." : "Could not trigger Sea Beast event.").func_240699_a_(started ? TextFormatting.GREEN : TextFormatting.RED), false);
                            return started ? 1 : 0;
                        }))
                        .then(Commands.func_197057_a("whirlpool").executes(context ->
                        {
                            ServerPlayerEntity player = context.getSource().func_197035_h();
                            boolean started = OceanEventManager.startWhirlpool(player, OceanTravelTracker.getDirection(player));
                            player.func_146105_b(new StringTextComponent(started ? "Whirlpool Field triggered." : "Could not trigger Whirlpool Field here.").func_240699_a_(started ? TextFormatting.AQUA : TextFormatting.RED), false);
                            return started ? 1 : 0;
                        }))
                        .then(Commands.func_197057_a("tornado").executes(context ->
                        {
                            ServerPlayerEntity player = context.getSource().func_197035_h();
                            boolean started = OceanEventManager.startTornado(player, OceanTravelTracker.getDirection(player));
                            player.func_146105_b(new StringTextComponent(started ? "Tornado Field triggered." : "Could not trigger Tornado Field here.").func_240699_a_(started ? TextFormatting.YELLOW : TextFormatting.RED), false);
                            return started ? 1 : 0;
                        }))
                        .then(Commands.func_197057_a("roughseas").executes(context ->
                        {
                            ServerPlayerEntity player = context.getSource().func_197035_h();
                            boolean started = OceanEventManager.startRoughSeas(player, OceanTravelTracker.getDirection(player));
                            player.func_146105_b(new StringTextComponent(started ? "Rough Seas triggered." : "Could not trigger Rough Seas here.").func_240699_a_(started ? TextFormatting.DARK_AQUA : TextFormatting.RED), false);
                            return started ? 1 : 0;
                        })
                        .then(Commands.func_197056_a("level", IntegerArgumentType.integer(1, 5)).executes(context ->
                        {
                            ServerPlayerEntity player = context.getSource().func_197035_h();
                            int level = IntegerArgumentType.getInteger(context, "level");
                            boolean started = OceanEventManager.startRoughSeas(player, OceanTravelTracker.getDirection(player), level);
                            player.func_146105_b(new StringTextComponent(started ? "Rough Seas Level " + level + " triggered." : "Could not trigger Rough Seas here.").func_240699_a_(started ? TextFormatting.DARK_AQUA : TextFormatting.RED), false);
                            return started ? 1 : 0;
                        })))
                )
                .then(Commands.func_197057_a("clear").executes(context ->
                {
                    ServerPlayerEntity player = context.getSource().func_197035_h();
                    // clear ends the event with no cooldown, unlike death or a dimension change.
                    OceanEventManager.cancel(player, false);
                    player.func_146105_b(new StringTextComponent("Ocean event cleared.").func_240699_a_(TextFormatting.YELLOW), false);
                    return 1;
                }))
                .then(Commands.func_197057_a("reset").executes(context ->
                {
                    ServerPlayerEntity player = context.getSource().func_197035_h();
                    // The event is cancelled before the tracker is reset, so cleanup and the reset
                    // happen together and no event outlives the data that triggered it.
                    OceanEventManager.cancel(player, false);
                    OceanTravelTracker.reset(player);
                    player.func_146105_b(new StringTextComponent("Ocean travel data reset.").func_240699_a_(TextFormatting.YELLOW), false);
                    return 1;
                }))
                .then(Commands.func_197057_a("scan").executes(context ->
                {
                    ServerPlayerEntity player = context.getSource().func_197035_h();
                    // The first scan fills and caches the resolver's lists, so it also reports
                    // what later event code will see.
                    player.func_146105_b(new StringTextComponent("Sea beasts: " + OceanRegistryResolver.getSeaCreatureScan()).func_240699_a_(TextFormatting.AQUA), false);
                    player.func_146105_b(new StringTextComponent("Cart packages: " + OceanRegistryResolver.getCartPackageScan()).func_240699_a_(TextFormatting.GREEN), false);
                    player.func_146105_b(new StringTextComponent("Fruit boxes: " + OceanRegistryResolver.getFruitBoxScan()).func_240699_a_(TextFormatting.GOLD), false);
                    return 1;
                }))
        );
    }
}
