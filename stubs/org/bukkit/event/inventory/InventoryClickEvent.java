// Stand-in for the Bukkit API (stubs/, see README): a player clicks a slot of the open view. The raw
// slot counts through the whole view; the slot counts within the clicked inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {

	private final Player player;
	private final Inventory top;
	private final Inventory clicked;
	private final int slot;
	private final int rawSlot;
	private final ClickType click;

	public InventoryClickEvent(Player player, Inventory top, Inventory clicked, int slot, int rawSlot, ClickType click) {
		this.player = player;
		this.top = top;
		this.clicked = clicked;
		this.slot = slot;
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public HumanEntity getWhoClicked() {
		return player;
	}

	/** The top inventory of the view. */
	public Inventory getInventory() {
		return top;
	}

	public Inventory getClickedInventory() {
		return clicked;
	}

	public int getSlot() {
		return slot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		// Throws when the clicked inventory is null; Bukkit then gives null.
		return clicked.getItem(slot);
	}

	public ClickType getClick() {
		return click;
	}
}
