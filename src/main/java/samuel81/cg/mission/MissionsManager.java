/*
 * Keeps every mission in a static map keyed by exact name, filled from the mission config at
 * startup or seeded with one default, and changes them only when that name is in the map. Edits to
 * cost, objectives and rewards go through the mission's own methods, and cost, objective and
 * reward additions then call recode. Players take a mission by paying its coin cost. A nine-slot
 * menu shows a mission's objectives, rewards, cost, the viewer's progress and an accept button.
 */
package samuel81.cg.mission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.samuel81.core.inventory.ItemBuilder;
import me.samuel81.core.utils.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.PlayerHandler;

public class MissionsManager {
	
	/**
	 * Fetched once, when the class is first used, so deleteMission writes into that same config
	 * object before saving it.
	 */
	private static FileConfiguration conf = ConfigHandler.getConfig(EnumHandler.cfg.MISSION);
	/**
	 * Keys match the mission's own name exactly, so two names that differ only in case are
	 * separate missions.
	 */
	private static Map<String, Missions> missions = new HashMap<>();
	
	public static Set<String> getMissions() {
		return missions.keySet();
	}
	
	/**
	 * Returns false without touching the map when the name is taken; otherwise calls code before
	 * registering the mission.
	 */
	public static boolean createMission(String name) {
		Missions mission = new Missions(name);
		if (missions.containsKey(name)) {
			return false;
		} else {
			mission.code();
			missions.put(name, mission);
			return true;
		}
	}
	
	/**
	 * Same as the single-argument version, but sets the cost before code runs, so code sees it.
	 */
	public static boolean createMission(String name, int cost) {
		Missions m = new Missions(name);
		if (missions.containsKey(name)) {
			return false;
		} else {
			m.setCost(cost);
			m.code();
			missions.put(name, m);
			return true;
		}
	}
	
