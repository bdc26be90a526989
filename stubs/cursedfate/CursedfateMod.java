// Stand-in for the base mod's @Mod class: it registers the entity types this addon looks for.
package cursedfate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("cursedfate")
public class CursedfateMod {
	public CursedfateMod() {
		for (String id : new String[] {"domain_entity", "shrine", "incomplete_shrine"})
			ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("cursedfate", id), new EntityType<>());
	}
}
