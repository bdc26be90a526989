/*
 * Runs after another mod's GoToInnate procedure and reapplies admin-locked ability slots. The
 * entity must carry both mods' player-variable capabilities, or nothing happens. Locks belong to
 * the technique stored in LastTechnique. When the current technique differs, all six locks are
 * cleared and the new technique is stored. Otherwise each nonzero lock overwrites its menu slot,
 * and the other mod's variables are synced.
 */
package net.mcreator.cfcmds.mixins;

import cursedfate.network.CursedfateModVariables;
import cursedfate.procedures.GoToInnateProcedure;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GoToInnateProcedure.class, remap = false)
public class GoToInnateMixin {

	/**
	 * TAIL placement lets the locked values overwrite whatever the original procedure just put
	 * into the menu slots.
	 */
	@Inject(method = "execute", at = @At("TAIL"), remap = false)
	private static void onExecute(LevelAccessor world, Entity entity, CallbackInfo ci) {
		entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cfCap -> {
			entity.getCapability(CfcmdsModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(myMod -> {
				// reset it and write new technique if different
				if (!cfCap.Technique.equals(myMod.LastTechnique)) {
					// Zero is the "no lock" value, matching the nonzero checks below and the
					// resetability command.
					myMod.LockedAbility1 = 0;
					myMod.LockedAbility2 = 0;
					myMod.LockedAbility3 = 0;
					myMod.LockedAbility4 = 0;
					myMod.LockedAbility5 = 0;
					myMod.LockedAbility6 = 0;
					myMod.LastTechnique = cfCap.Technique;
					myMod.syncPlayerVariables(entity);
					// Returning here means the call that detects a technique change applies no
					// locks, since all of them were just cleared.
					return;
				}
				
				// apply any locked abilities
				if (myMod.LockedAbility1 != 0) cfCap.MenuAbilitySlotId1 = myMod.LockedAbility1;
				if (myMod.LockedAbility2 != 0) cfCap.MenuAbilitySlotId2 = myMod.LockedAbility2;
				if (myMod.LockedAbility3 != 0) cfCap.MenuAbilitySlotId3 = myMod.LockedAbility3;
				if (myMod.LockedAbility4 != 0) cfCap.MenuAbilitySlotId4 = myMod.LockedAbility4;
				if (myMod.LockedAbility5 != 0) cfCap.MenuAbilitySlotId5 = myMod.LockedAbility5;
				if (myMod.LockedAbility6 != 0) cfCap.MenuAbilitySlotId6 = myMod.LockedAbility6;
				
				// This sync runs even when no lock was set and nothing changed.
				cfCap.syncPlayerVariables(entity);

			});
		});
	}
}
