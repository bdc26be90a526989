// Stand-in for Minecraft's ItemStack: an item in hand.
package net.minecraft.world.item;

public class ItemStack {
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public boolean m_41614_() {
		return item.edible;
	}

	public boolean m_150930_(Item other) {
		return item == other;
	}
}
