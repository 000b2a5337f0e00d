// Stand-in for the Bukkit API (stubs/, see README): a player types a command, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {

	private final String message;

	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	/** The typed line, slash included. */
	public String getMessage() {
		return message;
	}
}
