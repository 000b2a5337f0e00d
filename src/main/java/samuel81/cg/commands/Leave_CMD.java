/*
 * Removes the calling player from the arena they are in by calling that arena's leaveArena.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;

public class Leave_CMD extends Commands {

	public Leave_CMD() {
		super("{cmd}");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		return new ArrayList<>();
	}

	@Override
	public int execute() {
		if(!isPlayer){
			return MUST_BE_PLAYER;
		}
		
		// This check comes before getArena, so the arena is looked up only for players inside one.
		if(!onArena){
			return OUTSIDE_ARENA;
		}
		
		final Arena arena = Arenas.getArena(p);
		arena.leaveArena(p);
		
		return SUCCESS;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		return Commands.CanExecute.on(sender).player().onArena();
	}

}
