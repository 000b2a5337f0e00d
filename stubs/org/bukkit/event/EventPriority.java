// Stand-in for the Bukkit API (stubs/, see README): the order in which handlers of one event run,
// lowest first; only the priorities the plug-in uses.
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
