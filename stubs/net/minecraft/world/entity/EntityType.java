// Stand-in for Minecraft's EntityType: one kind of entity, told apart by identity.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}
