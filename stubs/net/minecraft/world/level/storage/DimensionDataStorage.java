// Stand-in for Minecraft's DimensionDataStorage: the saved data of a level, a file each under the world's data folder.
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		return (T) cache.computeIfAbsent(name, key -> {
			// Each entry is read from a JSON file named name.json, unlike Minecraft, which keeps
			// compressed NBT in name.dat.
			CompoundTag saved = CompoundTag.read(folder.resolve(key + ".json"));
			return saved == null ? create.get() : load.apply(saved);
		});
	}

	public void save() {
		cache.forEach((name, data) -> {
			if (data.isDirty())
				data.m_7176_(new CompoundTag()).write(folder.resolve(name + ".json"));
		});
	}
}
