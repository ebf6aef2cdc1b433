/*
 * Sends Forge events for server-side players to OceanEventManager and OceanTravelTracker, and
 * registers the journeyocean command. At the END phase of each player tick the manager is ticked,
 * then the tracker. Logout cancels with false and forgets the tracker data. A dimension change
 * cancels with true and resets that data, and death cancels with true only. A joining entity that
 * carries the temporary tag is removed when the manager does not know its stored event id.
 */
package net.bridaren.event;

import net.bridaren.ocean.OceanEventInstance;
import net.bridaren.ocean.OceanEventManager;
import net.bridaren.ocean.OceanRegistryResolver;
import net.bridaren.ocean.OceanTravelTracker;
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

public class OceanEventHandler {

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Continues only for the END phase, only for ServerPlayerEntity players, and only when the
		// world flag is false. As a result, the two tick calls below run once per player per tick
		// rather than once per phase.
		if (!(event.phase == TickEvent.Phase.END && !event.player.field_70170_p.field_72995_K && event.player instanceof ServerPlayerEntity)) {
			return;
		}
		ServerPlayerEntity player = (ServerPlayerEntity) event.player;
		// The tracker ticks after the manager, so it sees any change the manager makes in the same
		// tick.
		OceanEventManager.tick(player);
		OceanTravelTracker.tick(player);
	}

	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
			return;
		}
		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// Logout drops the tracker's entry entirely, while a dimension change below only resets
		// it.
		OceanEventManager.cancel(player, false);
		OceanTravelTracker.forget(player);
	}

	@SubscribeEvent
	public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (!(event.getPlayer() instanceof ServerPlayerEntity)) {
			return;
		}
		ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
		// Cancels with true, where logout and the clear and reset commands pass false. Tracker
		// data is then reset, not forgotten.
		OceanEventManager.cancel(player, true);
		OceanTravelTracker.reset(player);
	}

	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) {
			return;
		}
		
		ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
		// Death only cancels the event and leaves tracker data as it is.
		OceanEventManager.cancel(player, true);
	}

	@SubscribeEvent
	public static void onEntityJoin(EntityJoinWorldEvent event) {
		if (event.getWorld().func_201670_d()) {
			return;
		}
		// Entities without the temporary tag return here, so ordinary entities are never checked
		// against the manager.
		if (!event.getEntity().getPersistentData().func_74767_n(OceanEventInstance.TEMPORARY_TAG)) {
			return;
		}
		// An entity whose stored id is not recognised by isKnownEvent is removed as it joins the
		// world.
		String eventId = event.getEntity().getPersistentData().func_74779_i(OceanEventInstance.EVENT_ID_TAG);
		if (!OceanEventManager.isKnownEvent(eventId)) {
			event.getEntity().func_70106_y();
		}
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		// The requires check sits on the root literal, so it applies to every subcommand below it.
		event.getDispatcher().register(Commands.func_197057_a("journeyocean")
				.requires(source -> source.func_197034_c(2))
				.then(Commands.func_197057_a("status")
						.executes(context -> {
							// Each subcommand takes the player from the command source and acts on
							// that player.
							ServerPlayerEntity player = context.getSource().func_197035_h();
							player.func_146105_b(new StringTextComponent(OceanTravelTracker.getStatus(player)).func_240699_a_(TextFormatting.AQUA), false);
							return 1;
						}))
				.then(Commands.func_197057_a("trigger")
						.then(Commands.func_197057_a("beast")
								.executes(context -> {
									ServerPlayerEntity player = context.getSource().func_197035_h();
									// The sea beast starts in the direction the tracker reports.
									// The command returns 1 on success and 0 otherwise, so callers
									// can read the outcome.
									boolean started = OceanEventManager.startSeaBeast(player, OceanTravelTracker.getDirection(player));
									player.func_146105_b(new StringTextComponent(started ? "Sea Beast event triggered." : "Could not trigger Sea Beast event.")
											.func_240699_a_(started ? TextFormatting.GREEN : TextFormatting.RED), false);
									return started ? 1 : 0;
								})))
				.then(Commands.func_197057_a("clear")
						.executes(context -> {
							ServerPlayerEntity player = context.getSource().func_197035_h();
							// Clear cancels the event but keeps tracker data, whereas reset below
							// also resets the tracker.
							OceanEventManager.cancel(player, false);
							player.func_146105_b(new StringTextComponent("Ocean event cleared.").func_240699_a_(TextFormatting.YELLOW), false);
							return 1;
						}))
				.then(Commands.func_197057_a("reset")
						.executes(context -> {
							ServerPlayerEntity player = context.getSource().func_197035_h();
							OceanEventManager.cancel(player, false);
							OceanTravelTracker.reset(player);
							player.func_146105_b(new StringTextComponent("Ocean travel data reset.").func_240699_a_(TextFormatting.YELLOW), false);
							return 1;
						}))
				.then(Commands.func_197057_a("scan")
						.executes(context -> {
							ServerPlayerEntity player = context.getSource().func_197035_h();
							// Each scan result goes in its own message, so the three lists stay
							// separate.
							player.func_146105_b(new StringTextComponent("Sea beasts: " + OceanRegistryResolver.getSeaCreatureScan()).func_240699_a_(TextFormatting.AQUA), false);
							player.func_146105_b(new StringTextComponent("Cart packages: " + OceanRegistryResolver.getCartPackageScan()).func_240699_a_(TextFormatting.GREEN), false);
							player.func_146105_b(new StringTextComponent("Fruit boxes: " + OceanRegistryResolver.getFruitBoxScan()).func_240699_a_(TextFormatting.GOLD), false);
							return 1;
						})));
	}
}
