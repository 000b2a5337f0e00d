/*
 * Opens the perks view for a player sender through a new PlayerHandler wrapping that player, and
 * refuses any other sender.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.arena.player.PlayerHandler;

/**
 * Opens the sender's perks view. This works only for players.
 */
public class Perks_CMD extends Commands{
	
	public Perks_CMD(){
		super("{cmd}");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		return new ArrayList<>();
	}
	
	@Override
	public int execute() {
		// This guards the use of p below, which only applies to a player.
		if(!isPlayer){
			return MUST_BE_PLAYER;
		}
		
		new PlayerHandler(p).openPerks();
		
		return SUCCESS;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		// Requiring a player here also keeps perks out of console help and tab completion, because
		// both list only commands whose check succeeds.
		return Commands.CanExecute.on(sender).player();
	}

}
