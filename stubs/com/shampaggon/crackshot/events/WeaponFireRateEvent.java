// Stand-in for the CrackShot plug-in (stubs/, see README): a player's weapon fires; its fire rate may be changed.
package com.shampaggon.crackshot.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class WeaponFireRateEvent extends Event {

	private final Player player;
	private int fireRate;

	public WeaponFireRateEvent(Player player, int fireRate) {
		this.player = player;
		this.fireRate = fireRate;
	}

	public Player getPlayer() {
		return player;
	}

	public int getFireRate() {
		return fireRate;
	}

	public void setFireRate(int fireRate) {
		this.fireRate = fireRate;
	}
}
