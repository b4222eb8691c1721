// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	final Map<String, Object> values = new LinkedHashMap<>();

	public void load(Reader reader) {
		Map<String, Object> map = new Yaml().load(reader);
		if (map != null) values.putAll(map);
	}

	public void save(File file) throws IOException {
		try (Writer writer = new FileWriter(file)) {
			new Yaml().dump(values, writer);
		}
	}

	public void set(String key, Object value) {
		if (value == null) values.remove(key);
		else values.put(key, value);
	}

	public boolean isSet(String key) { return values.containsKey(key); }
	/**
	 * Ignores deep and returns a flat copy; keys are never split on dots as Bukkit paths are.
	 */
	public Map<String, Object> getValues(boolean deep) { return new LinkedHashMap<>(values); }

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) { return (int) getDouble(key); }

	public double getDouble(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		Object value = values.get(key);
		if (value instanceof List) for (Object o : (List<?>) value) list.add(String.valueOf(o));
		return list;
	}
}
