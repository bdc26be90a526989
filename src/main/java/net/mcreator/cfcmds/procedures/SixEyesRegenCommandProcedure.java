/*
 * Registers an operator command that stores a non-negative double in
 * MapVariables.ExtraSixEyesRegenAmount. SixEyesRegenHandler adds this value to a Six Eyes user's
 * Cursed Energy on qualifying ticks, and caps the result at the player's maximum.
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
public class SixEyesRegenCommandProcedure {

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // /sixeyesregen <regen_amount>
        // Sets an extra flat amount of Cursed Energy restored per regen tick to anyone using Six Eyes.
        // The amount is per regen tick (every 3 ticks). Set to 0 to disable the extra regen.
        event.getDispatcher().register(
                Commands.m_82127_("sixeyesregen")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("regen_amount", DoubleArgumentType.doubleArg(0.0))
                                .executes(ctx -> {
                                    // doubleArg(0.0) rejects negatives, and 0 turns the bonus off
                                    // because the handler returns when the value is 0 or below.
                                    // For example, 2.5 added to 99 of a 100 maximum gives 100.
                                    double amount = DoubleArgumentType.getDouble(ctx, "regen_amount");
                                    ServerLevel serverLevel = ctx.getSource().m_81372_();
                                    CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables.get(serverLevel);
                                    mapVars.ExtraSixEyesRegenAmount = amount;
                                    // The handler reads the value again on every tick, so the new
                                    // amount takes effect from the next qualifying tick.
                                    mapVars.syncData(serverLevel);
                                    // The amount is printed as a double, so an input of 5 shows as
                                    // "5.0".
                                    ctx.getSource().m_288197_(
                                            () -> Component.m_237113_("Six Eyes regen bonus set to " + amount + " CE per regen tick."),
                                            true);
                                    return 1;
                                })));
    }
}
