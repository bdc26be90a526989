// Stand-in for Minecraft's Entity, with Forge's persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class Entity {
	public final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
	public double x, y, z;
	private final EntityType<?> type;
	private final Level level;
	private final String name;
	private final UUID uuid;
	private final CompoundTag persistentData = new CompoundTag();

	public Entity(EntityType<?> type, Level level, String name, UUID uuid) {
		this.type = type;
		this.level = level;
		this.name = name;
		this.uuid = uuid;
	}

	public Level m_9236_() {
		return level;
	}

	public UUID m_20148_() {
		return uuid;
	}

	public AABB m_20191_() {
		// Every entity gets a player-sized 0.6 by 1.8 box around its feet, whatever its type,
		// where Minecraft sizes the box from the entity type.
		return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
	}

	public EntityType<?> m_6095_() {
		return type;
	}

	public double m_20185_() {
		return x;
	}

	public double m_20186_() {
		return y;
	}

	public double m_20189_() {
		return z;
	}

	public Component m_7755_() {
		return Component.m_237113_(name);
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public <T> LazyOptional<T> getCapability(Capability<T> capability) {
		for (ICapabilityProvider provider : capabilities.values()) {
			LazyOptional<T> found = provider.getCapability(capability, null);
			if (found.isPresent())
				return found;
		}
		return LazyOptional.empty();
	}
}
