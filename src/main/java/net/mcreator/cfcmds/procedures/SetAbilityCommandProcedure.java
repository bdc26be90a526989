/*
 * Registers /setability and /resetability, both gated by the same source requirement check with
 * argument 2. /setability writes an ability ID into one of six menu slots in the other mod's
 * capability. It also stores the same ID as a lock, which GoToInnateMixin reapplies later.
 * /resetability clears only the lock.
 */
package net.mcreator.cfcmds.procedures;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import cursedfate.network.CursedfateModVariables;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class SetAbilityCommandProcedure {
	@SubscribeEvent
	public static void onCommandsRegister(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.m_82127_("setability").requires(s -> s.m_6761_(2))
				.then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, 6)).then(Commands.m_82129_("abilityid", IntegerArgumentType.integer()).executes(ctx -> {
					Player target = EntityArgument.m_91474_(ctx, "player");
					int slot = IntegerArgumentType.getInteger(ctx, "slot");
					// Any integer is accepted here, including zero and negatives; only the check
					// below limits it.
					int rawId = IntegerArgumentType.getInteger(ctx, "abilityid");
					// Only IDs above 100 are refused, with a return of 0 to mark failure. Setting
					// 0 writes 0 into the menu slot but leaves the slot unlocked, since 0 is the
					// no-lock value.
					if (rawId > 100) {
						ctx.getSource().m_81352_(Component.m_237113_("Ability ID " + rawId + " is blacklisted. Only IDs 100 and below are allowed."));
						return 0;
					}
					double abilityId = rawId;
					// If the target lacks either capability, nothing changes, yet the success
					// message is still sent and 1 returned.
					target.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cfCap -> {
						target.getCapability(CfcmdsModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(myMod -> {
							// The slot argument is limited to 1 to 6 by its parser, so every
							// possible value has a case.
							switch (slot) {
								case 1 -> {
									cfCap.MenuAbilitySlotId1 = abilityId;
									myMod.LockedAbility1 = abilityId;
								}
								case 2 -> {
									cfCap.MenuAbilitySlotId2 = abilityId;
									myMod.LockedAbility2 = abilityId;
								}
								case 3 -> {
									cfCap.MenuAbilitySlotId3 = abilityId;
									myMod.LockedAbility3 = abilityId;
								}
								case 4 -> {
									cfCap.MenuAbilitySlotId4 = abilityId;
									myMod.LockedAbility4 = abilityId;
								}
								case 5 -> {
									cfCap.MenuAbilitySlotId5 = abilityId;
									myMod.LockedAbility5 = abilityId;
								}
								case 6 -> {
									cfCap.MenuAbilitySlotId6 = abilityId;
									myMod.LockedAbility6 = abilityId;
								}
							}
							// Both sides are synced, so the menu slot and its lock reach the
							// client together.
							cfCap.syncPlayerVariables(target);
							myMod.syncPlayerVariables(target);
						});
					});
					ctx.getSource().m_288197_(() -> Component.m_237113_("Set slot " + slot + " to ability " + rawId + " for " + target.m_7755_().getString()), true);
					return 1;
				})))));
		// Same permission gate and slot range as /setability, but with no ability argument.
		event.getDispatcher().register(Commands.m_82127_("resetability").requires(s -> s.m_6761_(2))
				.then(Commands.m_82129_("player", EntityArgument.m_91466_()).then(Commands.m_82129_("slot", IntegerArgumentType.integer(1, 6)).executes(ctx -> {
					Player target = EntityArgument.m_91474_(ctx, "player");
					int slot = IntegerArgumentType.getInteger(ctx, "slot");
					target.getCapability(CfcmdsModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(myMod -> {
						switch (slot) {
							// Only the lock is cleared; the menu slot keeps its current ability.
							// The next GoToInnate pass then stops reapplying it.
							case 1 -> myMod.LockedAbility1 = 0;
							case 2 -> myMod.LockedAbility2 = 0;
							case 3 -> myMod.LockedAbility3 = 0;
							case 4 -> myMod.LockedAbility4 = 0;
							case 5 -> myMod.LockedAbility5 = 0;
							case 6 -> myMod.LockedAbility6 = 0;
						}
						myMod.syncPlayerVariables(target);
					});
					ctx.getSource().m_288197_(() -> Component.m_237113_("Reset slot " + slot + " for " + target.m_7755_().getString()), true);
					return 1;
				}))));
	}
}
