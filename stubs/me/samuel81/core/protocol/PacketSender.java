// Stand-in for the core library me.samuel81.core (stubs/, see README): a packet sent to a player.
package me.samuel81.core.protocol;

import org.bukkit.entity.Player;

public interface PacketSender {

	void sendPlayer(Player player);
}
