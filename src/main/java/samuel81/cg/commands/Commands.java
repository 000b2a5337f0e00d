/*
 * Forms the shared base for the /cg subcommands. onCommand stores the sender, whether it is a
 * player, that player and whether they are in an arena into instance fields. It then calls the
 * subclass's execute and turns the integer code it returns into a chat reply. Those fields live on
 * the command object and are overwritten on each call, so execute must read them only during that
 * call. The addCompletions helpers turn candidates into text through a Stringifier and keep those
 * starting with the typed argument, while CanExecute checks player, permission and arena
 * requirements and returns the same codes.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;
import samuel81.cg.gun.Gun;
import samuel81.cg.util.gui.ShopGUI;

public abstract class Commands implements CommandExecutor, TabCompleter {
	/**
	 * Result codes returned by execute; onCommand maps each nonzero one to a reply, and
	 * CanExecute.result returns SUCCESS, MUST_BE_PLAYER, NO_PERMISSION or OUTSIDE_ARENA.
	 */
	public static final int SUCCESS = 0;
	public static final int NO_PERMISSION = 1;
	public static final int MUST_BE_PLAYER = 2;
	public static final int WRONG_USAGE = 3;
	public static final int OUTSIDE_ARENA = 4;
	public static final int UNDEFINED_ARENA = 5;
	public static final int UNDEFINED_GUN = 6;
	
	/**
	 * Usage pattern in which {cmd} is replaced by the label the command was typed with.
	 */
	protected final String usage;
	protected CommandSender sender;
	protected boolean isPlayer;
	protected boolean onArena;
	protected Player p;
	protected String[] args;
	
	public Commands(final String usage){
		this.usage = usage;
	}
	
	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		this.sender = sender;
		isPlayer = sender instanceof Player; 
		// p is null for non-player senders, and onArena is false for them without asking Arenas.
		p = isPlayer ? (Player)sender : null;
		onArena = isPlayer ? Arenas.isInArena(p) : false;
		this.args = args;
		// execute reads the fields set above, so they must all be assigned before this call.
		final int result = execute();
		
		// SUCCESS and any unlisted code send no reply; true is still returned, so Bukkit never
		// prints the command's own usage.
		switch(result){
			case NO_PERMISSION:      Messanger.sendError(p); break;
			case MUST_BE_PLAYER:     Messanger.sendError(); break;
			case WRONG_USAGE:        send(ChatColor.DARK_RED + "" + ChatColor.ITALIC + getUsage(label)); break;
			case OUTSIDE_ARENA:      Messanger.sendMessage(p, new Messanger.Message(EnumHandler.Messages.NOT_INGAME).translateColor().toString()); break;
			case UNDEFINED_ARENA:    send(ChatColor.DARK_RED + "There's an error with Arena name, either its already used / didnt exist!"); break;
			case UNDEFINED_GUN:      send(ChatColor.DARK_RED + "There's an error with Gun name, either its already used / didnt exist!"); break;
		}
		
		return true;
	}
	
	public abstract int execute();
	
	protected boolean hasPerm(final String perm){
		return sender.hasPermission(perm);
	}
	
	protected void send(final Object msg){
		sender.sendMessage(ChatColor.AQUA + "[CG] " + ChatColor.RESET + msg);
	}
	
	public String getUsage(final String label){
		// Example: usage "{cmd} [Arena]" with label "join" gives "/cg join [Arena]".
		return "/cg " + usage.replace("{cmd}", label);
	}
	
	public String getMsg(final String path){
		// The message key is ConfigHandler.capitalizer(path) plus "_cmd"; when no message exists
		// for that key, the result is an empty string.
		final String p = ConfigHandler.capitalizer(path) + "_cmd";
		return EnumHandler.Messages.getMessage(p) != null ? new Messanger.Message(EnumHandler.Messages.getMessage(p)).translateColor().toString() : "";
	}
	
	/**
	 * The base version adds no requirements, so its result() is SUCCESS; subclasses override it to
	 * add player, permission or arena checks.
	 */
	public CanExecute canExecute(final CommandSender sender){
		return CanExecute.on(sender);
	}
	
	/**
	 * Appends to the given list and returns it, so several calls can fill one list. With
	 * ignoreCase both sides are lowercased for the test, but the original text is added. Example:
	 * arg "Co" against "gun" and "coin" adds "coin". An empty arg matches every candidate.
	 */
	protected static <T> List<String> addCompletions(final List<String> list, String arg, final boolean ignoreCase, final Stringifier<T> stringifier, final T... possible){
		if(ignoreCase) arg = arg.toLowerCase();
		for(final T obj : possible){
			final String s = stringifier.stringify(obj);
			if((ignoreCase ? s.toLowerCase() : s).startsWith(arg)) list.add(s);
		}
		return list;
	}
	
	/**
	 * Same filter over a Collection, used for registries such as the gun list and the arena map's
	 * values.
	 */
	protected static <T> List<String> addCompletions(final List<String> list, String arg, final boolean ignoreCase, final Stringifier<T> stringifier, final Collection<T> possible){
		if(ignoreCase) arg = arg.toLowerCase();
		for(final T obj : possible){
			final String s = stringifier.stringify(obj);
			if((ignoreCase ? s.toLowerCase() : s).startsWith(arg)) list.add(s);
		}
		return list;
	}
	
	/**
	 * Plain strings pass through unchanged, so the STRING stringifier is used.
	 */
	protected static List<String> addCompletions(final List<String> list, final String arg, final boolean ignoreCase, final Collection<String> possible){
		return addCompletions(list, arg, ignoreCase, Stringifier.STRING, possible);
	}
	
	/**
	 * Turns a candidate object into the text that is both matched and shown in completion.
	 */
	protected interface Stringifier<T>{
		public static final Stringifier<String> STRING = new Stringifier<String>(){
			public String stringify(final String t){
				return t;
			}
		};
		public static final Stringifier<EnumHandler.Messages> MESSAGES = new Stringifier<EnumHandler.Messages>(){
			public String stringify(final EnumHandler.Messages msg){
				return ConfigHandler.capitalizer(msg.toString());
			}
		};
		public static final Stringifier<EnumHandler.GameType> GAMETYPE = new Stringifier<EnumHandler.GameType>(){
			public String stringify(final EnumHandler.GameType type){
				return ConfigHandler.capitalizer(type.toString());
			}
		};
		public static final Stringifier<Gun> GUN = new Stringifier<Gun>(){
			public String stringify(final Gun g){
				return g.getName();
			}
		};
		public static final Stringifier<EnumHandler.GunType> GUNTYPE = new Stringifier<EnumHandler.GunType>(){
			public String stringify(final EnumHandler.GunType g){
				return ConfigHandler.capitalizer(g.toString());
			}
		};
		public static final Stringifier<EnumHandler.DurationType> DURATION = new Stringifier<EnumHandler.DurationType>(){
			public String stringify(final EnumHandler.DurationType g){
				return ConfigHandler.capitalizer(g.toString());
			}
		};
		public static final Stringifier<ShopGUI.Shop> SHOP = new Stringifier<ShopGUI.Shop>(){
			public String stringify(final ShopGUI.Shop s){
				return s.getName();
			}
		};
		public static final Stringifier<Arena> ARENA = new Stringifier<Arena>(){
			public String stringify(final Arena a){
				return a.getName();
			}
		};
		/**
		 * Objective types and rewards complete by their initial rather than a capitalized full
		 * name.
		 */
		public static final Stringifier<EnumHandler.ObjectiveType> OTYPE = new Stringifier<EnumHandler.ObjectiveType>(){
			public String stringify(final EnumHandler.ObjectiveType type){
				return type.getInitial();
			}
		};
		public static final Stringifier<EnumHandler.Reward> REWARD = new Stringifier<EnumHandler.Reward>(){
			public String stringify(final EnumHandler.Reward reward){
				return reward.getInitial();
			}
		};
		
		public String stringify(T obj);
	}
	
	public static class CanExecute {
		private CommandSender sender;
		private boolean player;
		private boolean onArena;
		/**
		 * Each added array is one requirement group, and the sender must hold at least one
		 * permission from every group.
		 */
		private List<String[]> permissions = new ArrayList<>();
		
		private CanExecute(final CommandSender sender){
			this.sender = sender;
		}
		
		public static CanExecute on(final CommandSender sender){
			return new CanExecute(sender);
		}
		
		public CanExecute player(){
			player = true;
			return this;
		}
		
		public CanExecute onArena(){
			onArena = true;
			return this;
		}
		
		public CanExecute permission(final String... possiblePerms){
			permissions.add(possiblePerms);
			return this;
		}
		
		/**
		 * Checks run in the order player, permission, arena, so the first failing check decides
		 * the code. Example: a console sender with player() set gets MUST_BE_PLAYER even if it
		 * also lacks permissions.
		 */
		public int result(){
			if(player){
				if(!(sender instanceof Player)) return MUST_BE_PLAYER;
			}
			permLoop :
			for(final String[] perms : permissions){
				for(final String perm : perms){
					// if it has at least one of the permissions
					if(sender.hasPermission(perm)) continue permLoop;
				}
				return NO_PERMISSION;
			}
			// onArena() needs player() as well, because the sender is cast to Player here.
			if(onArena){
				if(!Arenas.isInArena((Player)sender)) return OUTSIDE_ARENA;
			}
			return SUCCESS;
		}
	}
}
