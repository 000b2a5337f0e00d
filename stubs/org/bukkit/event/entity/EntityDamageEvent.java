// Stand-in for the Bukkit API (stubs/, see README): an entity takes damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {

	/**
	 * Bukkit's DamageCause has many more causes than these five.
	 */
	public enum DamageCause {
		ENTITY_ATTACK, FALL, SUICIDE, ENTITY_EXPLOSION, BLOCK_EXPLOSION
	}

	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		super(entity);
		this.cause = cause;
		this.damage = damage;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
