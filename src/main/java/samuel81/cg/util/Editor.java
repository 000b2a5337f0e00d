/*
 * Runs arena setting and message editing through menus and chat. Opening the arena editor records
 * which arena a player is editing. Clicking an item either flips the in-game join flag at once or
 * records which value the player must type next, then closes the menu. Closing ends the session
 * unless a typed value is still pending. The next chat line from a player with a pending edit is
 * consumed and applied on the main thread, after which the editor reopens.
 */
package samuel81.cg.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.samuel81.core.inventory.ItemBuilder;
import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;

public class Editor implements Listener {
	
	/**
	 * One pending message edit per player; it is consumed by that player's next chat line.
	 */
	private static Map<UUID, EnumHandler.Messages> editingMessages = new ConcurrentHashMap<>();
	/**
	 * Holds the name of the arena each player has open in the editor, set when the editor opens.
	 */
	private static Map<UUID, String> arenaEdits = new ConcurrentHashMap<>();
	/**
	 * Holds the setting each player must type next; its presence is what makes onValueTyped
	 * capture chat.
	 */
	private static Map<UUID, EnumHandler.DataType> dataEdits = new ConcurrentHashMap<>();
	
	
	/**
	 * True only while a player has both an arena open and a typed value pending.
	 */
	public static boolean isInEdit(Player p) {
		return arenaEdits.containsKey(p.getUniqueId()) && dataEdits.containsKey(p.getUniqueId());
	}
	
	public static EnumHandler.DataType getArEdit(Player p) {
		if (!isInEdit(p)) return null;
		return dataEdits.get(p.getUniqueId());
	}
	
	/**
	 * Returns false and keeps the first choice when the player already has a message edit pending.
	 */
	public static boolean editMessage(Player p, EnumHandler.Messages msg) {
		if (!editingMessages.containsKey(p.getUniqueId())) {
			editingMessages.put(p.getUniqueId(), msg);
			return true;
		} else return false;
	}
	
	public static void editMessage(EnumHandler.Messages msg, String input) {
		Messanger.editMessage(msg, input);
	}
	
	/**
	 * Applies the value, saves the arena config and reruns setupArena before reopening the editor.
	 * The pending setting is cleared last, so the player's next chat line is no longer captured.
	 */
	public static void editArena(Player p, Object input) {
		Arena arena = Arenas.getArena(arenaEdits.get(p.getUniqueId()));
		EnumHandler.DataType data = dataEdits.get(p.getUniqueId());
		editArena(arena, data, input);
		ConfigHandler.saveConfig(EnumHandler.cfg.ARENA, true);
		arena.setupArena();
		p.sendMessage(ChatColor.GOLD + "Done changing value!");
		openArenaEditor(p, arena);
		dataEdits.remove(p.getUniqueId());
	}
	
