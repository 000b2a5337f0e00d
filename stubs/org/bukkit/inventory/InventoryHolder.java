// Stand-in for the Bukkit API (stubs/, see README): what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
