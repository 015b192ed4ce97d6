// Stand-in for the Bukkit API (not the real thing): a tree of values read and written by dotted
// paths, where each dot steps into a nested section.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	/** The file's top-level map; empty when the file is. */
	protected abstract Map<String, Object> loadFromString(String contents);

	protected abstract String saveToString(Map<String, Object> root);

	public void load(File file) throws IOException {
		root = loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
	}

	public void load(InputStream stream) throws IOException {
		try (InputStream in = stream) {
			root = loadFromString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Writes straight to the file. Bukkit's save first creates any missing parent folders, but
	 * this stub throws an IOException when the folder does not exist.
	 */
	public void save(File file) throws IOException {
		Files.writeString(file.toPath(), saveToString(root), StandardCharsets.UTF_8);
	}

	public double getDouble(String path, double def) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : def;
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				section.put(keys[i], child);
			}
			section = (Map<String, Object>) child;
		}
		if (value == null) section.remove(keys[keys.length - 1]);
		else section.put(keys[keys.length - 1], value);
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) {
			if (!(value instanceof Map)) return null;
			value = ((Map<?, ?>) value).get(key);
		}
		return value;
	}
}
