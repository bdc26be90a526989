// Stand-in for the base mod's AbilityCooldownSetProcedure: it records the cooldown it was given in the entity's persistent data.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AbilityCooldownSetProcedure {
	public static void execute(LevelAccessor world, Entity entity, double cooldown) {
		entity.getPersistentData().m_128347_("AbilityCooldown", cooldown);
	}
}
