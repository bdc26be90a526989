/*
 * Rewrites the cooldown argument of another mod's ability-cooldown procedure before that procedure
 * runs. For a player and an incoming cooldown of at least 3, it finds the ability ID in the held
 * slot. If the world-wide Cooldowns map has an override for that ID, the override replaces the
 * cooldown, and players with the SixEyes flag then get a reduced value. Every other case returns
 * the incoming value unchanged.
 */
package net.mcreator.cfcmds.mixins;

import cursedfate.network.CursedfateModVariables;

import java.util.Map;

import net.mcreator.cfcmds.network.CfcmdsModVariables;
import net.mcreator.cfcmds.procedures.SetCooldownCommandProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "cursedfate.procedures.AbilityCooldownSetProcedure", remap = false)
public class CooldownMixin {

    /**
     * In a static method the LevelAccessor takes local slot 0 and the Entity slot 1, so index 2 is
     * the first slot of the double cooldown parameter.
     */
    @ModifyVariable(
		method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;D)V",
		at = @At("HEAD"),
		argsOnly = true,
        index = 2 // the cooldown argument
    )
    private static double modifyCooldown(double original, LevelAccessor world, Entity entity) {
        // Only modify if original cooldown is >= 3
        if (original < 3) return original;
        // Non-players keep the original cooldown, as do players without the capability, through
        // the orElse below.
        if (!(entity instanceof Player player)) return original;
        
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).map(cfVars -> {

            // AbilityNumHeld is truncated to int to pick one of eleven slots. Any held value
            // outside 1 to 11 gives -1, which leaves the cooldown unchanged.
            double abilityId = switch ((int) cfVars.AbilityNumHeld) {
            	case 1 -> cfVars.AbilityNum1;
            	case 2 -> cfVars.AbilityNum2;
            	case 3 -> cfVars.AbilityNum3;
            	case 4 -> cfVars.AbilityNum4;
            	case 5 -> cfVars.AbilityNum5;
            	case 6 -> cfVars.AbilityNum6;
            	case 7 -> cfVars.AbilityNum7;
            	case 8 -> cfVars.AbilityNum8;
            	case 9 -> cfVars.AbilityNum9;
            	case 10 -> cfVars.AbilityNum10;
            	case 11 -> cfVars.AbilityNum11;
            	default -> -1;
            };

            if (abilityId < 0) return original;

            final CfcmdsModVariables.MapVariables mapVars = CfcmdsModVariables.MapVariables.get(player.m_9236_());
            Map<Integer, Integer> cooldownsMap = SetCooldownCommandProcedure.deserialize(mapVars.Cooldowns);
            // Example: held slot 2 with AbilityNum2 = 14 and a map of {14=20} gives 20. With no
            // key 14, the original value is kept. An override may be below 3, because the early
            // check tests only the original.
            double cooldown = cooldownsMap.containsKey((int) abilityId) ? cooldownsMap.get((int) abilityId) : original;

            // Example: 20 becomes round(12.0) = 12, and an original 3 becomes round(1.8) = 2. An
            // override of 0 gives 0, and the floor then raises it to 1.
            if (cfVars.SixEyes) {
                // apply 0.6 multiplier and round to nearest integer, at least 1
                cooldown = Math.round(cooldown * 0.6);
                if (cooldown < 1) cooldown = 1;
            }

            return cooldown;

		}).orElse(original);
    }
}
