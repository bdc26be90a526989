// Stand-in for Minecraft's CompoundTag (and NbtIo): named values, kept in key order and saved as JSON.
package net.minecraft.nbt;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

public class CompoundTag {
	private static final Gson GSON = new Gson();
	public final Map<String, Object> map = new TreeMap<>();

	public boolean m_128471_(String key) {
		return m_128459_(key) != 0;
	}

	// Minecraft keeps a boolean as a byte.
	public void m_128379_(String key, boolean value) {
		map.put(key, (byte) (value ? 1 : 0));
	}

	public double m_128459_(String key) {
		return map.get(key) instanceof Number number ? number.doubleValue() : 0;
	}

	public void m_128347_(String key, double value) {
		map.put(key, value);
	}

	public String m_128461_(String key) {
		return map.get(key) instanceof String text ? text : "";
	}

	public void m_128359_(String key, String value) {
		map.put(key, value);
	}

	@Override
	public String toString() {
		return map.toString();
	}

	private Map<String, Object> plain() {
		Map<String, Object> plain = new TreeMap<>(map);
		plain.replaceAll((key, value) -> value instanceof CompoundTag tag ? tag.plain() : value);
		return plain;
	}

	private static CompoundTag of(Map<?, ?> plain) {
		CompoundTag tag = new CompoundTag();
		plain.forEach((key, value) -> tag.map.put((String) key, value instanceof Map<?, ?> inner ? of(inner) : value));
		return tag;
	}

	public void write(Path file) {
		try {
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(plain()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The tag saved in the file, or null when there is none. */
	public static CompoundTag read(Path file) {
		try {
			// Gson gives every number back as a Double, so a flag saved as byte 1 returns as 1.0,
			// where Minecraft's NBT keeps the byte type.
			return Files.exists(file) ? of(GSON.fromJson(Files.readString(file), Map.class)) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
