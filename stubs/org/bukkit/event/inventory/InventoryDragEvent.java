// Stand-in for the Bukkit API (stubs/, see README): a player drags items across slots.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryDragEvent extends Event {

	private final Player player;

	public InventoryDragEvent(Player player) {
		this.player = player;
	}

	public HumanEntity getWhoClicked() {
		return player;
	}
}
