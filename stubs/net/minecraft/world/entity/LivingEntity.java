// Stand-in for Minecraft's LivingEntity: effects and the item in use.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
	/**
	 * Effects here have no duration and never wear off, unlike Minecraft's.
	 */
	public final Set<MobEffect> effects = new HashSet<>();
	public ItemStack useItem;

	public LivingEntity(EntityType<?> type, Level level, String name, UUID uuid) {
		super(type, level, name, uuid);
	}

	public void m_5810_() {
		useItem = null;
	}

	public boolean m_21023_(MobEffect effect) {
		return effects.contains(effect);
	}
}
