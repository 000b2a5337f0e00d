/*
 * Builds the paged shop menus, one Shop for each gun group, each holding the names of that group's
 * guns. openShop fills slots 0 to 44 from the chosen page and puts arrows at 45 and 53, search
 * compasses at 47 and 51, and an info item at 49. The info item's lore carries the shop name, page
 * and keyword, which GUIListener reads back on each click. A shop's content is captured when its
 * setupShop runs, so later gun changes show only after it runs again.
 */
package samuel81.cg.util.gui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.samuel81.core.inventory.ItemBuilder;
import me.samuel81.core.utils.PaginatedArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import samuel81.cg.ConfigHandler;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.gun.Gun;
import samuel81.cg.gun.Guns;
import samuel81.cg.util.CSUtils;

public class ShopGUI {

	/**
	 * Static set shared by all callers. Lookups go through getShop(String), which matches the name
	 * without regard to case.
	 */
	private static Set<Shop> shop = new HashSet<Shop>();

	public static void setupShop() {
		if (Guns.group().isEmpty() || Guns.group() == null)
			return;
		// One shop for each gun group name.
		for (String s : Guns.group()) {
			Shop sh = new Shop(s);
			sh.setupShop();
			shop.add(sh);
		}
	}

	public static Set<Shop> getShop() {
		return shop;
	}
	
	public static void createShop(String shop) {
		Shop s = new Shop(shop);
		s.setupShop();
		ShopGUI.shop.add(s);
	}
	
	public static void deleteShop(String shop) {
		// Removes the first shop whose name matches without regard to case.
		if(getShop(shop) != null)
			ShopGUI.shop.remove(getShop(shop));
	}
	
	public static Shop getShop(String name) {
		for(Shop s : shop) {
			if(s.getName().equalsIgnoreCase(name))
				return s;
		}
		return null;
	}

	/**
	 * Smallest page count with 44 items a page, as the menus page them. For example, 0 gives 0,
	 * 44 gives 1, and 45 gives 2.
	 */
	public static int totalPage(int total) {
		int i = 0;
		// For example, 88 gives 2, since 88 > 44 but not > 88.
		while (total > 44 * i)
			i++;
		return i;
	}

	private static ItemStack search() {
		return new ItemBuilder(Material.COMPASS).setName(ChatColor.AQUA + "Search").toItemStack();
	}
	
	private static ItemStack nextPage() {
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Next page").toItemStack();
	}
	
	private static ItemStack previousPage() {
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Previous page").toItemStack();
	}
	
	/**
	 * GUIListener depends on this lore order and on the fourth line being present only for a
	 * search. Money is read from a fresh PlayerHandler.
	 */
	private static ItemStack currentPage(String shop, int i, Player p, boolean search, String keyword) {
		PlayerHandler ph = new PlayerHandler(p);
		if(search) 
			return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Info")
				.setLore("Name: " + shop, "Page: " + i, "Money: " + ph.getCoin(), "Search: " + keyword).toItemStack();
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Info")
				.setLore("Name: " + shop, "Page: " + i, "Money: " + ph.getCoin()).toItemStack();
	}

	public static boolean openShop(Player p, String shop, int pa, boolean search, String keyword) {
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GOLD + "Shop Menu");
		Shop s = getShop(shop);
		// The sound plays before the checks, so it is heard even when no menu opens.
		p.playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 0.7f, 1f);
		// A group with no shop, or an empty shop, opens no menu. The content lists only guns with a
		// positive price in this group.
		if(s == null || s.getContent().isEmpty()) return false;
		PaginatedArrayList list;
		if(search)
			list = new PaginatedArrayList(s.getContent(keyword), 44);
		else
			list = new PaginatedArrayList(s.getContent(), 44);
		list.gotoPage(pa);
		// Slots fill in list order. An unknown gun, or one from another group, leaves its slot
		// empty and does not shift the later items.
		for (int i = 0; i < 45 && i < list.size(); i++) {
			String g = (String) list.get(i);
			if (Guns.getGun(g) == null)
				continue;
			Gun gun = Guns.getGun(g);
			if (!gun.getGroup().equalsIgnoreCase(shop)) continue;
			ItemStack item = CSUtils.generateWeapon(g);
			ItemMeta imeta = item.getItemMeta();
			List<String> lore = imeta.getLore();
			lore.add("");
			String type = ConfigHandler.capitalizer(gun.getType().toString());
			lore.add(ChatColor.GRAY + "Type: " + type);
			String duration = ConfigHandler.capitalizer(gun.getDurationType().toString());
			lore.add(ChatColor.GRAY + "Price / " + duration + " : " + gun.getPrice());
			if (Guns.ownedGun(g, p))
				lore.add(ChatColor.GRAY + "Owned");
			imeta.setLore(lore);
			item.setItemMeta(imeta);
			lore.clear();
			inv.setItem(i, item);
		}
		if (list.isNextPageAvailable())
			inv.setItem(53, nextPage());
		if (list.isPreviousPageAvailable())
			inv.setItem(45, previousPage());
		// Stores pa as given. The click handler parses it and adds or subtracts one to turn the
		// page.
		inv.setItem(49, currentPage(shop, pa, p, search, keyword));
		inv.setItem(47, search());
		inv.setItem(51, search());
		p.openInventory(inv);
		return true;
	}

	public static class Shop {
		
		private List<String> gunsContent;
		
		private String name;
		
		/**
		 * Holds the page count, not the current page: 1 when built or empty, otherwise totalPage
		 * of the content size.
		 */
		private int page;
		
		public Shop(String shop) {
			this.name = shop;
			this.page = 1;
		}
		
		public void setupShop() {
			if(Guns.getGuns() == null || Guns.getGuns().isEmpty()) {
				gunsContent = new ArrayList<String>();
				this.page = 1;
				return;
			}
			List<String> str = new ArrayList<String>();
			for(Gun g : Guns.getGuns()) {
				// The group match ignores case.
				if(g.getGroup().equalsIgnoreCase(name) && g.getPrice() > 0) {
					str.add(g.getName());
				}
			}
			gunsContent = str;
			this.page = ShopGUI.totalPage(gunsContent.size());
		}
		
		public List<String> getContent() {
			return gunsContent;
		}
		
		/**
		 * Matches on a substring and ignores case. For example, "ak" keeps both "AK47" and
		 * "Black".
		 */
		public List<String> getContent(String keyword) {
			List<String> list = new ArrayList<String>();
			for(String s : gunsContent) {
				if(s.toLowerCase().contains(keyword.toLowerCase())) {
					list.add(s);
				}
			}
			return list;
		}
		
		public int getPage() {
			return page;
		}
		
		public void refreshPage() {
			page = ShopGUI.totalPage(gunsContent.size());
		}
		
		public String getName() {
			return name;
		}
		
		/**
		 * Only the lookup name changes. The content stays as the last setupShop built it.
		 */
		public void setName(String name) {
			this.name = name;
		}
		
	}
}
