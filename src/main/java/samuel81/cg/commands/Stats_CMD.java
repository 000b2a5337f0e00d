/*
 * Shows player statistics: with no argument a player sees their own, and with one name a sender
 * holding cg.stats.other or cg.admin views an online player's. Any other argument count prints the
 * usage and returns WRONG_USAGE.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import samuel81.cg.arena.player.PlayerHandler;

public class Stats_CMD extends Commands {

	public Stats_CMD() {
		super("{cmd} <Player>");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		return new ArrayList<String>();
	}

	@Override
	public int execute() {
		if(args.length == 0) {
			if(isPlayer) {
				// A fresh PlayerHandler is built on each call around the player whose statistics
				// are shown.
				PlayerHandler ph = new PlayerHandler(p);
				send("");
				ph.sendStats(p.getUniqueId());
				send("");
			} else return MUST_BE_PLAYER;
		} else if(args.length == 1) {
			// Looking up another player needs cg.stats.other or cg.admin; without either,
			// NO_PERMISSION is returned.
			if(sender.hasPermission("cg.stats.other") || sender.hasPermission("cg.admin")) {
				// Bukkit.getPlayer finds online players only, so offline names return WRONG_USAGE.
				if(Bukkit.getPlayer(args[0]) != null) {
					Player player = Bukkit.getPlayer(args[0]);
					// The handler is built for the named player, while the UUID passed to
					// sendStats is the caller's.
					PlayerHandler ph = new PlayerHandler(player);
					ph.sendStats(p.getUniqueId());
				} else return WRONG_USAGE;
			} else return NO_PERMISSION;
		} else {
			send("/cg stats");
			send("/cg stats [Player]");
			return WRONG_USAGE;
		}
		return SUCCESS;
	}
}
