// Stand-in for the core library me.samuel81.core (stubs/, see README): the server's game version.
package me.samuel81.core.utils;

import org.bukkit.Bukkit;

public class GameVersion {

	/** True when the server runs 1.13 or newer, read from a version such as "1.13.2-R0.1-SNAPSHOT". */
	public static boolean is1_13Above() {
		String[] v = Bukkit.getBukkitVersion().split("[.-]");
		return Integer.parseInt(v[0]) > 1 || Integer.parseInt(v[1]) >= 13;
	}
}
