// Stand-in for the Bukkit API (stubs/, see README): player game modes.
package org.bukkit;

public enum GameMode {
	/**
	 * Bukkit also has ADVENTURE.
	 */
	SURVIVAL, CREATIVE, SPECTATOR
}
