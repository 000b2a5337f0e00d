// Stand-in for the Bukkit API (stubs/, see README): where an objective shows.
package org.bukkit.scoreboard;

public enum DisplaySlot {
	SIDEBAR
}
