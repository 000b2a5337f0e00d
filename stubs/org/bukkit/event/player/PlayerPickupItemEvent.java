// Stand-in for the Bukkit API (stubs/, see README): a player picks up an item (the pre-1.13 event,
// which 1.12 and later servers still fire beside EntityPickupItemEvent).
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {

	private final Item item;

	public PlayerPickupItemEvent(Player player, Item item) {
		super(player);
		this.item = item;
	}

	public Item getItem() {
		return item;
	}
}
