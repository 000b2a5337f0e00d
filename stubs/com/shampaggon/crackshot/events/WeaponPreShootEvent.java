// Stand-in for the CrackShot plug-in (stubs/, see README): a player's weapon is about to fire; its bullet spread may be changed.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class WeaponPreShootEvent extends Event {

	private final Player player;
	private double bulletSpread;

	public WeaponPreShootEvent(Player player, double bulletSpread) {
		this.player = player;
		this.bulletSpread = bulletSpread;
	}

	public Player getPlayer() {
		return player;
	}

	public double getBulletSpread() {
		return bulletSpread;
	}

	public void setBulletSpread(double bulletSpread) {
		this.bulletSpread = bulletSpread;
	}
}
