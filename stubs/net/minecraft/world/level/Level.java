// Stand-in for Minecraft's Level: game time, players and the other entities of one dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level implements LevelAccessor {
	public final List<Player> players = new ArrayList<>();
	public final List<Entity> entities = new ArrayList<>();
	public long gameTime;
	private final MinecraftServer server;

	public Level(MinecraftServer server) {
		this.server = server;
	}

	@Override
	public boolean m_5776_() {
		// Always false here, as on a server level; Minecraft returns true for a level on the
		// client.
		return false;
	}

	public long m_46467_() {
		return gameTime;
	}

	public List<Player> m_6907_() {
		return players;
	}

	public List<Entity> m_45933_(Entity except, AABB box) {
		return Stream.concat(players.stream(), entities.stream()).filter(entity -> entity != except && entity.m_20191_().intersects(box)).toList();
	}

	public MinecraftServer m_7654_() {
		return server;
	}
}
