// Stand-in for the Bukkit API (stubs/, see README): a player's view closes.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class InventoryCloseEvent extends Event {

	private final Player player;

	public InventoryCloseEvent(Player player) {
		this.player = player;
	}

	public HumanEntity getPlayer() {
		return player;
	}
}
