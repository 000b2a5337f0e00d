package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.gun.Guns;
import samuel81.cg.util.gui.ShopGUI;

/**
 * Opens the shop GUI for a single gun group.
 */
public class Shop_CMD extends Commands {

	public Shop_CMD() {
		super("{cmd} [Group]");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		List<String> list = new ArrayList<String>();
		if(args.length <= 1) {
			 addCompletions(list, (args.length == 0 ? "" : args[0]), true, Stringifier.STRING, Guns.group());
		}
		return list;
	}

	@Override
	public int execute() {
		// Needs exactly one argument naming an existing group, and the caller must be a player;
		// any other input returns WRONG_USAGE, or MUST_BE_PLAYER for non-players.
		if(isPlayer) {
			if(args.length != 1) {
				return WRONG_USAGE;
			} else {
				if(Guns.isGroup(args[0])) {
					// Opens at the first page, index 0, with the remaining flags left false and
					// empty.
					if(!ShopGUI.openShop(p, args[0], 0, false, "")) return WRONG_USAGE;
				} else return WRONG_USAGE;
			}
		} else return MUST_BE_PLAYER;
		return SUCCESS;
	}

	@Override
	public CanExecute canExecute(CommandSender sender) {
		return CanExecute.on(sender)
    			.player();
    }

}
