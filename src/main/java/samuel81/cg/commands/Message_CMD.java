/*
 * Handles the message subcommand: one argument shows the raw text of a named message, and a second
 * word of "edit" changes it. A player edits through Editor and types the new value in chat, while
 * other senders pass the new text as the remaining arguments. execute reads the inherited args,
 * sender, p and isPlayer fields and returns the inherited status codes. Tab completion offers
 * message names, then the word edit.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.EnumHandler;
import samuel81.cg.Messanger;
import samuel81.cg.util.Editor;

public class Message_CMD extends Commands {


	public Message_CMD() {
		super("{cmd} [Message] <Argument>");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		List<String> list = new ArrayList<String>();
		if(args.length <= 1) {
			// The first word completes against every Messages constant, with an empty prefix when
			// nothing has been typed yet.
			addCompletions(list, (args.length == 0 ? "" : args[0]), true, Stringifier.MESSAGES, EnumHandler.Messages.values());
		} else if(args.length == 2) {
			addCompletions(list, args[1], true, Stringifier.STRING, "edit");
		}
		return list;
	}

	@Override
	public int execute() {
		if(args.length == 1) {
			// Viewing needs cg.message or cg.admin.
			if(!hasPerm("cg.message") && !hasPerm("cg.admin")) return NO_PERMISSION;
			// An unknown message name returns WRONG_USAGE; a known one is printed as the
			// Messanger.Message built from it, between a header and a blank line.
			if(EnumHandler.Messages.getMessage(args[0]) != null) {
				send("--- Raw Message ---");
				EnumHandler.Messages msg = EnumHandler.Messages.getMessage(args[0]);
				if(msg == null) return WRONG_USAGE;
				sender.sendMessage(new Messanger.Message(msg).toString());
				send("");
				return SUCCESS;
			} else return WRONG_USAGE;
		} else if (args.length >= 2) {
			if(args[1].equalsIgnoreCase("edit")) {
				// Editing also accepts cg.message.edit, which viewing does not.
				if(!hasPerm("cg.message") && !hasPerm("cg.message.edit") && !hasPerm("cg.admin")) return NO_PERMISSION;
				if(EnumHandler.Messages.getMessage(args[0]) != null) {
					// For a player, Editor.editMessage decides whether the edit can start; a false
					// result gives WRONG_USAGE and no prompt.
					if(isPlayer) {
						if(Editor.editMessage(p, EnumHandler.Messages.getMessage(args[0]))) {
							send("Type new value for the message!");
						} else return WRONG_USAGE;
					} else {
						String str = "";
						// Words from index 2 on are rejoined with single spaces, so [welcome,
						// edit, Hi, there] sets the message to "Hi there".
						for(int i=2; i<args.length; i++) {
							if(str.equalsIgnoreCase("")) str = args[i];
							else str = str + " " + args[i];
						}
						Editor.editMessage(EnumHandler.Messages.getMessage(args[0]), str);
						send("Changing message success!");
					}
				} else return WRONG_USAGE;
			}
		} else {
			send("/cg message [Message]");
			send("/cg message [Message] edit || for player");
			send("/cg message [Message] edit [Input] || for non-player");
			return WRONG_USAGE;
		}
		return SUCCESS;
	}

	@Override
	public CanExecute canExecute(CommandSender sender) {
		return CanExecute.on(sender)
    			.permission("cg.message", "cg.admin");
    }

}
