// Stand-in for the Bukkit API (stubs/, see README): a plug-in's plugin.yml: name, version, main class
// and commands.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Set;

public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Set<String> commands;

	public PluginDescriptionFile(String name, String version, String main, Set<String> commands) {
		this.name = name;
		this.version = version;
		this.main = main;
		this.commands = commands;
	}

	public PluginDescriptionFile(String name, String version) {
		this(name, version, null, Collections.<String>emptySet());
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Set<String> getCommands() {
		// Names only; Bukkit maps each command to its settings.
		return commands;
	}
}
