/*
 * Sends the sender the names of all arenas from Arenas.getArenas on one gold line, or a notice
 * when none exist, each followed by a blank line. The command takes no arguments and checks
 * neither permission nor player.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;

public class List_CMD extends Commands{
	
	public List_CMD(){
		super("{cmd}");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		return new ArrayList<>();
	}

	@Override
	public int execute() {
		send(" ");
		final StringBuilder b = new StringBuilder().append(ChatColor.GOLD + "List of Arenas: ");
		if(Arenas.getArenas().size() > 0){
			for(Arena arena : Arenas.getArenas().values()){
				// Every name, including the last, is followed by ", ", so arenas A and B print "A,
				// B, ".
				b.append(ChatColor.GOLD + arena.getName()).append(ChatColor.GOLD + ", ");
			}
			send(b.toString());
			send(" ");
		}else{
			send(ChatColor.GOLD + "There's none of created Arena");
			send(" ");
		}
		return SUCCESS;
	}

}
