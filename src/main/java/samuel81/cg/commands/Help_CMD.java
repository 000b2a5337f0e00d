/*
 * Prints the help title, then walks the command manager's commands in registration order. For each
 * command whose canExecute check succeeds for the sender, it prints that command's usage, built
 * from its first registered name, and its description.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.EnumHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;

/**
 * Lists every registered subcommand the sender may run, with its usage and description.
 */
public class Help_CMD extends Commands{
	
	public Help_CMD(){
		super("{cmd}");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		// The command takes no arguments, so it never offers completions.
		return new ArrayList<>();
	}

	@Override
	public int execute() {
		send(new Messanger.Message(EnumHandler.Messages.HELP_TITLE).translateColor().toString());
		for(final Map.Entry<String, Commands> e : Main.getCommandManager().getCommands().entrySet()){
			// This is the same test that tab completion applies, so help and completion show the
			// same names.
			if(e.getValue().canExecute(sender).result() == SUCCESS){
				send(ChatColor.YELLOW + e.getValue().getUsage(e.getKey()) + ChatColor.GRAY + " - " + e.getValue().getMsg(e.getKey()));
			}
		}
		return SUCCESS;
	}

}
