/*
 * Handles /cg gun <name> add|remove|info against the Guns registry. add reads price, gun type,
 * duration type and group from args[2] to args[5], validates each, then registers the gun. remove
 * deletes it, and info prints its price, type, duration and group. add and remove each accept
 * cg.gun, their own sub-node or cg.admin.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.gun.Gun;
import samuel81.cg.gun.Guns;

public class Gun_CMD extends Commands{
	
	public Gun_CMD(){
		super("{cmd} [Gun] [arg1] <arg2> <arg3> <arg4>");
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		final List<String> list = new ArrayList<>();
		if(args.length <= 1){
			addCompletions(list, args.length == 0 ? "" : args[0], true, Stringifier.GUN, Guns.getGuns());
		}else if(args.length == 2){
			addCompletions(list, args[1], true, Stringifier.STRING, "add", "remove", "info");
		}
		else if(args.length == 4 && args[1].equalsIgnoreCase("add")){
			addCompletions(list, args[3], true, Stringifier.GUNTYPE, EnumHandler.GunType.values());
		}
		else if(args.length == 5 && args[1].equalsIgnoreCase("add")){
			addCompletions(list, args[4], true, Stringifier.DURATION, EnumHandler.DurationType.values());
		}
		else if(args.length == 6&& args[1].equalsIgnoreCase("add")){
			addCompletions(list, args[5], true, Stringifier.STRING, Guns.group());
		}
		return list;
	}

	@Override
	public int execute() {
		if(args.length > 1){
			if(args[1].equalsIgnoreCase("add")){
				if(!hasPerm("cg.gun")){
					if(!hasPerm("cg.gun.add")){
						if(!hasPerm("cg.admin")){
							return NO_PERMISSION;
						}
					}
				}
				if(args.length < 6){
					send("/cg gun [Gun] add <price> <type> <duration>");
					return WRONG_USAGE;
				}
				// add goes on only when isGun is true and getGun returns null; every other
				// combination returns UNDEFINED_GUN.
				if(Guns.isGun(args[0])){
					if(Guns.getGun(args[0]) != null){
						return UNDEFINED_GUN;
					}
				}else return UNDEFINED_GUN;
				// Non-numeric text is reported as "Must be integer!", as in the try block below.
				try{
					// A negative price is refused here with no message; zero passes this check but
					// is refused by the resolve check below.
					if(Integer.parseInt(args[2]) < 0) return WRONG_USAGE;
				}catch(NumberFormatException e){
					send(ChatColor.DARK_RED + "Must be integer!");
					return WRONG_USAGE;
				}
				// The duration is checked before the type, and each is rejected when its match
				// method returns null.
				if(EnumHandler.DurationType.matchDuration(args[4]) == null) return WRONG_USAGE;
				if(EnumHandler.GunType.matchType(args[3]) == null) return WRONG_USAGE;
				
				// The group must already exist, for example one made with /cg group <name> add.
				if(!Guns.isGroup(args[5])) return WRONG_USAGE;
				
				int i = 0;
				try{
					i = IntegerUtils.resolve(args[2]);
					if(i < 1){
						send(ChatColor.DARK_RED + "Must be greater than 1");
						return WRONG_USAGE;
					}
				}catch(NumberFormatException e){
					send(ChatColor.DARK_RED + "Must be integer!");
					return WRONG_USAGE;
				}
				// Passes the type, duration and group as typed, together with the resolved price
				// i.
				Guns.addGun(args[0], i, args[3], args[4], args[5]);
				send(ChatColor.GOLD + "Done creating new gun!");
			}else if(args[1].equalsIgnoreCase("remove")){
				if(!hasPerm("cg.gun")){
					if(!hasPerm("cg.gun.remove")){
						if(!hasPerm("cg.admin")){
							return NO_PERMISSION;
						}
					}
				}
				// remove and info both require isGun to be true and getGun to be non-null.
				if(Guns.isGun(args[0])){
					if(Guns.getGun(args[0]) == null){
						return UNDEFINED_GUN;
					}
				}else return UNDEFINED_GUN;
				
				Guns.deleteGun(args[0]);
				send(ChatColor.GOLD + "Done deleting gun!");
			}else if(args[1].equalsIgnoreCase("info")){
				if(Guns.isGun(args[0])){
					if(Guns.getGun(args[0]) == null){
						return UNDEFINED_GUN;
					}
				}else return UNDEFINED_GUN;
				final Gun g = Guns.getGun(args[0]);
				send("--- " + g.getName() + "'s info ---");
				send("[+] Price : " + g.getPrice());
				send("[+] Type : " + ConfigHandler.capitalizer(g.getType().toString()));
				send("[+] Duration : " + ConfigHandler.capitalizer(g.getDurationType().toString()));
				send("[+] Group : " + ConfigHandler.capitalizer(g.getGroup()));
				send(" ");
			}
			// An action in args[1] other than add, remove or info returns SUCCESS with no reply.
			return SUCCESS;
		}
		// With zero or one argument, the forms are listed before the generic usage reply.
		send("/cg gun [Gun] add <price> <type> <duration>");
		send("/cg gun [Gun] info");
		send("/cg gun [Gun] remove");
		return WRONG_USAGE;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		return Commands.CanExecute.on(sender).permission("cg.gun", "cg.admin");
	}

}
