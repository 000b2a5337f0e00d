// Stand-in for the core library me.samuel81.core (stubs/, see README): shows a title to a player.
package me.samuel81.core.protocol;

import org.bukkit.entity.Player;

public class TitleAPI {

	public static void sendTitle(Player player, String title, String subtitle) {
		player.sendTitle(title, subtitle);
	}
}
