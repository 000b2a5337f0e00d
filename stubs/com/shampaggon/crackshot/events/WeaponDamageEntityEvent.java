// Stand-in for the CrackShot plug-in (stubs/, see README): a weapon's shot hits an entity.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class WeaponDamageEntityEvent extends Event {

	private final Player player;
	private final Entity victim;
	private final String weaponTitle;
	private final boolean headshot;
	private double damage;

	public WeaponDamageEntityEvent(Player player, Entity victim, String weaponTitle, double damage, boolean headshot) {
		this.player = player;
		this.victim = victim;
		this.weaponTitle = weaponTitle;
		this.damage = damage;
		this.headshot = headshot;
	}

	public Player getPlayer() {
		return player;
	}

	public Entity getVictim() {
		return victim;
	}

	public String getWeaponTitle() {
		return weaponTitle;
	}

	public boolean isHeadshot() {
		return headshot;
	}

	public double getDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
