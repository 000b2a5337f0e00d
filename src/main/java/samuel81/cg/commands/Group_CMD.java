/*
 * Handles /cg group <name> add|remove. add creates a gun group when the name is not one yet, and
 * remove deletes an existing group unless it is the default from Guns.defGroup. Each action
 * accepts cg.group, its own cg.group.add or cg.group.remove node, or cg.admin. Tab completion
 * offers existing group names, then the two actions.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.gun.Guns;

public class Group_CMD extends Commands{
	
	public Group_CMD(){
		super("{cmd} [Group] <arg1>");
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		final List<String> list = new ArrayList<>();
		// With zero or one argument, group names are completed, and an empty prefix matches them
		// all.
		if(args.length <= 1){
			addCompletions(list, args.length == 0 ? "" : args[0], true, Stringifier.STRING, Guns.group());
		}else if(args.length == 2){
			addCompletions(list, args[1], true, Stringifier.STRING, "add", "remove");
		}
		return list;
	}

	@Override
	public int execute() {
		if(args.length == 2){
			if(args[1].equalsIgnoreCase("add")){
				if(!hasPerm("cg.group")){
					if(!hasPerm("cg.group.add")){
						if(!hasPerm("cg.admin")){
							return NO_PERMISSION;
						}
					}
				}
				if(!Guns.isGroup(args[0])){
					Guns.addGroup(args[0]);
					send(ChatColor.GOLD + "Done adding gun group named " + args[0]);
				}else return WRONG_USAGE;
			}else if(args[1].equalsIgnoreCase("remove")){
				if(!hasPerm("cg.group")){
					if(!hasPerm("cg.group.remove")){
						if(!hasPerm("cg.admin")){
							return NO_PERMISSION;
						}
					}
				}
				if(Guns.isGroup(args[0])){
					// The default group, compared ignoring case, can't be deleted.
					if(Guns.defGroup().equalsIgnoreCase(args[0])) return WRONG_USAGE;
					Guns.deleteGroup(args[0]);
					// This reply goes directly to the sender without the [CG] prefix that send
					// adds.
					sender.sendMessage(ChatColor.GOLD + "Group deleted! Reloading all gun");
				}else return WRONG_USAGE;
			}
			// An action other than add or remove also returns SUCCESS with no reply.
			return SUCCESS;
		}
		send("/cg group [Name] add");
		send("/cg group [Name] remove");
		return WRONG_USAGE;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		return Commands.CanExecute.on(sender).permission("cg.admin", "cg.group");
	}

}
