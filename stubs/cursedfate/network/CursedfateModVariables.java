// Stand-in for the base mod's player variables: the fields this addon reads and writes, attached to every player and saved with it.
package cursedfate.network;

import java.lang.reflect.Field;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CursedfateModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@SubscribeEvent
	public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
		if (event.getObject() instanceof Player)
			event.addCapability(new ResourceLocation("cursedfate", "player_variables"), new PlayerVariablesProvider());
	}

	public static class PlayerVariables {
		public double AbilityNumHeld, AbilityNum1, AbilityNum2, AbilityNum3, AbilityNum4, AbilityNum5, AbilityNum6, AbilityNum7, AbilityNum8, AbilityNum9, AbilityNum10, AbilityNum11;
		public double MenuAbilitySlotId1, MenuAbilitySlotId2, MenuAbilitySlotId3, MenuAbilitySlotId4, MenuAbilitySlotId5, MenuAbilitySlotId6;
		public double AbilityToCast, CursedEnegry, CursedEnegryMax, TickFix;
		public boolean SixEyes, DomainAmplification, InfinityToggled, holdability, MaximumOutput, Flow, DivergenFist, Chant;
		public String Technique = "";

		public void syncPlayerVariables(Entity entity) {
			// The stand-in has no clients to send the variables to.
		}
	}

	private static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
		private final PlayerVariables variables = new PlayerVariables();

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
			return capability == PLAYER_VARIABLES_CAPABILITY ? LazyOptional.of(() -> variables).cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() {
			CompoundTag tag = new CompoundTag();
			try {
				for (Field field : PlayerVariables.class.getFields()) {
					if (field.get(variables) instanceof Double number)
						tag.m_128347_(field.getName(), number);
					else if (field.get(variables) instanceof Boolean flag)
						tag.m_128379_(field.getName(), flag);
					else
						tag.m_128359_(field.getName(), (String) field.get(variables));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			return tag;
		}

		@Override
		public void deserializeNBT(CompoundTag tag) {
			try {
				for (Field field : PlayerVariables.class.getFields()) {
					if (field.getType() == double.class)
						field.setDouble(variables, tag.m_128459_(field.getName()));
					else if (field.getType() == boolean.class)
						field.setBoolean(variables, tag.m_128471_(field.getName()));
					else
						field.set(variables, tag.m_128461_(field.getName()));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