	/**
	 * Drops the mission from the map, clears its config section and saves the file at once; false
	 * if its name was never registered.
	 */
	public static boolean deleteMission(Missions m) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			missions.remove(m.getName());
			conf.set("Missions." + m.getName(), null);
			ConfigHandler.saveConfig(EnumHandler.cfg.MISSION, true);
			return true;
		}
	}
	
	public static Missions getMissions(String name) {
		return missions.get(name);
	}
	
	/**
	 * Each key under the Missions section becomes a mission built by load; a duplicate key
	 * replaces the earlier entry. The logged time is in seconds, since milliseconds are divided by
	 * 1000.0.
	 */
	public static void loadAllMission() {
		long startTime = System.currentTimeMillis();
		for (String name : conf.getConfigurationSection("Missions").getKeys(false)) {
			Missions m = new Missions(name);
			m.load();
			missions.put(name, m);
		}
		Messanger.printMessage("Took " + ((System.currentTimeMillis() - startTime) / 1000.0) + " to load up all missions! Missions size: " + missions.size());
	}
	
	/**
	 * The result is recode's result, so a registered mission can still return false when recoding
	 * fails.
	 */
	public static boolean addObjective(Missions m, Missions.Objective obj) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			m.addObjectives(obj);
			return m.recode();
		}
	}
	
	public static boolean remObjective(Missions m, int i) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			return m.removeObjectives(i);
		}
	}
	
	public static boolean removeReward(Missions m, int i) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			return m.removeReward(i);
		}
	}
	
	public static boolean addReward(Missions m, String str) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			m.addReward(str);
			return m.recode();
		}
	}
	
	public static boolean setCost(Missions m, int i) {
		if (!missions.containsKey(m.getName())) {
			return false;
		} else {
			m.setCost(i);
			return m.recode();
		}
	}
	
	public static void firstRun() {
		// Seeds the default only when getString on the Missions path gives null.
		if (conf.getString("Missions") != null) return;
		
		Missions first = new Missions("Noob");
		first.setCost(10);
		first.addObjectives(new Missions.Objective(EnumHandler.ObjectiveType.KILL, 3));
		first.addObjectives(new Missions.Objective(EnumHandler.ObjectiveType.JOIN));
		// The reward entry follows the "initial/amount" form that getReward reads, giving 100
		// coins here.
		first.addReward(EnumHandler.Reward.COIN.getInitial() + "/100");
		first.code();
		missions.put(first.getName(), first);
		Messanger.printMessage("Creating default mission!");
	}
	
	public static void removeMission(PlayerHandler p, Missions m) {
		Messanger.sendMessage(p.getPlayer(), new Messanger.Message(EnumHandler.Messages.MISSION_REMOVED).replace(EnumHandler.Tag.MISSION, m.getName()).translateColor().toString());
		p.setMission(null);
	}
	
	/**
	 * Fails when the mission is unknown or the player has fewer coins than its cost. For example,
	 * 25 coins and cost 10 leave 15 coins. The message and the deduction happen before setMission,
	 * whose result becomes the return value.
	 */
	public static boolean putMission(PlayerHandler p, String mission) {
		if (getMissions(mission) == null) return false;
		Missions m = getMissions(mission);
		if (p.getCoin() < m.getCost()) return false;
		Messanger.sendMessage(p.getPlayer(), new Messanger.Message(EnumHandler.Messages.MISSION_TAKEN).replace(EnumHandler.Tag.MISSION, mission).translateColor().toString());
		if (m.getCost() > 0) {
			p.setObjectData(EnumHandler.PlayerData.COIN, p.getCoin() - m.getCost());
			p.getPlayer().sendMessage(ChatColor.GOLD + "-" + String.valueOf(m.getCost()) + "$");
		}
		return p.setMission(getMissions(mission));
	}
	
	@SuppressWarnings("deprecation")
	public static void openGUI(Player p, String mission) {
		Missions m = getMissions(mission);
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.GOLD + "Missions");
		// Outside an arena a new PlayerHandler is built for the player rather than an arena's
		// stored one.
		PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
		for (int i = 0; i < 9; i++) {
			if (i == 0) {
				inv.setItem(i, MissionsManager.getInfo(m));
			} else if (i == 1) {
				inv.setItem(i, MissionsManager.getReward(m));
			} else if (i == 2) {
				inv.setItem(i, new ItemBuilder(Material.GOLD_INGOT).setName(ChatColor.YELLOW + "Cost: " + m.getCost()).toItemStack());
			} else if (i == 5) {
				// Progress shows only when the player's current mission is this same object,
				// compared by reference.
				if (ph.isTakingMission() && ph.getCurrentMission() == m) {
					inv.setItem(i, MissionsManager.getProggress(ph));
				} else inv.setItem(i, blocker());
			} else if (i == 8) {
				// Taken together, this shows a blocker only when the player already has a mission
				// with this name, ignoring case; a player on a different mission still sees
				// Accept.
				if (ph.isTakingMission() && (!ph.isTakingMission() || ph.getCurrentMission().getName().equalsIgnoreCase(m.getName())))
					inv.setItem(i, blocker());
				else inv.setItem(i, getAccept());
			} else inv.setItem(i, blocker());
		}
		p.openInventory(inv);
	}
	
	public static ItemStack getProggress(PlayerHandler p) {
		List<String> info = new ArrayList<>();
		for (Missions.Objective o : p.getCurrentMission().getObjective()) {
			// Each line shows the objective's position, its name and the player's count against
			// its goal, for example "[ 1 ] ... > 2/3".
			info.add(ChatColor.YELLOW + "[ " + p.getCurrentMission().getPosition(o) + " ] " + o.getName() + " > " + p.getProggress(o) + "/" + o.getGoal());
		}
		info.add("");
		info.add(ChatColor.YELLOW + p.proggres());
		return new ItemBuilder(Material.TORCH).setName(ChatColor.YELLOW + "Proggress").setLore(info.toArray(new String[info.size()])).toItemStack();
	}
	
	public static ItemStack getReward(Missions m) {
		List<String> info = new ArrayList<>();
		int i = 0;
		for (String entry : m.getReward()) {
			// Entries without a slash, with too few parts or with an unknown initial are skipped
			// without using up an index, so the shown numbers stay consecutive.
			if (!entry.contains("/")) continue;
			String[] parts = entry.split("/");
			if (parts.length < 2) continue;
			if (EnumHandler.Reward.match(parts[0]) == null) continue;
			EnumHandler.Reward reward = EnumHandler.Reward.match(parts[0]);
			// For WEAPON, parts[1] is the gun and parts[2] the amount, which is 1 when left out, as
			// sendReward gives it. For other rewards parts[1] is the amount.
			info.add(ChatColor.YELLOW + "[ " + i + " ] " + EnumHandler.Reward.getInfo(reward).replace(EnumHandler.Tag.AMOUNT.getTag(), reward != EnumHandler.Reward.WEAPON ? parts[1] : parts.length > 2 ? parts[2] : "1").replace(EnumHandler.Tag.GUN.getTag(), reward == EnumHandler.Reward.WEAPON ? parts[1] : ""));
			i++;
		}
		return new ItemBuilder(Material.DIAMOND).setName(ChatColor.GREEN + "Reward").setLore(info.toArray(new String[info.size()])).toItemStack();
	}
	
	public static ItemStack getInfo(Missions m) {
		List<String> info = new ArrayList<>();
		for (Missions.Objective o : m.getObjective()) {
			// The type's info text has its amount tag replaced by the objective's goal, so a KILL
			// objective with goal 3 shows 3.
			info.add(ChatColor.YELLOW + "[ " + m.getPosition(o) + " ] " + EnumHandler.ObjectiveType.getInfo(o.getType()).replace(EnumHandler.Tag.AMOUNT.getTag(), String.valueOf(o.getGoal())));
		}
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + m.getName()).setLore(info.toArray(new String[info.size()])).toItemStack();
	}
	
	private static ItemStack getAccept() {
		return new ItemBuilder(Material.EMERALD).setName(ChatColor.GREEN + "Accept").toItemStack();
	}
	
	private static ItemStack blocker() {
		return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE).setName(ChatColor.WHITE + " ").toItemStack();
	}

}