	/**
	 * input must be a String, since each handled case casts it before resolving it to an int.
	 * Types outside these six cases are only logged.
	 */
	public static void editArena(Arena arena, EnumHandler.DataType data, Object input) {
		switch (data) {
		case MAX_PLAYERS:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		case MIN_PLAYERS:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		case SCORE_TO_WIN:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		case ROUND_TIMER:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		case START_COUNTDOWN:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		case RESPAWN_TIME:
			arena.setIntData(data, IntegerUtils.resolve((String) input));
			break;
		default:
			System.out.println("Cannot edit this value!");
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void openArenaEditor(Player p, Arena arena) {
		// One builder is reused for every icon, so each shown branch sets its own material and
		// lore to overwrite the previous item's.
		Inventory ainv = Bukkit.createInventory(null, 18, ChatColor.GREEN + "Arena Editor");
		ItemBuilder icon = new ItemBuilder(Material.PAPER);
		int i = 0;
		// Shown types fill slots from 0 with no gaps, in enum order: five items for most arenas
		// and seven for TDM, where score to win and respawn time are added.
		for (EnumHandler.DataType dat : EnumHandler.DataType.values()) {
			icon = icon.setName(ChatColor.YELLOW + ConfigHandler.capitalizer(dat.toString()));
			if (dat == EnumHandler.DataType.MIN_PLAYERS ||  dat == EnumHandler.DataType.MAX_PLAYERS || dat == EnumHandler.DataType.ROUND_TIMER || dat == EnumHandler.DataType.START_COUNTDOWN) {
				icon = icon.setMaterial(Material.PAPER).setLore(ChatColor.AQUA + "Click here to edit the value", ChatColor.GRAY + "Current value: " + arena.getIntData(dat));
			} else if (dat == EnumHandler.DataType.INGAME_JOIN) {
				if (arena.getBooleanData(dat)) {
					icon = icon.setMaterial(Material.LAPIS_BLOCK);
				} else if (!arena.getBooleanData(dat)) {
					icon = icon.setMaterial(Material.REDSTONE_BLOCK);
				}
				icon = icon.setLore(ChatColor.AQUA + "Click here to switch current boolean", ChatColor.GRAY + "Current boolean: " + arena.getBooleanData(dat));
			} else if (dat == EnumHandler.DataType.SCORE_TO_WIN || dat == EnumHandler.DataType.RESPAWN_TIME) {
				if (arena.getMode() == EnumHandler.GameType.TDM) {
					icon = icon.setMaterial(Material.PAPER).setLore(ChatColor.AQUA + "Click here to edit the value", ChatColor.GRAY + "Current value: " + arena.getIntData(dat));
				} else continue;
			} else continue;
			ainv.setItem(i, icon.toItemStack());
			i++;
		}
		// Recorded after the items are built, so clicks in this menu can be traced back to the
		// arena.
		arenaEdits.put(p.getUniqueId(), arena.getName());
		p.openInventory(ainv);
	}
	
	@EventHandler
	public static void onValueEdit(InventoryClickEvent e) {
		// Only players with an open arena session count, and the menu is matched by its colored
		// title.
		if (arenaEdits.containsKey(e.getWhoClicked().getUniqueId()) && e.getInventory().getName().equalsIgnoreCase(ChatColor.GREEN + "Arena Editor")) {
			// The slot and raw slot differ for clicks in the player's own inventory, which are
			// ignored here.
			if (e.getSlot() != e.getRawSlot()) return;
			if (e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR) {
				e.setCancelled(true);
				ItemStack c = e.getCurrentItem();
				String name = ChatColor.stripColor(c.getItemMeta().getDisplayName());
				// The setting is found from the item's name without color codes, as written by
				// openArenaEditor.
				EnumHandler.DataType dt = EnumHandler.DataType.match(name);
				Player p = (Player) e.getWhoClicked();
				// The boolean flag needs no typing: it is flipped, saved and the menu redrawn
				// straight away.
				if (c.hasItemMeta() && c.getItemMeta().hasLore() && dt == EnumHandler.DataType.INGAME_JOIN) {
					Arena arena = Arenas.getArena(arenaEdits.get(p.getUniqueId()));
					boolean bo = arena.inGameJoin();
					bo = !bo;
					arena.setBooleanData(EnumHandler.DataType.INGAME_JOIN, bo);
					ConfigHandler.saveConfig(EnumHandler.cfg.ARENA, true);
					arena.setupArena();
					p.closeInventory();
					openArenaEditor(p, arena);
					return;
				}
				// Recorded before closing the menu, so onClose sees a pending value and keeps the
				// arena session.
				dataEdits.put(p.getUniqueId(), dt);
				p.closeInventory();
				p.sendMessage(ChatColor.AQUA+ "Please type the new value!");
			}
		}
	}
	
	@EventHandler
	public static void onClose(InventoryCloseEvent e) {
		// A session that is waiting for typed input survives the close; any other close ends it.
		if (arenaEdits.containsKey(e.getPlayer().getUniqueId()) && !dataEdits.containsKey(e.getPlayer().getUniqueId())) {
			arenaEdits.remove(e.getPlayer().getUniqueId());
		}
	}
	
	@EventHandler
	public static void onValueTyped(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Chat comes in off the main thread: the typed value is taken out of the chat here, and
		// applied on the main thread, where configs are saved and menus opened.
		if (!editingMessages.containsKey(p.getUniqueId()) && !dataEdits.containsKey(p.getUniqueId()))
			return;
		// Cancelled so the typed value is not broadcast as normal chat.
		e.setCancelled(true);
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getMethods(), new Runnable() {
			@Override
			public void run() {
				// A pending message edit is handled first; an arena value waits for a later line.
				if (editingMessages.containsKey(p.getUniqueId())) {
					String str = e.getMessage();
					editMessage(editingMessages.get(p.getUniqueId()), str);
					p.sendMessage(ChatColor.GOLD + "Done changing message string!");
					editingMessages.remove(p.getUniqueId());
				} else if (dataEdits.containsKey(p.getUniqueId())) {
					String str = e.getMessage();
					editArena(p, str);
				}
			}
		}, 0L);
	}
}
