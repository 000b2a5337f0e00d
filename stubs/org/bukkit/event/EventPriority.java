// Stand-in for the Bukkit API (stubs/, see README): the order in which handlers of one event run,
// lowest first.
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
