// Stand-in for the Bukkit API (stubs/, see README): the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
	ENTITY_BAT_TAKEOFF
}
