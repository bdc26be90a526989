/*
 * Keeps the addon's saved state in two places: a world-wide MapVariables record with the command
 * settings, and a PlayerVariables object attached to each player with six lock values and the last
 * technique. When Forge creates an entity that is a Player, onAttachCapabilities gives it its own
 * provider. The provider hands out that player's variables through getCapability and saves and
 * loads them through writeNBT and readNBT. Settings are fetched with MapVariables.get, changed in
 * place, then passed to syncData so the change is saved.
 */
package net.mcreator.cfcmds.network;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class CfcmdsModVariables {
	public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<PlayerVariables>() {
	});

	@SubscribeEvent
	public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
		// Only players get a provider, so any other entity has no such capability. The key must
		// stay the same so that players saved earlier load their values back.
		if (event.getObject() instanceof Player)
			event.addCapability(new ResourceLocation("cfcmds", "player_variables"), new PlayerVariablesProvider());
	}

	/**
	 * The settings of the commands, kept once in the overworld's data storage so that every level
	 * shares them, and saved with the world.
	 */
	public static class MapVariables extends SavedData {
		public static final String DATA_NAME = "cfcmds_mapvars";
		public String Cooldowns = "";
		public double ExtraInfinityCEDrain = 0;
		public double ExtraSixEyesRegenAmount = 0;
		public double WCSCooldown = 0;

		/**
		 * Reads back the four keys written by the save method below. The key strings in both
		 * methods must match exactly, or that setting is not restored after a restart.
		 */
		public static MapVariables load(CompoundTag tag) {
			MapVariables data = new MapVariables();
			data.Cooldowns = tag.m_128461_("Cooldowns");
			data.ExtraInfinityCEDrain = tag.m_128459_("ExtraInfinityCEDrain");
			data.ExtraSixEyesRegenAmount = tag.m_128459_("ExtraSixEyesRegenAmount");
			data.WCSCooldown = tag.m_128459_("WCSCooldown");
			return data;
		}

		@Override
		public CompoundTag m_7176_(CompoundTag nbt) {
			nbt.m_128359_("Cooldowns", Cooldowns);
			nbt.m_128347_("ExtraInfinityCEDrain", ExtraInfinityCEDrain);
			nbt.m_128347_("ExtraSixEyesRegenAmount", ExtraSixEyesRegenAmount);
			nbt.m_128347_("WCSCooldown", WCSCooldown);
			return nbt;
		}

		// Nothing off the server reads these values, so syncing only marks them to be saved and
		// sends nothing over the network; the same holds for syncPlayerVariables below.
		public void syncData(LevelAccessor world) {
			this.m_77762_();
		}

		/** The one instance on the server, or null where there is no server. */
		public static MapVariables get(LevelAccessor world) {
			// The pattern match also sends accessors that are not a Level to null, so callers need
			// a null check before touching any field.
			if (world instanceof Level level && level.m_7654_() != null)
				return level.m_7654_().m_129783_().m_8895_().m_164861_(MapVariables::load, MapVariables::new, DATA_NAME);
			return null;
		}
	}

	/**
	 * One record per player. LockedAbilityN belongs to menu slot N, and the starting value 0 is
	 * also what a reset leaves.
	 */
	public static class PlayerVariables {
		public double LockedAbility1 = 0;
		public double LockedAbility2 = 0;
		public double LockedAbility3 = 0;
		public double LockedAbility4 = 0;
		public double LockedAbility5 = 0;
		public double LockedAbility6 = 0;
		public String LastTechnique = "";

		public void syncPlayerVariables(Entity entity) {
		}

		/**
		 * The fields and keys here and in readNBT must match one for one, so a new field needs a
		 * line in each method.
		 */
		public CompoundTag writeNBT() {
			CompoundTag nbt = new CompoundTag();
			nbt.m_128347_("LockedAbility1", LockedAbility1);
			nbt.m_128347_("LockedAbility2", LockedAbility2);
			nbt.m_128347_("LockedAbility3", LockedAbility3);
			nbt.m_128347_("LockedAbility4", LockedAbility4);
			nbt.m_128347_("LockedAbility5", LockedAbility5);
			nbt.m_128347_("LockedAbility6", LockedAbility6);
			nbt.m_128359_("LastTechnique", LastTechnique);
			return nbt;
		}

		public void readNBT(CompoundTag nbt) {
			LockedAbility1 = nbt.m_128459_("LockedAbility1");
			LockedAbility2 = nbt.m_128459_("LockedAbility2");
			LockedAbility3 = nbt.m_128459_("LockedAbility3");
			LockedAbility4 = nbt.m_128459_("LockedAbility4");
			LockedAbility5 = nbt.m_128459_("LockedAbility5");
			LockedAbility6 = nbt.m_128459_("LockedAbility6");
			LastTechnique = nbt.m_128461_("LastTechnique");
		}
	}

	/**
	 * One provider per player entity, owning the only PlayerVariables for that player. The
	 * LazyOptional is built once, so every getCapability call returns the same object that
	 * serializeNBT later saves.
	 */
	private static class PlayerVariablesProvider implements ICapabilitySerializable<CompoundTag> {
		private final PlayerVariables playerVariables = new PlayerVariables();
		private final LazyOptional<PlayerVariables> instance = LazyOptional.of(() -> playerVariables);

		@Override
		public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
			// Compared by identity against the single static capability; any other capability gets
			// an empty optional.
			return cap == PLAYER_VARIABLES_CAPABILITY ? instance.cast() : LazyOptional.empty();
		}

		@Override
		public CompoundTag serializeNBT() {
			return playerVariables.writeNBT();
		}

		@Override
		public void deserializeNBT(CompoundTag nbt) {
			playerVariables.readNBT(nbt);
		}
	}
}
