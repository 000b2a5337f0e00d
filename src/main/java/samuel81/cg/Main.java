/*
 * Bukkit plugin entry point that starts the game. It builds its shared handlers and loads config,
 * messages, arenas, guns, shop, ranks, missions and perks in a fixed order. Then it wires the "cg"
 * command and the event listeners. Handlers are kept in static fields so other classes can reach
 * them through the static getters. Startup stops early, disabling the plugin, when CSUtils reports
 * CrackShot is unavailable. On shutdown it stops running arenas and saves the config.
 */
package samuel81.cg;

import java.io.File;

import me.samuel81.core.utils.GameVersion;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.GameListener;
import samuel81.cg.arena.Listener112;
import samuel81.cg.arena.Listener113;
import samuel81.cg.arena.player.Perks;
import samuel81.cg.arena.player.Ranks;
import samuel81.cg.arena.sign.SignCreator;
import samuel81.cg.commands.Arena_CMD;
import samuel81.cg.commands.CommandManager;
import samuel81.cg.commands.Give_CMD;
import samuel81.cg.commands.Group_CMD;
import samuel81.cg.commands.Gun_CMD;
import samuel81.cg.commands.Help_CMD;
import samuel81.cg.commands.Inventory_CMD;
import samuel81.cg.commands.Join_CMD;
import samuel81.cg.commands.Leave_CMD;
import samuel81.cg.commands.List_CMD;
import samuel81.cg.commands.Message_CMD;
import samuel81.cg.commands.Mission_CMD;
import samuel81.cg.commands.Perks_CMD;
import samuel81.cg.commands.Reload_CMD;
import samuel81.cg.commands.Shop_CMD;
import samuel81.cg.commands.Stats_CMD;
import samuel81.cg.gun.Guns;
import samuel81.cg.mission.MissionsManager;
import samuel81.cg.util.CSUtils;
import samuel81.cg.util.Editor;
import samuel81.cg.util.gui.GUIListener;
import samuel81.cg.util.gui.ShopGUI;

public class Main extends JavaPlugin {

	/**
	 * Static handle to the single plugin instance, set in the constructor so getMethods works as
	 * soon as the server has built the plugin object.
	 */
	private static Main methods;
	private static CommandManager cmd;
	private static DefaultValue def;
	private static SignCreator sgn;
	private static Perks perks;

	/**
	 * Runs when the server instantiates the plugin, before onEnable, so methods and sgn are
	 * non-null from the start while def, cmd and perks stay null until onEnable reaches them.
	 */
	public Main() {
		methods = this;
		sgn = new SignCreator();
	}

