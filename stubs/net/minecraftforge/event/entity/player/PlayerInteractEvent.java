// Stand-in for Forge's PlayerInteractEvent: a player's right-click with an item; cancelable.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
	/**
	 * Holds a stack but no hand, unlike Forge's event.
	 */
	private final ItemStack itemStack;

	protected PlayerInteractEvent(Player player, ItemStack itemStack) {
		super(player);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public static class RightClickItem extends PlayerInteractEvent {
		public RightClickItem(Player player, ItemStack itemStack) {
			super(player, itemStack);
		}
	}
}
