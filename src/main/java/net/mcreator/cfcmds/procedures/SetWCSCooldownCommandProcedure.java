/*
 * Registers two operator commands that set or clear MapVariables.WCSCooldown.
 * WCSBypassInfinityProcedure.applyWCSCooldown reads that number when a bypass starts and copies it
 * into Cooldowns for the targeted ability. Changing it here does not touch overrides that running
 * bypasses have already applied.
 */
package net.mcreator.cfcmds.procedures;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetWCSCooldownCommandProcedure {

    @SubscribeEvent
    public static void onCommandsRegister(RegisterCommandsEvent event) {
        // /setwcscooldown <seconds>
        // Sets the cooldown override applied to the targeted ability while a WCS bypass is active.
        // Set to 0 to disable the override.
        event.getDispatcher().register(Commands.m_82127_("setwcscooldown").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(0)).executes(ctx -> {
                    // integer(0) rejects negative input, and applyWCSCooldown treats any value of
                    // 0 or below as disabled.
                    int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                    CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                            .get(ctx.getSource().m_81372_());
                    // The int widens into the double field, and applyWCSCooldown casts it back to
                    // int when storing it in the override map.
                    mapVars.WCSCooldown = seconds;
                    mapVars.syncData(ctx.getSource().m_81372_());
                    ctx.getSource().m_288197_(
                            () -> Component.m_237113_("WCS cooldown override set to " + seconds + " seconds."),
                            true);
                    return 1;
                })));

        // /resetwcscooldown  — disables the override
        event.getDispatcher().register(Commands.m_82127_("resetwcscooldown").requires(s -> s.m_6761_(2))
                .executes(ctx -> {
                    CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables
                            .get(ctx.getSource().m_81372_());
                    // This has the same effect as /setwcscooldown 0.
                    mapVars.WCSCooldown = 0.0;
                    mapVars.syncData(ctx.getSource().m_81372_());
                    ctx.getSource().m_288197_(
                            () -> Component.m_237113_("WCS cooldown override disabled."),
                            true);
                    return 1;
                }));
    }
}
