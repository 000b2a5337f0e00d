/*
 * Lets a player who is not in an arena name one and calls that arena's openTeamGUI for them. Tab
 * completion lists arena names from Arenas.getArenas. Players already in an arena get the
 * ALREADY_INARENA message, and unknown names return UNDEFINED_ARENA.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import samuel81.cg.EnumHandler;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;

public class Join_CMD extends Commands{
	
	public Join_CMD(){
		super("{cmd} [Arena]");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		final List<String> list = new ArrayList<>();
		if(args.length <= 1){
			addCompletions(list, args.length == 0 ? "" : args[0], true, Stringifier.ARENA, Arenas.getArenas().values());
		}
		return list;
	}

	@Override
	public int execute() {
		if(args.length == 1){
			// The player check comes first because p and onArena only hold player data for
			// players.
			if(!isPlayer) return MUST_BE_PLAYER;
			
			if(onArena){
				Messanger.sendMessage(p, new Messanger.Message(EnumHandler.Messages.ALREADY_INARENA).translateColor().toString());
				// Returning WRONG_USAGE also sends the usage line after the message.
				return WRONG_USAGE;
			}
			
			if(Arenas.getArena(args[0]) != null){
				final Arena arena = Arenas.getArena(args[0]);
				arena.openTeamGUI((Player)sender);
			}else return UNDEFINED_ARENA;
			return SUCCESS;
		}
		// Reached for any argument count other than one.
		send("/cg join [Arena_NAme]");
		return WRONG_USAGE;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		return Commands.CanExecute.on(sender).player();
	}

}
