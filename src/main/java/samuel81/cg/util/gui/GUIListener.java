/*
 * Routes clicks in the plugin's chest menus (shop, owned-gun inventory, missions, perks, stats)
 * and the chat replies that some of those menus ask for. onClick tells menus apart by title and
 * chest type, cancels the click, and for the paged menus reads the menu's state back from the lore
 * of the info item in slot 49. It then rebuilds the same paginated list so that a clicked slot
 * maps to the gun shown there. Picking a shop item or a search button closes the menu and records
 * the player in buy or search. onChat then takes that player's next chat line and finishes the
 * purchase, or reopens the menu filtered by the typed keyword.
 */
package samuel81.cg.util.gui;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.samuel81.core.utils.PaginatedArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import samuel81.cg.EnumHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.gun.Guns;
import samuel81.cg.mission.Missions;
import samuel81.cg.mission.MissionsManager;

public class GUIListener implements Listener {

	/**
	 * Players waiting to type a purchase amount, mapped to the gun name they clicked. It is a
	 * concurrent map because onChat checks it off the main thread.
	 */
	private Map<UUID, String> buy = new ConcurrentHashMap<UUID, String>();

	/**
	 * Players waiting to type a search keyword, mapped to the shop name, or to "INV" for the
	 * owned-gun inventory menu.
	 */
	private Map<UUID, String> search = new ConcurrentHashMap<UUID, String>();

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		if (!(e.getWhoClicked() instanceof Player))
			return;
		// In a chest view the slot index equals the raw index only for the top inventory, so
		// clicks in the player's own inventory fall through here.
		if (e.getSlot() != e.getRawSlot())
			return;
		if (e.getCurrentItem() == null)
			return;
		if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD + "Shop Menu")
				&& e.getClickedInventory().getType() == InventoryType.CHEST) {
			// Lore of slot 49 is laid out by ShopGUI.currentPage: name, page, money, and a fourth
			// "Search: " line only when the menu was opened with a keyword, which is why a size of
			// 4 means search.
			String shop = e.getClickedInventory().getItem(49).getItemMeta().getLore().get(0).replace("Name: ", "");
			int page = Integer.parseInt(ChatColor.stripColor(
					e.getClickedInventory().getItem(49).getItemMeta().getLore().get(1).replace("Page: ", "")));
			boolean search = e.getClickedInventory().getItem(49).getItemMeta().getLore().size() == 4;
			String keyword = search
					? ChatColor.stripColor(e.getClickedInventory().getItem(49).getItemMeta().getLore().get(3).replace("Search: ", "")) : "";
			Player p = (Player) e.getWhoClicked();
			e.setCancelled(true);
			ShopGUI.Shop s = ShopGUI.getShop(shop);
			if (s != null) {
				// Built with the same content, filter, page size and page as openShop used, so a
				// slot index picks the same gun that is shown in it.
				PaginatedArrayList list;
				if (search)
					list = new PaginatedArrayList(s.getContent(keyword), 44);
				else
					list = new PaginatedArrayList(s.getContent(), 44);
				list.gotoPage(page);
				if (e.getSlot() < 45) {
					if (e.getSlot() >= list.size())
						return;
					p.closeInventory();
					Messanger.sendMessage(p, ChatColor.GOLD + "Type how much you want to buy!");
					// The gun name waits here until the player types a quantity in chat, which
					// onChat turns into a purchase.
					buy.put(p.getUniqueId(), (String) list.get(e.getSlot()));
				} else if (e.getSlot() == 45) {
					if (!list.isPreviousPageAvailable()) {
						e.setCancelled(true);
						return;
					}
					p.closeInventory();
					ShopGUI.openShop(p, shop, page - 1, search, keyword);
				} else if (e.getSlot() == 53) {
					if (!list.isNextPageAvailable()) {
						e.setCancelled(true);
						return;
					}
					p.closeInventory();
					ShopGUI.openShop(p, shop, page + 1, search, keyword);
				} else if (e.getSlot() == 47 || e.getSlot() == 51) {
					p.closeInventory();
					Messanger.sendMessage(p, ChatColor.GOLD + "Type the keyword!");
					// The shop name lets onChat reopen this same shop at page 0, filtered by the
					// typed keyword.
					this.search.put(p.getUniqueId(), s.getName());
				}
			}
			else p.closeInventory();
		} else if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD + "[Inventory]")
				&& e.getClickedInventory().getType() == InventoryType.CHEST) {
			Player p = (Player) e.getWhoClicked();
			PlayerHandler ph;
			if (Arenas.isInArena(p))
				ph = Arenas.getArena(p).getHandler(p);
			else
				ph = new PlayerHandler(p);
			e.setCancelled(true);
			// The inventory menu's info lore has no name line, so the page is at index 0, the
			// keyword at 2, and a size of 3 means search.
			int page = Integer.parseInt(ChatColor.stripColor(
					e.getClickedInventory().getItem(49).getItemMeta().getLore().get(0).replace("Page: ", "")));
			boolean search = e.getClickedInventory().getItem(49).getItemMeta().getLore().size() == 3;
			String keyword = search
					? ChatColor.stripColor(e.getClickedInventory().getItem(49).getItemMeta().getLore().get(2).replace("Search: ", "")) : "";
			PaginatedArrayList list;
			if (search)
				list = new PaginatedArrayList(ph.getOwned(keyword), 44);
			else
				list = new PaginatedArrayList(ph.getOwned(), 44);
			list.gotoPage(page);
			if (e.getSlot() < 45) {
				if (e.getSlot() >= list.size())
					return;
				String g = (String) list.get(e.getSlot());
				if (ph.isEquipped(g))
					return;
				// The equip slot is chosen from the gun's type through matchType. The menu is
				// reopened on the same page so the new equipment shows.
				ph.setEquipped(ph.matchType(Guns.getGun(g).getType()), g);
				p.closeInventory();
				ph.openInventory(page, search, keyword);
			} else if (e.getSlot() == 45) {
				if (!list.isPreviousPageAvailable()) {
					e.setCancelled(true);
					return;
				}
				p.closeInventory();
				ph.openInventory(page - 1, search, keyword);
			} else if (e.getSlot() == 53) {
				if (!list.isNextPageAvailable()) {
					e.setCancelled(true);
					return;
				}
				p.closeInventory();
				ph.openInventory(page + 1, search, keyword);
			}
			else if (e.getSlot() == 47 || e.getSlot() == 51) {
				p.closeInventory();
				Messanger.sendMessage(p, ChatColor.GOLD + "Type the keyword!");
				// "INV" tells onChat to reopen the player's own inventory menu rather than a shop.
				this.search.put(p.getUniqueId(), "INV");
			}
		} else if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD + "Missions")
				&& e.getClickedInventory().getType() == InventoryType.CHEST) {
			// The mission is named by the display name of item 0 in the top inventory. Only a
			// click on slot 8 takes it.
			String name = ChatColor.stripColor(e.getInventory().getItem(0).getItemMeta().getDisplayName());
			Missions m = MissionsManager.getMissions(name);
			Player p = (Player) e.getWhoClicked();
			PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
			if (e.getSlot() != 8) {
				e.setCancelled(true);
				return;
			}
			e.setCancelled(true);
			if (ph.getCurrentMission() == m)
				return;
			// When putMission refuses, the menu stays open.
			if (!MissionsManager.putMission(ph, name)) {
				e.setCancelled(true);
				return;
			}
			p.closeInventory();
		} else if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD + "[Perks]")
				&& e.getClickedInventory().getType() == InventoryType.CHEST) {
			Player p = (Player) e.getWhoClicked();
			if (Arenas.isInArena(p))
				p.closeInventory();
			PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
			// Only slots 3 to 8 act as perk buttons.
			if (e.getSlot() <= 2 || e.getSlot() >= 9) {
				e.setCancelled(true);
				return;
			}
			e.setCancelled(true);
			String str = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
			EnumHandler.Stat_Perks perks = EnumHandler.Stat_Perks.getPerks(str);
			// A left click lowers the perk by one and gives back a stat point, if the perk is
			// above 0. A right click raises it by one for a stat point, if any are left. Both
			// reopen the perks menu to show the new values.
			if (e.getClick() == ClickType.LEFT) {
				if (ph.getUnloadedPerks(perks) > 0) {
					ph.setPerks(perks, ph.getUnloadedPerks(perks) - 1);
					ph.increaseStatPoint();
					p.closeInventory();
					ph.openPerks();
				}
			} else if (e.getClick() == ClickType.RIGHT) {
				if (ph.getStatPoint() > 0) {
					ph.setPerks(perks, ph.getUnloadedPerks(perks) + 1);
					ph.decreaseStatPoint();
					p.closeInventory();
					ph.openPerks();
				}
			} else {
				e.setCancelled(true);
				return;
			}
		} else if (e.getClickedInventory().getTitle().equalsIgnoreCase(ChatColor.GOLD + "[Stats]")
				&& e.getClickedInventory().getType() == InventoryType.CHEST) {
			Player p = (Player) e.getWhoClicked();
			if (Arenas.isInArena(p))
				p.closeInventory();
			PlayerHandler ph = new PlayerHandler(p);
			e.setCancelled(true);
			// Only the player named by item 0 can use this menu, and only slot 2 acts: it opens
			// that player's inventory at page 0 with no search.
			if (!p.getName().equalsIgnoreCase(
					ChatColor.stripColor(e.getInventory().getItem(0).getItemMeta().getDisplayName())))
				return;
			if (e.getSlot() != 2)
				return;
			p.closeInventory();
			ph.openInventory(0, false, "");
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		// Chat comes in off the main thread: an awaited line is taken out of the chat here, and the
		// purchase or search it answers runs on the main thread, where coins, guns and menus may be
		// touched.
		if (!buy.containsKey(p.getUniqueId()) && !search.containsKey(p.getUniqueId()))
			return;
		e.setCancelled(true);
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getMethods(), new Runnable() {
			@Override
			public void run() {
				// If a player waits on both maps, the purchase is handled first and the search
				// stays pending.
				if (buy.containsKey(p.getUniqueId())) {
					// The chat text must be an integer. A value of 0 cancels the pending purchase, and a
					// negative value leaves it pending; other text is reported and cancels it as 0 does.
					int j = 0;
					try {
						j = Integer.parseInt(e.getMessage());
					} catch (NumberFormatException ex) {
						Messanger.sendMessage(p, ChatColor.DARK_RED + "Must be integer!");
					}
					if (j > 0) {
						PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
						String s = buy.get(p.getUniqueId());
						// The multiply is done in long so it cannot wrap. For example, a price of
						// 1500 for 2000000 guns gives 3000000000, which is above Integer.MAX_VALUE
						// and is refused.
						long total = (long) Guns.getGun(s).getPrice() * j;
						if (total > Integer.MAX_VALUE || ph.getCoin() < total) {
							Messanger.sendMessage(p, ChatColor.DARK_RED + "Not enough fund to buy this gun!");
							buy.remove(p.getUniqueId());
							return;
						}
						int price = (int) total;
						ph.setObjectData(EnumHandler.PlayerData.COIN, ph.getCoin() - price);
						p.sendMessage(ChatColor.GOLD + "-" + price + "$");
						Guns.buyGun(s, p, j);
						buy.remove(p.getUniqueId());
					} else if (j == 0) {
						buy.remove(p.getUniqueId());
					}
				} else {
					if(search.containsKey(p.getUniqueId())) {
						// "INV" reopens the player's owned-gun inventory filtered by the message.
						// Any other value names a shop.
						if(search.get(p.getUniqueId()).equalsIgnoreCase("INV")) {
							PlayerHandler ph = new PlayerHandler(p);
							ph.openInventory(0, true, e.getMessage());
						}
						else {
							ShopGUI.openShop(p, search.get(p.getUniqueId()), 0, true, e.getMessage());
						}
						search.remove(p.getUniqueId());
					}
				}
			}
		}, 0L);
	}
}
