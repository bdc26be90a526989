// Stand-in for Minecraft's Items: the items the mod names.
package net.minecraft.world.item;

public class Items {
	public static final Item f_42589_ = new Item(false); // potion
	public static final Item f_42455_ = new Item(false); // milk bucket
}
