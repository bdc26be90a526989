package net.mcreator.cfcmds.procedures;

import cursedfate.network.CursedfateModVariables;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Drains ExtraInfinityCEDrain from CursedEnegry every 7 ticks while the
 * InfinityToggledCC flag is set on the player.
 */
@Mod.EventBusSubscriber
public class InfinityExtraDrainHandler {

	private static final String INFINITY_TOGGLED_CC = "InfinityToggledCC";
	private static final String INFINITY_TIMER = "InfinityTimer";
	private static final String EXTRA_DRAIN_TIMER = "ExtraInfinityDrainTimer";

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Player player = event.player;
		if (player.m_9236_().m_5776_())
			return;

		// Only drain while the InfinityToggledCC flag is set
		if (!player.getPersistentData().m_128471_(INFINITY_TOGGLED_CC)) {
			// Clearing the timer whenever the flag is off makes each toggle start a fresh 7-tick
			// count.
			player.getPersistentData().m_128347_(EXTRA_DRAIN_TIMER, 0);
			return;
		}

		// Fetch the extra drain value set by admin command
		CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables.get(player.m_9236_());
		// With no extra drain set the timer is not advanced either, and it keeps its stored value.
		if (mapVars == null || mapVars.ExtraInfinityCEDrain <= 0)
			return;

		// Advance a separate timer, independent of InfinityTimer
		double timer = player.getPersistentData().m_128459_(EXTRA_DRAIN_TIMER) + 1;

		// Counts 1 to 6 are stored, and the 7th tick after a reset reaches 7 and fires.
		if (timer < 7) {
			player.getPersistentData().m_128347_(EXTRA_DRAIN_TIMER, timer);
			return;
		}

		// Fire the drain
		player.getPersistentData().m_128347_(EXTRA_DRAIN_TIMER, 0);

		player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
			double newCE = Math.max(0, cap.CursedEnegry - mapVars.ExtraInfinityCEDrain);
			// If CE is already 0, nothing changes and neither flag is cleared.
			if (newCE == cap.CursedEnegry)
				return;

			cap.CursedEnegry = newCE;
			// Running out clears both flags, so the next tick resets the timer and stops draining.
			if (cap.CursedEnegry <= 0) {
				cap.InfinityToggled = false;
				player.getPersistentData().m_128379_(INFINITY_TOGGLED_CC, false);
			}
			cap.syncPlayerVariables(player);
		});
	}
}
