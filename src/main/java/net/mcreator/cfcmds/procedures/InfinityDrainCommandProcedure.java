/*
 * Registers /infinitydrain, which reads or sets ExtraInfinityCEDrain in the world-wide map
 * variables. With no argument it reports the stored extra amount, the total per cycle and an
 * approximate per-second rate. With a non-negative amount it stores the value, syncs it and
 * reports the same figures. The constants below feed only these messages.
 */
package net.mcreator.cfcmds.procedures;

import com.mojang.brigadier.arguments.DoubleArgumentType;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class InfinityDrainCommandProcedure {

	// Reference values used for the rate info shown to the user.
	private static final double BASE_DRAIN = 8.0; // drain applied every cycle
	/**
	 * InfinityExtraDrainHandler counts its own hardcoded 7 ticks, so changing this value alters
	 * only the reported rate, not the real drain timing.
	 */
	private static final double TICKS_PER_CYCLE = 7.0; // how often the drain fires
	private static final double TICKS_PER_SECOND = 20.0;

	@SubscribeEvent
	public static void onCommandsRegister(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("infinitydrain").requires(s -> s.m_6761_(2))

				// /infinitydrain - print current value and rate info
				.executes(ctx -> {
					ServerLevel serverLevel = ctx.getSource().m_81372_();
					CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables.get(serverLevel);
					double current = mapVars.ExtraInfinityCEDrain;
					double totalPerCycle = BASE_DRAIN + current;
					// Example: an extra of 4 gives 8 + 4 = 12 per cycle, and 12 × 20 / 7 ≈ 34.29
					// CE per second.
					double totalPerSec = totalPerCycle * (TICKS_PER_SECOND / TICKS_PER_CYCLE);

					ctx.getSource().m_288197_(() -> Component.m_237113_("[Infinity CE Drain]" + "\n  Extra drain per cycle: " + current + " CE" + "\n  Total drain per cycle: " + totalPerCycle + " CE  (base " + (int) BASE_DRAIN
							+ " + extra)" + "\n  Drain per second:      ~" + String.format("%.2f", totalPerSec) + " CE/s" + "\n  Cycle = every " + (int) TICKS_PER_CYCLE + " ticks"),
							false);
					return 1;
				})

				// /infinitydrain <double> - set the extra drain value
				.then(Commands.m_82129_("amount", DoubleArgumentType.doubleArg(0.0)).executes(ctx -> {
					// The parser rejects negative amounts, so the stored value is never below 0. A
					// value of 0 turns the extra drain off, because the drain handler returns
					// early on values of 0 or less.
					double amount = DoubleArgumentType.getDouble(ctx, "amount");
					ServerLevel serverLevel = ctx.getSource().m_81372_();
					CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables.get(serverLevel);
					mapVars.ExtraInfinityCEDrain = amount;
					// The value is written before syncData, so the sync carries the new amount.
					mapVars.syncData(serverLevel);

					double totalPerCycle = BASE_DRAIN + amount;
					double totalPerSec = totalPerCycle * (TICKS_PER_SECOND / TICKS_PER_CYCLE);

					ctx.getSource().m_288197_(() -> Component.m_237113_("[Infinity CE Drain] Updated!" + "\n  Extra drain per cycle: " + amount + " CE" + "\n  Total drain per cycle: " + totalPerCycle + " CE  (base "
							+ (int) BASE_DRAIN + " + extra)" + "\n  Drain per second:      ~" + String.format("%.2f", totalPerSec) + " CE/s"), true);
					return 1;
				})));
	}
}
