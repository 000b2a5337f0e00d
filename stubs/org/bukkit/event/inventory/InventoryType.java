// Stand-in for the Bukkit API (stubs/, see README): the kind of an inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
