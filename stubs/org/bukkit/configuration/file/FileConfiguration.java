// Stand-in for the Bukkit API (stubs/, see README): a configuration kept in a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {

	/** Writes the configuration, creating the parent folders. */
	public abstract void save(File file) throws IOException;

	/** Replaces the content with the file's. */
	public abstract void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException;
}