	public void onEnable() {
		def = new DefaultValue(this);
		def.checkIsSet();
		// If the data folder or its Player subfolder is missing, both mkdirs calls run; mkdirs on
		// an existing directory just returns false, so repeating it is harmless.
		File f = new File(this.getDataFolder() + "/Player");
		if (!this.getDataFolder().exists() || !f.exists()) {
			this.getDataFolder().mkdirs();
			f.mkdirs();
		}
		CSUtils.init(this);
		// The return is required because disablePlugin does not halt this method; without it,
		// commands and listeners would still be registered for a disabled plugin.
		if (!CSUtils.isEnabled()) {
			Messanger.printMessage("CrackShot not found... Disabling plugin...");
			Bukkit.getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// sa times the whole load and s only the message step; dividing milliseconds by 1000D
		// prints seconds, e.g. 2345 ms shows as 2.345.
		long sa = System.currentTimeMillis();
		Messanger.printMessage("Setting up the config file!!!!");
		// Must precede loadMessage and loadAllArena, which both read configs obtained through
		// ConfigHandler.
		ConfigHandler.Load(this.getDataFolder());
		Messanger.printMessage("Config set up complete!");
		Messanger.printMessage("Checking messages....");
		long s = System.currentTimeMillis();
		Messanger.loadMessage();
		Messanger.printMessage("Took " + ((System.currentTimeMillis() - s) / 1000D) + " to load all messages!");
		Messanger.printMessage("Message load complete!");
		this.loadAllArena();
		Guns.loadAll();
		ShopGUI.setupShop();
		Ranks.checkSet();
		MissionsManager.firstRun();
		MissionsManager.loadAllMission();
		perks = new Perks(this);
		perks.firstRun();
		perks.load();
		Messanger.printMessage("Took " + (System.currentTimeMillis() - sa) / 1000D + " to load all settings!");
		// The executor is stored in the static cmd as it is set; each registerCommand call passes
		// a handler and the words that select it, with Help_CMD as the default.
		this.getCommand("cg").setExecutor(cmd = new CommandManager());
		cmd.setDefault(new Help_CMD());
		cmd.registerCommand(new List_CMD(), "list", "l");
		cmd.registerCommand(new Leave_CMD(), "leave");
		cmd.registerCommand(new Stats_CMD(), "stats", "st");
		cmd.registerCommand(new Inventory_CMD(), "inventory", "invent", "inv");
		cmd.registerCommand(new Arena_CMD(), "arena", "a");
		cmd.registerCommand(new Message_CMD(), "message", "msg");
		cmd.registerCommand(new Gun_CMD(), "gun", "g");
		cmd.registerCommand(new Give_CMD(), "give");
		cmd.registerCommand(new Group_CMD(), "group", "gr");
		cmd.registerCommand(new Shop_CMD(), "shop", "s");
		cmd.registerCommand(new Join_CMD(), "join", "j");
		cmd.registerCommand(new Mission_CMD(), "mission", "ms");
		cmd.registerCommand(new Perks_CMD(), "perks", "perk");
		cmd.registerCommand(new Reload_CMD(), "reload");
		this.getServer().getPluginManager().registerEvents(sgn, this);
		this.getServer().getPluginManager().registerEvents(new Editor(), this);
		this.getServer().getPluginManager().registerEvents(new GameListener(), this);
		this.getServer().getPluginManager().registerEvents(new GUIListener(), this);
		// Exactly one version-specific listener is registered, chosen by the server's game
		// version.
		if (GameVersion.is1_13Above())
			this.getServer().getPluginManager().registerEvents(new Listener113(), this);
		else
			this.getServer().getPluginManager().registerEvents(new Listener112(), this);
		Messanger.printMessage("Plugin has been enabled!");
	}

	public void onDisable() {
		// Arenas that cannot start are stopped, and startable arenas are stopped only when players
		// are inside; startable empty arenas are left alone.
		for (Arena a : Arenas.getArenas().values()) {
			if (!a.canStart()) {
				a.stop();
			}
			if ((a.canStart()) && (a.getPlayers().size() > 0)) {
				a.stop();
			}
		}
		// Saved after the arenas are stopped, so whatever stop changes is included.
		ConfigHandler.save();
	}

	/**
	 * Reads each key under the arena config's Arena section and builds an arena from its Gamemode
	 * value; nothing is loaded when the Arena path has no value.
	 */
	public void loadAllArena() {
		try {
			if (ConfigHandler.getConfig(EnumHandler.cfg.ARENA).getString("Arena") != null) {
				for (String name : ConfigHandler.getConfig(EnumHandler.cfg.ARENA).getConfigurationSection("Arena.")
						.getKeys(false)) {
					EnumHandler.GameType type = EnumHandler.GameType
							.getMode(ConfigHandler.getConfig(EnumHandler.cfg.ARENA)
									.getString("Arena." + name + ".Gamemode"));
					// Only TDM arenas are created and registered; entries with any other gamemode
					// are skipped silently.
					if (type == EnumHandler.GameType.TDM) {
						Arena arena = new Arena(name);
						arena.setupArena();
						arena.setupScore();
						Arenas.addArena(arena);
						Messanger.printMessage("Loaded TDM Arena " + arena.getName());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Messanger.printMessage(
					"Error while loading up arena! \r\nPaste error log to discussion thread for more information!");
		}
	}

	/**
	 * Returns null if onEnable has not run or returned early because CrackShot was missing; the
	 * same holds for getCommandManager and getDefault.
	 */
	public static Perks getPerksHandler() {
		return perks;
	}

	public static CommandManager getCommandManager() {
		return cmd;
	}

	public static Main getMethods() {
		return methods;
	}

	public static SignCreator getSign() {
		return sgn;
	}

	public static DefaultValue getDefault() {
		return def;
	}
}
