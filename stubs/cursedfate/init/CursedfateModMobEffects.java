// Stand-in for the base mod's effects: the one this addon checks.
package cursedfate.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateModMobEffects {
	public static final RegistryObject<MobEffect> STOP_CURSED_ENERGY_REGEN = new RegistryObject<>(new MobEffect());
}
