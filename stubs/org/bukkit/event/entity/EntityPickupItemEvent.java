// Stand-in for the Bukkit API (stubs/, see README): an entity picks up a dropped item (1.12+).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public class EntityPickupItemEvent extends EntityEvent {

	private final Item item;

	public EntityPickupItemEvent(Entity entity, Item item) {
		super(entity);
		this.item = item;
	}

	public Item getItem() {
		return item;
	}
}
