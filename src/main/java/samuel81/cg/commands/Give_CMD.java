/*
 * Implements the give subcommand. args[0] names an online player and args[1] picks coin, exp,
 * stat_point or gun. The amount is in args[2], or for guns in args[3] after the gun name. Coin,
 * exp and stat point grants go through a PlayerHandler, the arena's handler when the player is in
 * one and otherwise a new one. Guns go through Guns.buyGun.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.arena.player.Ranks;
import samuel81.cg.gun.Gun;
import samuel81.cg.gun.Guns;

public class Give_CMD extends Commands{
	
	public Give_CMD(){
		super("{cmd} [Player] [Type] <arg1> <arg2>");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
		final List<String> list = new ArrayList<>();
		if(args.length == 2){
			addCompletions(list, args[1], true, Stringifier.STRING, "gun", "coin", "exp", "stat_point");
		}else if(args.length == 3){
			if(args[1].equalsIgnoreCase("gun")){
				addCompletions(list, args[2], true, Stringifier.GUN, Guns.getGuns());
			}
		}
		return list;
	}
	
	@Override
	public int execute() {
		// Holding either cg.admin or cg.give is enough, matching the single permission group in
		// canExecute.
		if(!hasPerm("cg.admin")){
			if(!hasPerm("cg.give")){
				return NO_PERMISSION;
			}
		}
		
		if(args.length > 1){
			// A name that Bukkit.getPlayer cannot resolve returns WRONG_USAGE, which prints the
			// usage line.
			if(Bukkit.getPlayer(args[0]) != null){
				final Player p = Bukkit.getPlayer(args[0]);
				
				if(args[1].equalsIgnoreCase("coin")){
					if(args.length < 3){
						send("/cg give [Player] coin [Amount]");
						return WRONG_USAGE;
					}
					int total = 0;
					try{
						// Amounts below 1 are refused, so the smallest grant is 1; text that fails
						// to parse ends in the catch below.
						total = IntegerUtils.resolve(args[2]);
						if(total < 1){
							send(ChatColor.DARK_RED + "Must be greater than 1");
							return WRONG_USAGE;
						}
					}catch(NumberFormatException e){
						send(ChatColor.DARK_RED + "Must be integer!");
						return WRONG_USAGE;
					}
					
					// Inside an arena, the handler that arena holds for the player is used;
					// otherwise a new PlayerHandler is made for them.
					final PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
					ph.addCoin(total);
					
					send(ChatColor.GOLD + "Giving " + p.getName() + " " + total + " coin!");
				}else if(args[1].equalsIgnoreCase("exp")){
					if(args.length < 3){
						send("/cg give [Player] exp [Amount]");
						return WRONG_USAGE;
					}
					int total = 0;
					try{
						total = IntegerUtils.resolve(args[2]);
						if(total < 1){
							send(ChatColor.DARK_RED + "Must be greater than 1");
							return WRONG_USAGE;
						}
					}catch(NumberFormatException e){
						send(ChatColor.DARK_RED + "Must be integer!");
						return WRONG_USAGE;
					}
					
					final PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
					ph.addExp(total);
					send(ChatColor.GOLD + "Giving " + p.getName() + " " + total + " exp!");
					// Runs after addExp so the rank check sees the added exp.
					Ranks.canUp(p);
				}else if(args[1].equalsIgnoreCase("stat_point")){
					if(args.length < 3){
						send("/cg give [Player] stat_point [Amount]");
						return WRONG_USAGE;
					}
					int total = 0;
					try{
						total = IntegerUtils.resolve(args[2]);
						if(total < 1){
							send(ChatColor.DARK_RED + "Must be greater than 1");
							return WRONG_USAGE;
						}
					}catch(NumberFormatException e){
						send(ChatColor.DARK_RED + "Must be integer!");
						return WRONG_USAGE;
					}
					
					final PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
					// The new value is the current value plus total; for example, 3 held and 2
					// given become 5.
					ph.setStatPoint(ph.getStatPoint() + total);
					send(ChatColor.GOLD + "Giving " + p.getName() + " " + total + " stat point!");
					Ranks.canUp(p);
				}else if(args[1].equalsIgnoreCase("gun")){
					if(args.length < 4){
						send("/cg give [Player] gun [Gun] [Amount]");
						return WRONG_USAGE;
					}
					int total = 0;
					try{
						// For guns the amount comes from args[3] and is validated before the name
						// in args[2] is looked up.
						total = IntegerUtils.resolve(args[3]);
						if(total < 1){
							send(ChatColor.DARK_RED + "Must be greater than 1");
							return WRONG_USAGE;
						}
					}catch(NumberFormatException e){
						send(ChatColor.DARK_RED + "Must be integer!");
						return WRONG_USAGE;
					}
					String g = args[2];
					final Gun gun = Guns.getGun(g);
					
					// An unknown gun name returns UNDEFINED_GUN, whose reply covers both missing
					// and duplicate names.
					if(gun == null) return UNDEFINED_GUN;
					
					Guns.buyGun(gun.getName(), p, total);
					
					// The reply shows the typed name g, while buyGun receives the name stored on
					// the Gun.
					send(ChatColor.GOLD + "Giving " + p.getName() + " " + total + " " + gun.getDurationType().toString().toLowerCase() + " " + g +  "!");
				}
				// A type in args[1] that matches none of the four forms also ends here with
				// SUCCESS and no reply.
				return SUCCESS;
			}
			return WRONG_USAGE;
		}
		// With zero or one argument, every form is listed before the generic usage reply that
		// WRONG_USAGE adds.
		send("/cg give [Player] coin [Amount]");
		send("/cg give [Player] exp [Amount]");
		send("/cg give [Player] gun [Gun] [Amount]");
		send("/cg give [Player] stat_point [Amount]");
		return WRONG_USAGE;
	}
	
	@Override
	public CanExecute canExecute(final CommandSender sender){
		return Commands.CanExecute.on(sender).permission("cg.admin", "cg.give");
	}

}
