// Stand-in for Minecraft's MinecraftServer: it holds the one overworld.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class MinecraftServer {
	private final ServerLevel overworld;

	public MinecraftServer(Path world) {
		overworld = new ServerLevel(this, new DimensionDataStorage(world.resolve("data")));
	}

	public ServerLevel m_129783_() {
		return overworld;
	}
}
