/*
 * Rebuilds the plugin's state in place: arenas that are running or hold players are stopped, then
 * the shared arena, gun, mission and shop collections are emptied. Config is reloaded and saved,
 * after which messages, arenas, guns, the shop, ranks, missions and perks are loaded again in a
 * fixed order. Progress and timings are reported to the sender, and cg.reload or cg.admin is
 * required.
 */
package samuel81.cg.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

import samuel81.cg.ConfigHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.Ranks;
import samuel81.cg.gun.Guns;
import samuel81.cg.mission.MissionsManager;
import samuel81.cg.util.gui.ShopGUI;

public class Reload_CMD extends Commands {

	public Reload_CMD() {
		super("{cmd}");
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd,
			String label, String[] args) {
		return new ArrayList<String>();
	}

	@Override
	public int execute() {
		// Running this needs cg.reload or cg.admin, as canExecute says.
		if(!hasPerm("cg.reload") && !hasPerm("cg.admin")) return NO_PERMISSION;
		send("This command is deprecated, use restart instead!");
		send("Reloading....");
		send("Stopping all running arena...");
		for(Arena a : Arenas.getArenas().values()) {
			// An arena is stopped when canStart is false, or when it is true but players are
			// inside; startable arenas with no players are left as they are.
			if(!a.canStart()) a.stop();
			if(a.canStart()) {
				if(a.getPlayers().size() > 0) {
					a.stop();
				}
			}
		}
		// Clearing comes after the stop loop, so stop still runs on the arena objects held in
		// these maps.
		Arenas.getArenas().clear();
		Guns.getGuns().clear();
		MissionsManager.getMissions().clear();
		ShopGUI.getShop().clear();
		send("All running arena has been stopped!");
		send("Reloading all config...");
		ConfigHandler.reload();
		ConfigHandler.save();
		send("All config has been reloaded!");
		Main.getDefault().checkIsSet();
		// sa marks the start of the full load, and the total time is reported at the end.
		long sa = System.currentTimeMillis();
		send("Setting up the config file!!!!");
		ConfigHandler.Load(Main.getMethods().getDataFolder());
		send("Config set up complete!");
		send("Checking messages....");
		long s = System.currentTimeMillis();
		Messanger.loadMessage();
		// Elapsed milliseconds divided by 1000D give seconds with a fraction, so 1250 ms prints
		// 1.25.
		send("Took " + (System.currentTimeMillis() - s)/1000D + " to load all messages!");
		send("Message load complete!");
		Main.getMethods().loadAllArena();
		Guns.loadAll();
		ShopGUI.setupShop();
		Ranks.checkSet();
		MissionsManager.firstRun();
		MissionsManager.loadAllMission();
		Main.getPerksHandler().firstRun();
		Main.getPerksHandler().load();
		send("Took " + (System.currentTimeMillis() - sa)/1000D + " to load all settings!");
		send("Reload completed!");
		return SUCCESS;
	}

	@Override
	public CanExecute canExecute(CommandSender sender) {
		return CanExecute.on(sender)
    			.permission("cg.reload", "cg.admin");
    }

}
