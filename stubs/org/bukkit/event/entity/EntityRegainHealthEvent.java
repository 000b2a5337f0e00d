// Stand-in for the Bukkit API (stubs/, see README): an entity heals.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {

	private double amount;

	public EntityRegainHealthEvent(Entity entity, double amount) {
		super(entity);
		this.amount = amount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
