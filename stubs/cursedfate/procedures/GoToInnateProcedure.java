// Stand-in for the base mod's GoToInnateProcedure: it fills menu slots 1-6 with a fixed default.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class GoToInnateProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(capability -> {
			capability.MenuAbilitySlotId1 = 1;
			capability.MenuAbilitySlotId2 = 2;
			capability.MenuAbilitySlotId3 = 3;
			capability.MenuAbilitySlotId4 = 4;
			capability.MenuAbilitySlotId5 = 5;
			capability.MenuAbilitySlotId6 = 6;
			capability.syncPlayerVariables(entity);
		});
	}
}
