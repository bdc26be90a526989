// Stand-in for the base mod's clashing check: it returns the entity's persistent flag Clashing.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ReturnPlayerClashingProcedure {
	public static boolean execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		return entity.getPersistentData().m_128471_("Clashing");
	}
}
