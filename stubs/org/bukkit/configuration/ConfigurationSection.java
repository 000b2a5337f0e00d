// Stand-in for the Bukkit API (stubs/, see README): a section of a configuration, addressed by dotted
// paths. Keys keep their insertion (file) order.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

	private final Map<String, Object> map = new LinkedHashMap<>();

	/** The value at the path, or null. A trailing dot names the section itself: "Arena." is Arena. */
	public Object get(String path) {
		// An empty path gives null here; in Bukkit it gives the section itself.
		String[] keys = path.split("\\.");
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = section.map.get(keys[i]);
			if (!(o instanceof ConfigurationSection))
				return null;
			section = (ConfigurationSection) o;
		}
		return section.map.get(keys[keys.length - 1]);
	}

	/** Null removes the value; a value that is not a section on the way is replaced by one. */
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object o = section.map.get(keys[i]);
			if (!(o instanceof ConfigurationSection)) {
				if (value == null)
					return;
				o = new ConfigurationSection();
				section.map.put(keys[i], o);
			}
			section = (ConfigurationSection) o;
		}
		if (value == null)
			section.map.remove(keys[keys.length - 1]);
		else
			section.map.put(keys[keys.length - 1], value);
	}

	/** toString() of any value, a section included, or null. */
	public String getString(String path) {
		Object o = get(path);
		return o == null ? null : o.toString();
	}

	public int getInt(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String path) {
		Object o = get(path);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object o = get(path);
		return o instanceof Boolean && (Boolean) o;
	}

	/** A new list of the string, number and boolean entries; empty when there is no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object o = get(path);
		if (o instanceof List)
			for (Object e : (List<?>) o)
				if (e instanceof String || e instanceof Number || e instanceof Boolean)
					list.add(String.valueOf(e));
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	/** The keys of this section in order (the plug-in asks only for these, deep false). */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored here; in Bukkit true also lists every nested path, such as "a.b".
		return new LinkedHashSet<>(map.keySet());
	}

	/** The section as nested maps, for writing. */
	protected Map<String, Object> toMap() {
		Map<String, Object> out = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : map.entrySet())
			out.put(e.getKey(), e.getValue() instanceof ConfigurationSection
					? ((ConfigurationSection) e.getValue()).toMap() : e.getValue());
		return out;
	}

	/** Replaces the content with nested maps read from a file; inner maps become sections. */
	protected void fromMap(Map<?, ?> values) {
		map.clear();
		for (Map.Entry<?, ?> e : values.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Map) {
				ConfigurationSection s = new ConfigurationSection();
				s.fromMap((Map<?, ?>) v);
				v = s;
			}
			map.put(String.valueOf(e.getKey()), v);
		}
	}

	@Override
	public String toString() {
		return "ConfigurationSection" + map.keySet();
	}
}
