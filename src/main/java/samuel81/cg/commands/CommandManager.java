package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * The /cg executor: the first argument names a registered subcommand, by name or alias ignoring
 * case, which runs with the typed alias as label and the remaining arguments. No argument, or an
 * unknown one, runs the default command.
 */
public class CommandManager implements CommandExecutor, TabCompleter {
	
	/**
	 * Each command under its first name, in registration order.
	 */
	private final Map<String, Commands> commands = new LinkedHashMap<>();
	/**
	 * Each command under every lower-cased name and alias.
	 */
	private final Map<String, Commands> aliases = new HashMap<>();
	/**
	 * Must be set before any command arrives: no argument or an unknown first word calls it
	 * directly.
	 */
	private Commands def;
	
	public void setDefault(final Commands def){
		this.def = def;
	}
	
	/**
	 * names needs at least one entry. The first keeps its case as the listed name, and every name
	 * is an alias. Registering a name again replaces the earlier command in both maps.
	 */
	public void registerCommand(final Commands cmd, final String... names){
		commands.put(names[0], cmd);
		for(final String name : names) aliases.put(name.toLowerCase(), cmd);
	}
	
	public Map<String, Commands> getCommands(){
		return commands;
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		// "/cg gun AK47 info" runs gun with label "gun" and args [AK47, info]. The default instead
		// gets the original label and all arguments.
		if(args.length == 0 || !aliases.containsKey(args[0].toLowerCase())) return def.onCommand(sender, command, label, args);
		return aliases.get(args[0].toLowerCase()).onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length));
	}

	/**
	 * The first word completes to the names of the commands the sender may run; later words are
	 * completed by the named command.
	 */
	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command command, final String label, final String[] args) {
		final List<String> list = new ArrayList<>();
		if(args.length <= 1){
			for(final Map.Entry<String, Commands> e : commands.entrySet()){
				// Only first names are offered, never aliases, and only for commands whose
				// canExecute gives SUCCESS to this sender.
				if(e.getValue().canExecute(sender).result() == Commands.SUCCESS && e.getKey().startsWith(args.length == 0 ? "" : args[0].toLowerCase())) list.add(e.getKey());
			}
			return list;
		}
		// An unknown first word completes to nothing rather than to the default command.
		if(!aliases.containsKey(args[0].toLowerCase())) return list;
		return aliases.get(args[0].toLowerCase()).onTabComplete(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length));
	}

}
