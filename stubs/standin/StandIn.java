// Stand-in server (stubs/, see README): plays a Minecraft server's part for the plug-in. It loads the
// CrackShot stand-in and then the plug-in named by plugin.yml on the class path, with their data under
// <folder>/plugins/, and runs one action a line (README lists them), printing what players see.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import com.shampaggon.crackshot.CSDirector;

/**
 * Drives plug-ins from a script of typed lines. The constructor sets the static Bukkit server,
 * loads CrackShot unless it is switched off, then loads each plugin.yml found on the class path,
 * registering its commands before enabling it. run handles server-level actions itself and passes
 * a line whose first word is a player name to playerAction. playerAction fires the matching event
 * and applies the effect only when no listener cancelled it. Time passes only through tick and
 * wait, which advance the scheduler one tick at a time and halt once stop has disabled the
 * plug-ins in reverse load order.
 */
public class StandIn {

	private final Server server;
	private final World world;
	private final File plugins;
	private CSDirector crackShot;
	private boolean stopped;

	/**
	 * Starts a server in the folder. The system property standin.version sets the game version
	 * (default 1.13.2), and standin.crackshot=false starts it without CrackShot.
	 */
	public StandIn(File folder, PrintStream out) throws Exception {
		String version = System.getProperty("standin.version", "1.13.2");
		server = new Server(out, version.contains("-") ? version : version + "-R0.1-SNAPSHOT");
		Bukkit.setServer(server);
		world = server.getWorld("world");
		plugins = new File(folder, "plugins");
		if (Boolean.parseBoolean(System.getProperty("standin.crackshot", "true"))) {
			crackShot = new CSDirector();
			load(crackShot, new PluginDescriptionFile("CrackShot", "0.98.9"));
		}
		for (URL url : java.util.Collections.list(StandIn.class.getClassLoader().getResources("plugin.yml"))) {
			File yml = File.createTempFile("plugin", ".yml");
			try (java.io.InputStream in = url.openStream()) {
				java.nio.file.Files.copy(in, yml.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
			YamlConfiguration desc = YamlConfiguration.loadConfiguration(yml);
			yml.delete();
			ConfigurationSection commands = desc.getConfigurationSection("commands");
			PluginDescriptionFile description = new PluginDescriptionFile(desc.getString("name"), desc.getString("version"),
					desc.getString("main"), commands == null ? new LinkedHashSet<String>() : commands.getKeys(false));
			load((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance(), description);
		}
	}

	private void load(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(server, description, new File(plugins, description.getName()));
		for (String command : description.getCommands())
			server.addCommand(new PluginCommand(command, plugin));
		server.getPluginManager().enablePlugin(plugin);
	}

	public Server getServer() {
		return server;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Runs one typed line; a line starting with # is a comment. */
	public void run(String line) {
		if (line.trim().isEmpty() || line.startsWith("#") || stopped)
			return;
		String[] w = line.split(" ");
		switch (w[0]) {
		case "join":
			Player joined = new Player(server, w[1], new Location(world, 0, 64, 0, 0, 0));
			server.addPlayer(joined);
			return;
		case "quit":
			server.getPluginManager().callEvent(new PlayerQuitEvent(player(w[1])));
			server.removePlayer(player(w[1]));
			return;
		case "op":
			player(w[1]).setOp(true);
			return;
		case "perm":
			player(w[1]).addPermission(w[2]);
			return;
		case "console":
			server.dispatchCommand(server.getConsoleSender(), line.substring("console ".length()));
			return;
		case "sign":
			block(w, 1).setType(Material.SIGN);
			return;
		case "tick":
			ticks(Integer.parseInt(w[1]));
			return;
		case "wait":
			ticks(Math.round(Double.parseDouble(w[1]) * 20));
			return;
		case "stop":
			stop();
			return;
		default:
			playerAction(player(w[0]), w, line.substring(w[0].length() + 1));
		}
	}

	private void playerAction(Player p, String[] w, String rest) {
		// as a real client, the player closes an open menu before typing
		if (rest.startsWith("/") || w[1].equals("chat"))
			p.closeInventory();
		if (rest.startsWith("/")) {
			if (!fire(new PlayerCommandPreprocessEvent(p, rest)).isCancelled())
				server.dispatchCommand(p, rest.substring(1));
			return;
		}
		PlayerInventory inv = p.getInventory();
		switch (w[1]) {
		case "tab":
			tab(p, rest.substring("tab /".length()));
			break;
		case "chat":
			// The chat event is fired on the calling thread, unlike a real server, which fires it
			// asynchronously for chat a player types. Listeners here therefore run in step with
			// the script.
			AsyncPlayerChatEvent chat = fire(new AsyncPlayerChatEvent(p, rest.substring("chat ".length())));
			if (!chat.isCancelled())
				server.broadcastMessage("<" + p.getName() + "> " + chat.getMessage());
			break;
		case "move":
			p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
			break;
		case "click":
			click(p, Integer.parseInt(w[2]), w.length > 3 && w[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT);
			break;
		case "close":
			p.closeInventory();
			break;
		case "drag":
			report(p, "drag", fire(new InventoryDragEvent(p)));
			break;
		case "leftclick":
		case "rightclick":
			fire(new PlayerInteractEvent(p, w[1].equals("leftclick") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(w, 2)));
			break;
		case "break":
			if (!report(p, "break", fire(new BlockBreakEvent(block(w, 2), p))))
				block(w, 2).setType(Material.AIR);
			break;
		case "place":
			if (!report(p, "place", fire(new BlockPlaceEvent(p))))
				block(w, 2).setType(Material.STONE);
			break;
		case "hold":
			inv.setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "sneak":
			p.setSneaking(!p.isSneaking());
			break;
		case "drop":
			drop(p, Integer.parseInt(w[2]));
			break;
		case "pickup":
			pickup(p);
			break;
		case "shoot":
			if (crackShot != null)
				crackShot.shoot(p, player(w[2]), w.length > 3 && w[3].equals("headshot"));
			break;
		case "reload":
			if (crackShot != null)
				crackShot.reload(p);
			break;
		case "hurt":
			EntityDamageEvent damage = new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(w[2].toUpperCase()), Double.parseDouble(w[3]));
			if (!report(p, "hurt", fire(damage)))
				p.damage(damage.getDamage());
			break;
		case "heal":
			EntityRegainHealthEvent heal = new EntityRegainHealthEvent(p, Double.parseDouble(w[2]));
			if (!report(p, "heal", fire(heal)))
				p.setHealth(Math.min(20, p.getHealth() + heal.getAmount()));
			break;
		case "hunger":
			FoodLevelChangeEvent food = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
			if (!report(p, "hunger", fire(food)))
				p.setFoodLevel(food.getFoodLevel());
			break;
		case "look":
			look(p);
			break;
		default:
			throw new IllegalArgumentException("unknown action: " + rest);
		}
	}

	private <E extends Event> E fire(E event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/** Tells what became of an action a listener may cancel; true when it was cancelled. */
	private boolean report(Player p, String action, Event event) {
		server.print("[" + p.getName() + " " + action + (event.isCancelled() ? " cancelled]" : " done]"));
		return event.isCancelled();
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException("no player online named " + name);
		return p;
	}

	private Block block(String[] w, int i) {
		return world.getBlockAt(Integer.parseInt(w[i]), Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]));
	}

	private void ticks(long n) {
		for (long i = 0; i < n && !stopped; i++)
			server.getScheduler().tick();
	}

	/** Prints the completions of the last word of a command line (without the slash). */
	private void tab(Player p, String commandLine) {
		String[] words = commandLine.split(" ", -1);
		PluginCommand command = server.getPluginCommand(words[0]);
		List<String> list = command != null && command.getExecutor() instanceof TabCompleter
				? ((TabCompleter) command.getExecutor()).onTabComplete(p, command, words[0], Arrays.copyOfRange(words, 1, words.length))
				: null;
		server.print("[" + p.getName() + " tab] " + (list == null ? "" : String.join(", ", list)));
	}

	/**
	 * Clicks a slot of the open chest view (its slot is the raw slot), or of the player's own
	 * inventory when no chest is open; there the hot bar 0-8 has raw slots 36-44.
	 */
	private void click(Player p, int slot, ClickType type) {
		Inventory top = p.getOpenInventory();
		if (top != null)
			report(p, "click", fire(new InventoryClickEvent(p, top, top, slot, slot, type)));
		else
			report(p, "click", fire(new InventoryClickEvent(p, p.getInventory(), p.getInventory(), slot, slot < 9 ? slot + 36 : slot, type)));
	}

	private void drop(Player p, int slot) {
		ItemStack stack = p.getInventory().getItem(slot);
		if (stack == null)
			return;
		Item drop = new Item(world, stack.clone());
		if (!report(p, "drop", fire(new PlayerDropItemEvent(p, drop)))) {
			p.getInventory().setItem(slot, null);
			world.getItems().add(drop);
		}
	}

	/** Picks up the oldest dropped item; both pickup events are fired, sharing one cancel state. */
	private void pickup(Player p) {
		if (world.getItems().isEmpty())
			return;
		Item item = world.getItems().get(0);
		PlayerPickupItemEvent old = fire(new PlayerPickupItemEvent(p, item));
		EntityPickupItemEvent pick = new EntityPickupItemEvent(p, item);
		pick.setCancelled(old.isCancelled());
		if (!report(p, "pickup", fire(pick))) {
			p.getInventory().addItem(item.getItemStack());
			item.remove();
		}
	}

	private void look(Player p) {
		String tag = "[" + p.getName() + " look] ";
		server.print(tag + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel());
		server.print(tag + "effects " + p.getActivePotionEffects());
		PlayerInventory inv = p.getInventory();
		for (int i = 0; i < inv.getSize(); i++)
			if (inv.getItem(i) != null)
				server.print("  " + i + ": " + inv.getItem(i));
		for (ItemStack armor : inv.getArmorContents())
			if (armor != null)
				server.print("  armour: " + armor);
		for (String line : p.getScoreboard().getSidebar())
			server.print(tag + "sidebar " + line);
	}

	/** Disables the plug-ins, the last loaded first. */
	public void stop() {
		if (stopped)
			return;
		List<JavaPlugin> loaded = server.getPluginManager().getPlugins();
		java.util.Collections.reverse(loaded);
		for (JavaPlugin plugin : loaded)
			server.getPluginManager().disablePlugin(plugin);
		stopped = true;
	}

	/** Starts a server in the folder given (default server/) and runs the lines typed on standard input. */
	public static void main(String[] args) throws Exception {
		StandIn standIn = new StandIn(new File(args.length > 0 ? args[0] : "server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line = in.readLine(); line != null && !standIn.isStopped(); line = in.readLine()) {
			try {
				standIn.run(line);
			} catch (RuntimeException e) {
				System.out.println("[server] cannot run '" + line + "': " + e.getMessage());
			}
		}
		standIn.stop();
	}
}
