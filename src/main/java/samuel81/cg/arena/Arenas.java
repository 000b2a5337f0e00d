/*
 * Keeps two static registries: arenas by name, and the arena name each player's UUID is in.
 * Listeners call isInArena and then getArena(Player), which resolves the stored name back through
 * the arenas map. So getArena(Player) returns null when the name has no arena, even though
 * isInArena still reports true. Both add methods keep the first entry for a key and ignore later
 * ones.
 */
package samuel81.cg.arena;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import samuel81.cg.EnumHandler;

public class Arenas {

	/**
	 * Keyed by Arena.getName(); addArena never replaces an arena already stored under the same
	 * name.
	 */
	private static HashMap<String, Arena> arenas = new HashMap<String, Arena>();
	/**
	 * Maps a player's UUID to an arena name, so player lookups always go back through the arenas
	 * map by name. The chat handler reads it off the main thread.
	 */
	private static ConcurrentHashMap<UUID, String> playerArena = new ConcurrentHashMap<UUID, String>();

	public static HashMap<String, Arena> getArenas() {
		return arenas;
	}

	/**
	 * A new item is built on each call, and GameListener.onClick finds the opener by equals
	 * against it. The material, name and lore here must therefore match the item handed to
	 * players.
	 */
	public static ItemStack inventoryOpener() {
		ItemStack item = new ItemStack(Material.CHEST, 1);
		ItemMeta imeta = item.getItemMeta();
		imeta.setDisplayName(ChatColor.GOLD + "Inventory");
		imeta.setLore(Arrays.asList(new String[] { ChatColor.AQUA + "Right click this", ChatColor.AQUA + "To open your inventory!" }));
		item.setItemMeta(imeta);
		return item;
	}

	public static Arena getArena(String ArenaName) {
		if (arenas.containsKey(ArenaName)) {
			return arenas.get(ArenaName);
		} else
			return null;
	}

	public static boolean isInArena(Player player) {
		return playerArena.containsKey(player.getUniqueId());
	}

	public static void leftArena(Player player) {
		if (playerArena.containsKey(player.getUniqueId()))
			playerArena.remove(player.getUniqueId());
	}

	/**
	 * A player already mapped keeps the earlier arena; the new one is ignored until leftArena
	 * clears the entry.
	 */
	public static void joinArena(Player player, Arena arena) {
		if (!playerArena.containsKey(player.getUniqueId()))
			playerArena.put(player.getUniqueId(), arena.getName());
	}

	public static void addArena(Arena arena) {
		if (!arenas.containsKey(arena.getName()))
			arenas.put(arena.getName(), arena);
	}

	/**
	 * Resolves in two steps, UUID to name and then name to Arena; null comes back if either step
	 * finds nothing.
	 */
	public static Arena getArena(Player player) {
		UUID name = player.getUniqueId();
		if (playerArena.containsKey(name)) {
			return arenas.get(playerArena.get(name));
		} else
			return null;
	}

	public static boolean arenaExists(String ArenaName) {
		return arenas.containsKey(ArenaName);
	}

	/**
	 * Only the name entry goes; players mapped to that name stay in playerArena.
	 */
	public static void removeArena(Arena arena) {
		arenas.remove(arena.getName());
	}

	/**
	 * Only TDM builds anything; any other GameType registers no arena. The arena is set up and
	 * scored before addArena, so it is complete once it can be looked up. If the name is already
	 * taken, addArena drops the new arena.
	 */
	public static void createArena(String name, EnumHandler.GameType mode) {
		Arena arena = null;
		switch (mode) {
		case TDM:
			arena = new Arena(name);
			arena.defaultArena();
			arena.setupArena();
			arena.setupScore();
			addArena(arena);
			break;
		default:
			break;
		}
	}
}
