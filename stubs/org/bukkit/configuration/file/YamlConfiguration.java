// Stand-in for the Bukkit API (stubs/, see README): a YAML configuration file; SnakeYAML reads and
// writes the YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	private static Yaml yaml() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setIndent(2);
		return new Yaml(options);
	}

	/** Never throws: a missing file gives an empty configuration, a broken one is reported. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			// a new file: empty
		} catch (IOException | InvalidConfigurationException e) {
			// Only the stack trace is printed here, unlike Bukkit, which logs a severe "Cannot
			// load" message through the server logger.
			e.printStackTrace();
		}
		return config;
	}

	@Override
	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null)
			file.getAbsoluteFile().getParentFile().mkdirs();
		Map<String, Object> map = toMap();
		Files.write(file.toPath(), (map.isEmpty() ? "" : yaml().dump(map)).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		Object data;
		try {
			data = yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			throw new InvalidConfigurationException(file.getPath(), e);
		}
		if (data != null && !(data instanceof Map))
			throw new InvalidConfigurationException(file.getPath() + " is no map", null);
		fromMap(data == null ? java.util.Collections.emptyMap() : (Map<?, ?>) data);
	}
}
