// Stand-in for the Bukkit API (stubs/, see README): which mouse button clicked.
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, RIGHT
}
