// Stand-in for the Bukkit API (stubs/, see README): a player's 36 storage slots (0-8 the hot bar), four
// armour slots (boots first) and the held slot.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

	private ItemStack[] armor = new ItemStack[4];
	private int heldSlot;

	public PlayerInventory() {
		// Size 36 here; Bukkit's counts armour and off hand: 41.
		super(36, "container.inventory", InventoryType.PLAYER);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	/** Null clears the armour. */
	public void setArmorContents(ItemStack[] items) {
		armor = items == null ? new ItemStack[4] : java.util.Arrays.copyOf(items, 4);
	}

	/** Clears the storage and the armour. */
	@Override
	public void clear() {
		super.clear();
		armor = new ItemStack[4];
	}

	public int getHeldItemSlot() {
		return heldSlot;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public ItemStack getItemInMainHand() {
		return getItem(heldSlot);
	}
}
