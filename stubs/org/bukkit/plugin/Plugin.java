// Stand-in for the Bukkit API (stubs/, see README): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {

	PluginDescriptionFile getDescription();

	boolean isEnabled();
}
