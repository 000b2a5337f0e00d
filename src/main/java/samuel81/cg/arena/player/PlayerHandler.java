/*
 * Keeps one player's per-match counters together with a persistent profile stored in a YAML file
 * named after the player's UUID, in a Player folder under the plugin's data folder. The
 * constructor opens that file, fills in every missing key with a default and drops a mission whose
 * name no longer resolves. Persistent values are read and written through getObjectData and
 * setObjectData, and each write saves the whole file at once. For a match, setupBank saves the
 * inventory and location and zeroes the counters, giveLoadout hands out the equipped guns and
 * records the unit-limited ones, and setNewStat and decLoadout fold the counters into totals and
 * spend units. restoreData gives the saved inventory back. The same data also feeds a per-player
 * sidebar scoreboard and chest menus for owned guns, stats and perks.
 */
package samuel81.cg.arena.player;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import me.samuel81.core.inventory.ItemBuilder;
import me.samuel81.core.utils.IntegerUtils;
import me.samuel81.core.utils.PaginatedArrayList;
import me.samuel81.core.utils.XMaterial;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import samuel81.cg.ConfigHandler;
import samuel81.cg.DefaultValue.Default;
import samuel81.cg.EnumHandler;
import samuel81.cg.EnumHandler.DataType;
import samuel81.cg.EnumHandler.DurationType;
import samuel81.cg.EnumHandler.GunType;
import samuel81.cg.EnumHandler.ObjectiveType;
import samuel81.cg.EnumHandler.PlayerData;
import samuel81.cg.EnumHandler.Stat_Perks;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arena;
import samuel81.cg.arena.Arenas;
import samuel81.cg.gun.Gun;
import samuel81.cg.gun.Guns;
import samuel81.cg.mission.Missions;
import samuel81.cg.mission.MissionsManager;
import samuel81.cg.util.CSUtils;

public class PlayerHandler {
	
	/**
	 * Only the UUID is held; getPlayer looks the player up on each call, so it returns null while
	 * the player is offline.
	 */
	private UUID uuid;
	/**
	 * Meaningful only while the player is in an arena; getTeam reports 3 and setTeam refuses
	 * otherwise.
	 */
	private int team;
	private Main plugin;
	/**
	 * Both are set by checkConfig before anything else runs, and every persistent write saves
	 * config back to this file.
	 */
	private File file = null;
	private FileConfiguration config = null;
	/**
	 * Cached equipped gun names for the five slots; "" means not read yet, and the matching getter
	 * then loads it from the config.
	 */
	private String PRIMARY = "";
	private String SECONDARY = "";
	private String MELEE = "";
	private String EXPLOSIVE = "";
	private String TACTICAL = "";
	/**
	 * invent, armor and prevLoc are captured by setupBank and put back by restoreData; they stay
	 * null until setupBank has run.
	 */
	private ItemStack[] invent;
	private ItemStack[] armor;
	private Location prevLoc;
	/**
	 * Semicolon-separated ids of UNIT-duration guns handed out this match, for example "5;7";
	 * setupBank resets it to "".
	 */
	private String used;
	private Scoreboard scoreboard;
    private Objective objective;
    private String title;
    /**
     * Maps each sidebar line index to its raw template text, so updateBoard can substitute
     * placeholders again; empty lines are stored as "".
     */
    private Map<Integer, String> entry = new HashMap<>();
	
	//perks
	private int FIRE_RATE = 0;
	/**
	 * Copies of the stored perk levels, filled by loadPerks and read by getPerks; setPerks changes
	 * only the config, not these.
	 */
	private int ACCURACY = 0;
	private int DAMAGE = 0;
	private int RELOAD_SPEED = 0;
	private int ARMOR = 0;
	private int MAGAZINE = 0;
	
	//current match stats
	private int KILL;
	/**
	 * Per-match counters, zeroed by setupBank and added into the stored totals by setNewStat.
	 */
	private int DEATH;
	private int HEADSHOT;
	private int KS;
	private int DOUBLE_KILL;
	private int TRIPLE_KILL;
	private int CHAIN_KILLER;
	
	/**
	 * Order matters: checkConfig must set file and config before checkIsSet writes defaults into
	 * them, and checkMission relies on those defaults being present.
	 */
	public PlayerHandler(Player p) {
		uuid = p.getUniqueId();
		plugin = Main.getMethods();
		checkConfig();
		checkIsSet();
		checkMission();
	}
	
	public int getCurrentKill() {
		return KILL;
	}
	
	public void addCurrentKill() {
		KILL += 1;
	}
	
	public int getCurrentDeath() {
		return DEATH;
	}
	
	public void addCurrentDeath() {
		DEATH += 1;
	}
	
	public int getCurrentHeadshot() {
		return HEADSHOT;
	}
	
	public void addCurrentHeadshot() {
		HEADSHOT += 1;
	}

	public int getCurrentKillStreak() {
		return KS;
	}
	
	/**
	 * The streak is cleared separately by resetKS and is not carried into any stored total.
	 */
	public void addCurrentKillStreak() {
		KS += 1;
	}
	
	public int getCurrentDoubleKill() {
		return DOUBLE_KILL;
	}
	
	public void addCurrentDoubleKill() {
		DOUBLE_KILL += 1;
	}
	
	public int getCurrentTripleKill() {
		return TRIPLE_KILL;
	}
	
	public void addCurrentTripleKill() {
		TRIPLE_KILL += 1;
	}
	
	public void addCurrentChainKiller() {
		CHAIN_KILLER += 1;
	}
	
	public int getCurrentChainKiller() {
		return CHAIN_KILLER;
	}
	
	/**
	 * A scoreboard team prefix holds at most 16 characters, so this keeps the first 16; for a
	 * 20-character line it returns characters 0 to 15.
	 */
	private String getFirstSplit(String s) {
        return s.length() > 16 ? s.substring(0, 16) : s;
    }
	
	/**
	 * Returns characters 16 to 31 of s; text beyond 32 is dropped and a string of 16 or fewer
	 * characters gives "". A 40-character line yields 16 characters, positions 16 to 31.
	 */
	private String getSecondSplit(String s) {
        if (s.length() > 32) {
            s = s.substring(0, 32);
        }

        return s.length() > 16 ? s.substring(16) : "";
    }
	
	/*
	 * Usage:
	 * Setup scoreboard team score, team.addEntry(getColorCodes(i)); or objective.getScore(getColorCodes(i))
	 */
	public String getColorCodes(int i) {
        // Each index yields a distinct colour or format code, usable as an invisible scoreboard
        // entry: 0 to 9 become the section sign followed by that digit, and 10 to 18 map to
        // further codes so no two of these indices share an entry.
        switch (i) {
            case 10:
                return ChatColor.GREEN + "";
            case 11:
                return ChatColor.AQUA + "";
            case 12:
                return ChatColor.RED + "";
            case 13:
                return ChatColor.LIGHT_PURPLE + "";
            case 14:
                return ChatColor.WHITE + "";
            case 15:
                return ChatColor.STRIKETHROUGH + "";
            case 16:
                return ChatColor.UNDERLINE + "";
            case 17:
                return ChatColor.BOLD + "";
            case 18:
                return ChatColor.ITALIC + "";
            default:
                return ChatColor.COLOR_CHAR + "" + i;
        }
    }
	
	/**
	 * Expects the fresh scoreboard built by setupScoreboard: registerNewTeam rejects a name
	 * already registered on it.
	 */
	public void displayScoreboard() {
		Team friends = scoreboard.registerNewTeam("friends");
		Team ennemies = scoreboard.registerNewTeam("enemies");
		friends.setPrefix(ChatColor.GREEN + "");
		ennemies.setPrefix(ChatColor.RED + "");
		friends.setSuffix(ChatColor.RESET + "");
		ennemies.setSuffix(ChatColor.RESET + "");
		// The owner is added to friends first, so only the other arena players are sorted below.
		friends.addEntry(getPlayer().getName());
		Arena arena = Arenas.getArena(getPlayer());
		// Offline players are skipped; each other player goes to enemies or friends by
		// arena.isSameTeam.
		for(UUID uid : arena.getPlayers()) {
			if (Bukkit.getPlayer(uid) != null) {
				Player p = Bukkit.getPlayer(uid);
				if (uid != this.uuid) {
					if (!arena.isSameTeam(p, getPlayer())) {
						ennemies.addEntry(p.getName());
					} else {
						friends.addEntry(p.getName());
					}
				}
			}
		}
		// These options live on this player's own scoreboard, so they affect only what this player
		// sees.
		friends.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.FOR_OTHER_TEAMS);
		ennemies.setOption(Team.Option.NAME_TAG_VISIBILITY, Team.OptionStatus.FOR_OTHER_TEAMS);
		getPlayer().setScoreboard(scoreboard);
	}
	
	/**
	 * Builds a new sidebar for this player; each template line gets its own team "_i" whose only
	 * entry is the invisible code from getColorCodes(i), and the visible text is the team's prefix
	 * plus suffix.
	 */
	public void setupScoreboard(Arena arena) {
		scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		scoreboard.registerNewObjective("board", "dummy").setDisplaySlot(DisplaySlot.SIDEBAR);
		objective = scoreboard.getObjective(DisplaySlot.SIDEBAR);
		// The raw title is kept, so updateBoard can fill its placeholders again with current values.
		title = arena.getStringData(DataType.SCOREBOARD_TITLE);
		String shown = arena.replaceWithArena(title);
		// Sidebar titles are cut to 32 characters.
		objective.setDisplayName(shown.length() > 32 ? shown.substring(0, 32) : shown);
		List<String> sList = arena.getStringList(DataType.SCOREBOARD_MESSAGE);
		// Lines are numbered from size - 1 down to 0, so the first template line gets the highest
		// score and shows at the top; three lines get scores 2, 1, 0.
		int i = sList.size() - 1;
		for (String str : sList) {
			scoreboard.registerNewTeam("_" + i);
			Team t = scoreboard.getTeam("_" + i);
			t.addEntry(getColorCodes(i));
			if (str.equalsIgnoreCase("")) {
				entry.put(i, "");
				t.setSuffix(ChatColor.WHITE.toString() + "");
			} else {
				String newString = str;
				// The raw template is stored before substitution so updateBoard can fill in fresh
				// values later.
				entry.put(i, newString);
				newString = arena.replaceWithArena(arena.replaceWithPlayer(newString, getPlayer()));
				String pre = getFirstSplit(newString);
				// The suffix starts with the prefix's last colour codes so the colour carries over
				// the split; a 24-character line gives a 16-character prefix and a suffix made of
				// those codes plus the remaining 8 characters.
				String suf = getFirstSplit(ChatColor.getLastColors(pre) + getSecondSplit(newString));
				t.setPrefix(pre);
				t.setSuffix(suf);
			}
			objective.getScore(getColorCodes(i)).setScore(i);
			i--;
		}
	}
	
	/**
	 * Must follow setupScoreboard, which sets title, objective and entry; each line is refilled
	 * through the same "_i" team, and empty lines keep the suffix they were given at setup.
	 */
	public void updateBoard(Arena arena) {
		String shown = arena.replaceWithArena(title);
		objective.setDisplayName(shown.length() > 32 ? shown.substring(0, 32) : shown);
		for(Iterator<Integer> integer = entry.keySet().iterator(); integer.hasNext(); ) {
			int i = integer.next();
			Team t = scoreboard.getTeam("_" + i);
			String newString = entry.get(i);
			if (newString != "") {
				newString = arena.replaceWithArena(arena.replaceWithPlayer(newString, getPlayer()));
				String pre = getFirstSplit(newString);
				String suf = getFirstSplit(ChatColor.getLastColors(pre) + getSecondSplit(newString));
				t.setPrefix(pre);
				t.setSuffix(suf);
			}
		}
	}
	
	/**
	 * The cast assumes the key exists, which checkIsSet guarantees by writing 0 when it is
	 * missing.
	 */
	public int getStatPoint() {
		return ((int) getObjectData(PlayerData.STAT_POINT));
	}
	
	/**
	 * Returns the values cached by loadPerks, so a level changed with setPerks shows up here only
	 * after the next loadPerks; constants not listed give 0.
	 */
	public int getPerks(Stat_Perks perks) {
		switch (perks) {
		case ACCURACY:
			return ACCURACY;
		case ARMOR:
			return ARMOR;
		case DAMAGE:
			return DAMAGE;
		case FIRE_RATE:
			return FIRE_RATE;
		case MAGAZINE_EXTEND:
			return MAGAZINE;
		case RELOAD_SPEED:
			return RELOAD_SPEED;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Reads the stored level directly, so it reflects setPerks at once; openPerks uses this.
	 */
	public int getUnloadedPerks(Stat_Perks perks) {
		switch (perks) {
		case ACCURACY:
			return ((int) getObjectData(PlayerData.ACCURACY));
		case ARMOR:
			return ((int) getObjectData(PlayerData.ARMOR));
		case DAMAGE:
			return ((int) getObjectData(PlayerData.DAMAGE));
		case FIRE_RATE:
			return ((int) getObjectData(PlayerData.FIRE_RATE));
		case MAGAZINE_EXTEND:
			return ((int) getObjectData(PlayerData.MAGAZINE));
		case RELOAD_SPEED:
			return ((int) getObjectData(PlayerData.RELOAD_SPEED));
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * Clamps to 0 through STAT_MAX before saving; with a maximum of 10, 12 is stored as 10 and -1
	 * as 0.
	 */
	public void setStatPoint(int i) {
		if (i > Main.getPerksHandler().STAT_MAX) {
			i = Main.getPerksHandler().STAT_MAX;
		}
		if (i < 0) {
			i = 0;
		}
		setObjectData(PlayerData.STAT_POINT, i);
	}
	
	/**
	 * At the maximum the clamp in setStatPoint leaves the value unchanged; decreaseStatPoint
	 * likewise stops at 0.
	 */
	public void increaseStatPoint() {
		int i = getStatPoint() + 1;
		setStatPoint(i);
	}
	
	public void decreaseStatPoint() {
		int i = getStatPoint() - 1;
		setStatPoint(i);
	}
	
	/**
	 * Clamps to 0 through the perk's own maximum and writes only the config; the cached fields
	 * keep their old values until loadPerks.
	 */
	public void setPerks(Stat_Perks perks, int i) {
		if (i > Main.getPerksHandler().getMax(perks)) {
			i = Main.getPerksHandler().getMax(perks);
		}
		if (i < 0) {
			i = 0;
		}
		switch (perks) {
		case ACCURACY:
			setObjectData(PlayerData.ACCURACY, i);
			break;
		case ARMOR:
			setObjectData(PlayerData.ARMOR, i);
			break;
		case DAMAGE:
			setObjectData(PlayerData.DAMAGE, i);
			break;
		case FIRE_RATE:
			setObjectData(PlayerData.FIRE_RATE, i);
			break;
		case MAGAZINE_EXTEND:
			setObjectData(PlayerData.MAGAZINE, i);
			break;
		case RELOAD_SPEED:
			setObjectData(PlayerData.RELOAD_SPEED, i);
			break;
		default:
			break;
		}
	}
	
	public void loadPerks() {
		FIRE_RATE = ((int) getObjectData(PlayerData.FIRE_RATE));
		ACCURACY = ((int) getObjectData(PlayerData.ACCURACY));
		RELOAD_SPEED = ((int) getObjectData(PlayerData.RELOAD_SPEED));
		DAMAGE = ((int) getObjectData(PlayerData.DAMAGE));
		ARMOR = ((int) getObjectData(PlayerData.ARMOR));
		MAGAZINE = ((int) getObjectData(PlayerData.MAGAZINE));
	}
	
	public ItemStack[] invent() {
		return invent;
	}
	
	public ItemStack[] armor() {
		return armor;
	}
	
	public Location prevLoc() {
		return prevLoc;
	}
	
	public void resetKS() {
		KS = 0;
	}
	
	/**
	 * Needs used to be non-null, which setupBank ensures. Ids already present are skipped:
	 * starting from "", adding 5 gives "5", then 7 gives "5;7", and 5 again leaves it unchanged.
	 */
	public void addUsed(int gid) {
		if (!Arrays.asList(used.split(";")).contains(String.valueOf(gid))) {
			if (used != "") {
				used = used + ";" + gid;
			} else {
				used = gid + "";
			}
		}
	}
	
	/**
	 * Captures the inventory, armour and location before clearing them, since clearing first would
	 * leave nothing to restore.
	 */
	public void setupBank() {
		Player p = getPlayer();
		
		//saving inventory, resetting current stats to 0 and clearing inventory
		invent = p.getInventory().getContents();
		armor = p.getInventory().getArmorContents();
		prevLoc = p.getLocation();
		KILL = 0;
		DEATH = 0;
		HEADSHOT = 0;
		KS = 0;
		DOUBLE_KILL = 0;
		TRIPLE_KILL = 0;
		CHAIN_KILLER = 0;
		used = "";
		p.getInventory().clear();
		p.getInventory().setArmorContents(null);
		p.updateInventory();
		p.setHealth(20.0D);
		p.setFoodLevel(20);
		p.setGameMode(GameMode.SURVIVAL);
		// Loads the stored perk levels into the cached fields that getPerks reads during the
		// match.
		loadPerks();
	}
	
	/**
	 * Relies on setupBank having captured invent, armor and prevLoc; it also puts back the
	 * server's main scoreboard and removes every active potion effect.
	 */
	public void restoreData() {
		Player p = getPlayer();
		p.getInventory().setContents(invent);
		p.getInventory().setArmorContents(armor);
		p.teleport(prevLoc);
		p.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
		for (PotionEffect potion : p.getActivePotionEffects()) {
			p.removePotionEffect(potion.getType());
		}
		p.setGameMode(GameMode.SURVIVAL);
	}
	
	public Player getPlayer() {
		return Bukkit.getPlayer(uuid);
	}
	
	/**
	 * Makes sure the player's file exists before it is loaded. Load errors are printed and the
	 * unreadable file is kept as "<uuid>.yml.broken", so the defaults written next do not replace
	 * it; the handler goes on with whatever was read.
	 */
	public void checkConfig() {
		file = new File(plugin.getDataFolder() + "/Player", uuid + ".yml");
		ConfigHandler.checkIsSet(file);
		// loadConfiguration already reads the file; the explicit load reads it again so that a
		// failure reaches the catch blocks below.
		config = YamlConfiguration.loadConfiguration(file);
		try {
			config.load(file);
		} catch (FileNotFoundException e) {
			ConfigHandler.checkIsSet(file);
		} catch (IOException e) {
			e.printStackTrace();
			file.renameTo(new File(file.getPath() + ".broken"));
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
			file.renameTo(new File(file.getPath() + ".broken"));
		}
	}
	
	/**
	 * Each slot falls back to the configured default gun when the stored name is not known to
	 * Guns. Guns go to hotbar slots 0 to 4 and the menu opener to slot 21, and armour comes from
	 * the player's arena team. Expects the player online, in an arena, and setupBank already run
	 * so that used is non-null.
	 */
	public void giveLoadout() {
		Player p = Bukkit.getPlayer(uuid);
		p.getInventory().clear();
		Gun pr = Guns.getGun(getPrimary());
		if (pr == null) {
			pr = Guns.getGun(Main.getDefault().getDefaultString(Default.PRIMARY));
		}
		Gun sc = Guns.getGun(getSecondary());
		if (sc == null) {
			sc = Guns.getGun(Main.getDefault().getDefaultString(Default.SECONDARY));
		}
		Gun ml = Guns.getGun(getMelee());
		if (ml == null) {
			ml = Guns.getGun(Main.getDefault().getDefaultString(Default.MELEE));
		}
		Gun ex = Guns.getGun(getExplosive());
		if (ex == null) {
			ex = Guns.getGun(Main.getDefault().getDefaultString(Default.EXPLOSIVE));
		}
		Gun tc = Guns.getGun(getTactical());
		if (tc == null) {
			tc = Guns.getGun(Main.getDefault().getDefaultString(Default.TACTICAL));
		}
		p.getInventory().setItem(0, pr.getItem());
		p.getInventory().setItem(1, sc.getItem());
		p.getInventory().setItem(2, ml.getItem());
		p.getInventory().setItem(3, ex.getItem());
		p.getInventory().setItem(4, tc.getItem());
		p.getInventory().setItem(21, Arenas.inventoryOpener());
		Arena arena = Arenas.getArena(p);
		p.getInventory().setArmorContents(arena.getTeam(arena.getTeam(p)).getArmour());
		p.updateInventory();
		// Only UNIT-duration guns are recorded, so decLoadout later spends units on them and not
		// on hour-based or unlimited guns.
		if (pr.getDurationType() == DurationType.UNIT) {
			addUsed(pr.getId());
		}
		if (sc.getDurationType() == DurationType.UNIT) {
			addUsed(sc.getId());
		}
		if (ml.getDurationType() == DurationType.UNIT) {
			addUsed(ml.getId());
		}
		if (ex.getDurationType() == DurationType.UNIT) {
			addUsed(ex.getId());
		}
		if (tc.getDurationType() == DurationType.UNIT) {
			addUsed(tc.getId());
		}
	}
	
	/**
	 * Turns each recorded id back into its gun and spends one unit by name; since addUsed skips
	 * duplicates, "5;7" gives exactly two decDuration calls.
	 */
	public void decLoadout() {
		if (used != "") {
			String ids[] = used.split(";");
			for(int i = 0; i < ids.length; i++) {
				int id = IntegerUtils.resolve(ids[i]);
				Gun g = Guns.getGun(id);
				decDuration(g.getName());
			}
		}
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public int getTeam() {
		if (Arenas.isInArena(Bukkit.getPlayer(uuid))) {
			return team;
		} else {
			return 3;
		}
	}
	
	public boolean setTeam(int i) {
		if (Arenas.isInArena(Bukkit.getPlayer(uuid))) {
			team = i;
			return true;
		}
		return false;
	}
	
	/**
	 * A missing key counts as not taking a mission.
	 */
	public boolean isTakingMission() {
		return getObjectData(PlayerData.TAKING_MISSION) != null ? (boolean) getObjectData(PlayerData.TAKING_MISSION) : false;
	}
	
	public Missions getCurrentMission() {
		if (!isTakingMission()) return null;
		return MissionsManager.getMissions((String) getObjectData(PlayerData.CURRENT_MISSION));
	}
	
	/**
	 * With a mission, sets the flag and name and writes each objective's progress through
	 * getProggress, so existing values carry over clamped to the goal and new objectives start at
	 * 0. With null, clears the flag, the name and the whole progress section. It returns true in
	 * both cases.
	 */
	public boolean setMission(Missions m) {
		if (m != null) {
			setObjectData(PlayerData.TAKING_MISSION, true);
			setObjectData(PlayerData.CURRENT_MISSION, m.getName());
			for(Missions.Objective obj : m.getObjective()) {
				config.set("Mission_Progg." + obj.getName(), getProggress(obj));
			}
			ConfigHandler.saveConfig(config, file);
		} else {
			setObjectData(PlayerData.TAKING_MISSION, false);
			setObjectData(PlayerData.CURRENT_MISSION, null);
			config.set("Mission_Progg", null);
			ConfigHandler.saveConfig(config, file);
		}
		return true;
	}
	
	/**
	 * Clears a mission that is flagged as taken but whose stored name no longer resolves in
	 * MissionsManager.
	 */
	public void checkMission() {
		if (isTakingMission() && getCurrentMission() == null) {
			setMission(null);
		}
	}
	
	/**
	 * A missing entry reads as 0 and values above the goal are capped: with a goal of 10, a stored
	 * 13 reads as 10.
	 */
	public int getProggress(Missions.Objective obj) {
		int i = config.get("Mission_Progg." + obj.getName()) != null ? config.getInt("Mission_Progg." + obj.getName()) : 0;
		if (i > obj.getGoal()) {
			i = obj.getGoal();
		}
		return i;
	}
	
	/**
	 * Adds to the capped value and does nothing without an active mission; stored 8 plus 5 with a
	 * goal of 10 writes 13, which getProggress then reads as 10.
	 */
	public void addProggress(Missions.Objective obj, int prog) {
		if (isTakingMission()) {
			config.set("Mission_Progg." + obj.getName(), getProggress(obj) + prog);
			ConfigHandler.saveConfig(config, file);
		}
	}
	
	/**
	 * These getters cache the equipped name and read the config only while the cache is "".
	 * decDuration and checkWeapon empty the cache when they put a slot back to its default.
	 */
	public String getPrimary() {
		if (PRIMARY.equalsIgnoreCase("")) {
			PRIMARY = (String) getObjectData(PlayerData.PRIMARY);
		}
		return PRIMARY;
	}
	
	public String getSecondary() {
		if (SECONDARY.equalsIgnoreCase("")) {
			SECONDARY = (String) getObjectData(PlayerData.SECONDARY);
		}
		return SECONDARY;
	}
	
	public String getMelee() {
		if (MELEE.equalsIgnoreCase("")) {
			MELEE = (String) getObjectData(PlayerData.MELEE);
		}
		return MELEE;
	}
	
	public String getExplosive() {
		if (EXPLOSIVE.equalsIgnoreCase("")) {
			EXPLOSIVE = (String) getObjectData(PlayerData.EXPLOSIVE);
		}
		return EXPLOSIVE;
	}
	
	public String getTactical() {
		if (TACTICAL.equalsIgnoreCase("")) {
			TACTICAL = (String) getObjectData(PlayerData.TACTICAL);
		}
		return TACTICAL;
	}
	
	/**
	 * Uses the stored rank number as an index into the Ranks.getRank() array.
	 */
	public String getRank() {
		return Ranks.getRank()[(int) getObjectData(PlayerData.RANK)];
	}
	
	public int getRankNumber() {
		return ((int) getObjectData(PlayerData.RANK));
	}
	
	/**
	 * checkWeapon runs first so that expired hour-based guns are removed before the list is built.
	 * Slots 0 to 44 are filled from the current page and names unknown to Guns are left empty; the
	 * bottom row holds previous (45), search (47 and 51), info (49) and next (53).
	 */
	public void openInventory(int page, boolean search, String keyword) {
		Player p = Bukkit.getPlayer(uuid);
		checkWeapon();
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.GOLD + "[Inventory]");
		p.playSound(p.getLocation(), Sound.ENTITY_BAT_TAKEOFF, 0.7F, 1.0F);
		PaginatedArrayList list;
		if (search) {
			list = new PaginatedArrayList(getOwned(keyword), 44);
		} else {
			list = new PaginatedArrayList(getOwned(), 44);
		}
		list.gotoPage(page);
		for (int i = 0; i < 45; i++) {
			if (i < list.size()) {
				String g = (String) list.get(i);
				if (Guns.getGun(g) != null) {
					Gun gun = Guns.getGun(g);
					ItemStack item = CSUtils.generateWeapon(g);
					ItemMeta imeta = item.getItemMeta();
					List<String> lore = imeta.getLore();
					lore.add("");
					String type = ConfigHandler.capitalizer(gun.getType().toString());
					lore.add(new Messanger.Message(EnumHandler.Messages.GROUP_TEXT).replace(EnumHandler.Tag.GROUP, gun.getGroup()).translateColor().toString());
					lore.add(new Messanger.Message(EnumHandler.Messages.TYPE_TEXT).replace(EnumHandler.Tag.TYPE, type).translateColor().toString());
					// UNIT guns show units left. HOUR guns show their end date once activated,
					// because getExpiredDate is non-null only then, and otherwise the hours not
					// yet started.
					if (gun.getDurationType() == DurationType.UNIT) {
						lore.add(new Messanger.Message(EnumHandler.Messages.UNIT_LEFT).replace(EnumHandler.Tag.AMOUNT, String.valueOf(getDurationLefted(g))).translateColor().toString());
					} else if (gun.getDurationType() == DurationType.HOUR) {
						Date date = getExpiredDate(g);
						DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
						format.setTimeZone(TimeZone.getTimeZone(Main.getDefault().getDefaultString(Default.TIME_ZONE)));
						if (date != null) {
							lore.add(new Messanger.Message(EnumHandler.Messages.EXPIRED_TEXT).replace(EnumHandler.Tag.DATE, format.format(date)).translateColor().toString());
						} else {
							lore.add(new Messanger.Message(EnumHandler.Messages.HOUR_LEFT).replace(EnumHandler.Tag.AMOUNT, String.valueOf(getDurationLefted(g))).translateColor().toString());
						}
					}
					if (isEquipped(g)) {
						lore.add(new Messanger.Message(EnumHandler.Messages.EQUIP_TEXT).translateColor().toString());
					} else{
						lore.add(new Messanger.Message(EnumHandler.Messages.EQUIP).translateColor().toString());
					}
					imeta.setLore(lore);
					item.setItemMeta(imeta);
					lore.clear();
					inv.setItem(i, item);
				}
			}
		}
		if (list.isNextPageAvailable()) {
			inv.setItem(53, nextPage());
		}
		if (list.isPreviousPageAvailable()) {
			inv.setItem(45, previousPage());
		}
		inv.setItem(47, search());
		inv.setItem(51, search());
		inv.setItem(49, currentPage(page, search, keyword));
		p.openInventory(inv);
	}
	
	private ItemStack search() {
		return new ItemBuilder(Material.COMPASS).setName(ChatColor.AQUA + "Search").toItemStack();
	}
	
	private ItemStack nextPage() {
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Next page").toItemStack();
	}
	
	private ItemStack previousPage() {
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Previous page").toItemStack();
	}
	
	/**
	 * "Owned gun" counts every owned gun, even when the page is a filtered search.
	 */
	private ItemStack currentPage(int i, boolean search, String keyword) {
		if (search) {
			return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Info").setLore(new String[] {
				ChatColor.AQUA + "Page: " + i,
				ChatColor.AQUA + "Owned gun: " + getOwned().size(),
				ChatColor.AQUA + "Search: " + keyword,
			}).toItemStack();
		}
		return new ItemBuilder(Material.PAPER).setName(ChatColor.AQUA + "Info").setLore(new String[] {
			ChatColor.AQUA + "Page: " + i,
			ChatColor.AQUA + "Owned gun: " + getOwned().size(),
		}).toItemStack();
	}
	
	/**
	 * Maps a gun type to the config key of its loadout slot; types not listed give null.
	 */
	public PlayerData matchType(GunType type) {
		switch (type) {
		case EXPLOSIVE:
			return PlayerData.EXPLOSIVE;
		case MELEE:
			return PlayerData.MELEE;
		case PRIMARY:
			return PlayerData.PRIMARY;
		case SECONDARY:
			return PlayerData.SECONDARY;
		case TACTICAL:
			return PlayerData.TACTICAL;
		}
		return null;
	}
	
	public Default matchDefault(GunType type) {
		switch (type) {
		case EXPLOSIVE:
			return Default.EXPLOSIVE;
		case MELEE:
			return Default.MELEE;
		case PRIMARY:
			return Default.PRIMARY;
		case SECONDARY:
			return Default.SECONDARY;
		case TACTICAL:
			return Default.TACTICAL;
		}
		return null;
	}
	
	/**
	 * Refuses guns the player does not own. The cache is updated from the gun's own type, not from
	 * gunType. For an HOUR gun with hours left, equipping starts its clock: the end time is now
	 * plus those hours, so 24 hours left when equipped at 10:00 ends at 10:00 the next day, and
	 * lefted is set to 0.
	 */
	public void setEquipped(PlayerData gunType, String g) {
		if (!getOwned().contains(g)) {
			Bukkit.getPlayer(uuid).sendMessage(ChatColor.DARK_RED + "You cannot equip that gun!");
			return;
		}
		setObjectData(gunType, g);
		Gun gun = Guns.getGun(g);
		switch (gun.getType()) {
		case EXPLOSIVE:
			EXPLOSIVE = g;
			break;
		case MELEE:
			MELEE = g;
			break;
		case PRIMARY:
			PRIMARY = g;
			break;
		case SECONDARY:
			SECONDARY = g;
			break;
		case TACTICAL:
			TACTICAL = g;
			break;
		}
		if (gun.getDurationType() == DurationType.HOUR) {
			if (getDurationLefted(g) > 0) {
				Date date = new Date();
				DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				format.setTimeZone(TimeZone.getTimeZone(Main.getDefault().getDefaultString(Default.TIME_ZONE)));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.add(Calendar.HOUR, getDurationLefted(g));
				String in = PlayerData.OWNED_GUN.toString().toLowerCase();
				String path = ConfigHandler.capitalizer(in);
				config.set(path + "." + g + ".end", format.format(cal.getTime()));
				ConfigHandler.saveConfig(config, file);
				resetDuration(g);
			}
		}
	}
	
	/**
	 * Non-null only when lefted is 0 and an end string exists, which is what setEquipped leaves
	 * behind; an unparsable string also gives null.
	 */
	public Date getExpiredDate(String g) {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		format.setTimeZone(TimeZone.getTimeZone(Main.getDefault().getDefaultString(Default.TIME_ZONE)));
		Date date = null;
		if (getDurationLefted(g) == 0 && config.getString(path + "." + g + ".end") != null) {
			String str = config.getString(path + "." + g + ".end");
			try {
				date = format.parse(str);
			} catch (ParseException e) {}
		}
		return date;
	}
	
	/**
	 * UNIT guns finish at 0 units, HOUR guns once the current time is past their end time, and
	 * INFINITE guns never.
	 */
	public boolean isFinished(String g) {
		switch (Guns.getGun(g).getDurationType()) {
		case UNIT:
			return getDurationLefted(g) == 0;
		case HOUR:
			Date now = new Date();
			return now.after(getExpiredDate(g));
		case INFINITE:
			return false;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Compares case-insensitively with the cached name for the gun's own type.
	 */
	public boolean isEquipped(String g) {
		Gun gun = Guns.getGun(g);
		switch (gun.getType()) {
		case EXPLOSIVE:
			return getExplosive().equalsIgnoreCase(g);
		case MELEE:
			return getMelee().equalsIgnoreCase(g);
		case PRIMARY:
			return getPrimary().equalsIgnoreCase(g);
		case SECONDARY:
			return getSecondary().equalsIgnoreCase(g);
		case TACTICAL:
			return getTactical().equalsIgnoreCase(g);
		}
		return false;
	}
	
	/**
	 * Deletes the gun's whole section, with both its count and its end time.
	 */
	public void removeOwned(String g) {
		if (getOwned().contains(g)) {
			String in = PlayerData.OWNED_GUN.toString().toLowerCase();
			String path = ConfigHandler.capitalizer(in);
			config.set(path + "." + g, null);
			ConfigHandler.saveConfig(config, file);
		}
	}
	
	/**
	 * Returns the keys directly under the owned-gun section in the config's order; when that
	 * section is missing the lookup yields null, and the stack trace is printed and an empty list
	 * returned.
	 */
	public List<String> getOwned() {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		try {
			Set<String> s = config.getConfigurationSection(path).getKeys(false);
			return new ArrayList<String>(s);
		} catch (NullPointerException e) {
			e.printStackTrace();
			return new ArrayList<String>();
		}
	}
	
	/**
	 * Case-insensitive substring match, so an empty keyword matches every owned gun.
	 */
	public List<String> getOwned(String keyword) {
		List<String> list = new ArrayList<>();
		for(String s : getOwned()) {
			if (s.toLowerCase().contains(keyword.toLowerCase())) {
				list.add(s);
			}
		}
		return list;
	}
	
	/**
	 * Overwrites any existing count and leaves an end time in place.
	 */
	public void addOwned(String g, int duration) {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		config.set(path + "." + g + ".lefted", duration);
		ConfigHandler.saveConfig(config, file);
	}
	
	/**
	 * UNIT adds to the count. An activated HOUR gun has its end time pushed back, so an end of
	 * 10:00 plus 5 becomes 15:00, while a not-yet-activated one gets more stored hours. Any other
	 * duration type leaves the data unchanged.
	 */
	public void addDuration(String g, int duration) {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		if (Guns.getGun(g).getDurationType() == DurationType.UNIT) {
			int d = getDurationLefted(g);
			config.set(path + "." + g + ".lefted", d + duration);
		} else if (Guns.getGun(g).getDurationType() == DurationType.HOUR) {
			if (getExpiredDate(g) != null) {
				Date date = getExpiredDate(g);
				DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				format.setTimeZone(TimeZone.getTimeZone(Main.getDefault().getDefaultString(Default.TIME_ZONE)));
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				cal.setTimeZone(TimeZone.getTimeZone(Main.getDefault().getDefaultString(Default.TIME_ZONE)));
				cal.add(Calendar.HOUR_OF_DAY, duration);
				config.set(path + "." + g + ".end", format.format(cal.getTime()));
			} else {
				int d = getDurationLefted(g);
				config.set(path + "." + g + ".lefted", d + duration);
			}
			ConfigHandler.saveConfig(config, file);
		}
		ConfigHandler.saveConfig(config, file);
	}
	
	/**
	 * Removes one unit. When the count reaches 0 or less, the gun is removed and, if equipped, the
	 * slot's stored value goes back to the default and the cached names are emptied.
	 */
	public void decDuration(String g) {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		int d = getDurationLefted(g);
		config.set(path + "." + g + ".lefted", d - 1);
		ConfigHandler.saveConfig(config, file);
		// The count is read back after saving; a gun starting at 1 ends at 0 and is removed.
		if (getDurationLefted(g) <= 0) {
			if (isEquipped(g)) {
				Gun gun = Guns.getGun(g);
				setObjectData(matchType(gun.getType()), Main.getDefault().getDefaultString(matchDefault(gun.getType())));
				// Clearing every cached name makes the getters reload all slots, including the one
				// just reset.
				PRIMARY = SECONDARY = MELEE = EXPLOSIVE = TACTICAL = "";
			}
			removeOwned(g);
		}
	}
	
	public void resetDuration(String g) {
		String in = PlayerData.OWNED_GUN.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		config.set(path + "." + g + ".lefted", 0);
		ConfigHandler.saveConfig(config, file);
	}
	
	/**
	 * Returns 0 both for guns not owned and for a missing count, since getInt defaults to 0.
	 */
	public int getDurationLefted(String g) {
		if (getOwned().contains(g)) {
			String in = PlayerData.OWNED_GUN.toString().toLowerCase();
			String path = ConfigHandler.capitalizer(in);
			return config.getInt(path + "." + g + ".lefted");
		}
		return 0;
	}
	
	public int getKill() {
		return ((int) getObjectData(PlayerData.KILL));
	}
	
	public int getDeath() {
		return ((int) getObjectData(PlayerData.DEATH));
	}
	
	public int getCoin() {
		return ((int) getObjectData(PlayerData.COIN));
	}
	
	public int getExp() {
		return ((int) getObjectData(PlayerData.EXP));
	}
	
	public int getHeadshot() {
		return ((int) getObjectData(PlayerData.HEADSHOT));
	}
	
	/**
	 * Writes a default only where a key is missing: 0 for counters and perks, the default gun
	 * names for the five slots, and the five default guns with 0 left for the owned-gun section.
	 * Constants falling to default, such as TAKING_MISSION and CURRENT_MISSION, stay unset, and
	 * their readers handle null.
	 */
	private void checkIsSet() {
		for(PlayerData dat : PlayerData.values()) {
			switch(dat) {
			case ACCURACY:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case ARMOR:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case COIN:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case DAMAGE:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case DEATH:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case EXP:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case EXPLOSIVE:
				if (getObjectData(dat) == null) {
					setObjectData(dat, Main.getDefault().getDefaultString(Default.EXPLOSIVE));
				}
				break;
			case FIRE_RATE:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case HEADSHOT:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case KILL:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case MELEE:
				if (getObjectData(dat) == null) {
					setObjectData(dat, Main.getDefault().getDefaultString(Default.MELEE));
				}
				break;
			case MAGAZINE:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case OWNED_GUN:
				if (getObjectData(dat) == null) {
					addOwned(Main.getDefault().getDefaultString(Default.PRIMARY), 0);
					addOwned(Main.getDefault().getDefaultString(Default.SECONDARY), 0);
					addOwned(Main.getDefault().getDefaultString(Default.MELEE), 0);
					addOwned(Main.getDefault().getDefaultString(Default.EXPLOSIVE), 0);
					addOwned(Main.getDefault().getDefaultString(Default.TACTICAL), 0);
				}
				break;
			case PRIMARY:
				if (getObjectData(dat) == null) {
					setObjectData(dat, Main.getDefault().getDefaultString(Default.PRIMARY));
				}
				break;
			case RANK:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case RELOAD_SPEED:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case SECONDARY:
				if (getObjectData(dat) == null) {
					setObjectData(dat, Main.getDefault().getDefaultString(Default.SECONDARY));
				}
				break;
			case STAT_POINT:
				if (getObjectData(dat) == null) {
					setObjectData(dat, 0);
				}
				break;
			case TACTICAL:
				if (getObjectData(dat) == null) {
					setObjectData(dat, Main.getDefault().getDefaultString(Default.TACTICAL));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Only activated HOUR guns are checked here; UNIT guns are removed by decDuration, INFINITE
	 * and not-yet-activated HOUR guns are skipped, and so are names unknown to Guns. getOwned
	 * returns a new list, so removing entries while iterating is allowed.
	 */
	public void checkWeapon() {
		for(String g : getOwned()) {
			Gun gun = Guns.getGun(g);
			if (gun != null) {
				if (gun.getDurationType() == DurationType.HOUR) {
					if (getExpiredDate(g) == null) {
						continue;
					}
				} else {
					continue;
				}
				if (isFinished(g)) {
					if (isEquipped(g)) {
						setObjectData(matchType(gun.getType()), Main.getDefault().getDefaultString(matchDefault(gun.getType())));
						PRIMARY = SECONDARY = MELEE = EXPLOSIVE = TACTICAL = "";
					}
					removeOwned(g);
				}
			}
		}
	}
	
	/**
	 * The key is the constant's lower-cased name passed through ConfigHandler.capitalizer; the
	 * result is null when the key is missing, so int casts by callers depend on checkIsSet.
	 */
	public Object getObjectData(PlayerData dat) {
		String in = dat.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		return config.get(path);
	}
	
	/**
	 * Saves the whole file on each call; setting null removes the key.
	 */
	public void setObjectData(PlayerData dat, Object input) {
		String in = dat.toString().toLowerCase();
		String path = ConfigHandler.capitalizer(in);
		config.set(path, input);
		ConfigHandler.saveConfig(config, file);
	}
	
	/**
	 * Adds the match counters to the stored totals, so it must run once per match: counters are
	 * cleared only by setupBank. Coins are kills times KILL_COIN plus deaths times DEATH_COIN; 5
	 * kills and 2 deaths at 10 and 2 give 54, and exp works the same way. JOIN objectives gain 1
	 * per call, and once every objective reaches its goal the reward is sent and the mission
	 * removed.
	 */
	public void setNewStat() {
		setObjectData(PlayerData.KILL, getKill() + KILL);
		setObjectData(PlayerData.DEATH, getDeath() + DEATH);
		setObjectData(PlayerData.HEADSHOT, getHeadshot() + HEADSHOT);
		int coin = ((KILL * Main.getDefault().getDefaultInt(Default.KILL_COIN)) + (DEATH * Main.getDefault().getDefaultInt(Default.DEATH_COIN)));
		int exp = ((KILL * Main.getDefault().getDefaultInt(Default.KILL_EXP)) + (DEATH * Main.getDefault().getDefaultInt(Default.DEATH_EXP)));
		addCoin(coin);
		addExp(exp);
		if (isTakingMission()) {
			Missions m = getCurrentMission();
			for(Missions.Objective obj : m.getObjective()) {
				if (obj.getType() == ObjectiveType.KILL) {
					addProggress(obj, KILL);
				} else if (obj.getType() == ObjectiveType.HEADSHOT) {
					addProggress(obj, HEADSHOT);
				} else if (obj.getType() == ObjectiveType.DOUBLE_KILL) {
					addProggress(obj, DOUBLE_KILL);
				} else if (obj.getType() == ObjectiveType.TRIPLE_KILL) {
					addProggress(obj, TRIPLE_KILL);
				} else if (obj.getType() == ObjectiveType.CHAIN_KILLER) {
					addProggress(obj, CHAIN_KILLER);
				} else if (obj.getType() == ObjectiveType.JOIN) {
					addProggress(obj, 1);
				}
			}
			if (getCompleted() >= m.getObjective().size()) {
				m.sendReward(getPlayer());
				MissionsManager.removeMission(this, m);
			}
		}
	}
	
	public void addCoin(int coin) {
		setObjectData(PlayerData.COIN, getCoin() + coin);
		Bukkit.getPlayer(uuid).sendMessage(ChatColor.GOLD + "+" + coin + "$");
	}
	
	/**
	 * Below the last rank, exp is added and announced. At the last rank it is pinned to that
	 * rank's exp value with no message.
	 */
	public void addExp(int exp) {
		if (getRankNumber() < Ranks.getRank().length - 1) {
			setObjectData(PlayerData.EXP, getExp() + exp);
			Bukkit.getPlayer(uuid).sendMessage(ChatColor.GOLD + "+" + exp + " EXP");
		} else {
			setObjectData(PlayerData.EXP, Ranks.getRankExp(getRank()));
		}
	}
	
	/**
	 * Counts the current mission's objectives whose progress has reached the goal; 0 without a
	 * mission.
	 */
	public int getCompleted() {
		int i = 0;
		if (isTakingMission()) {
			for(Missions.Objective o : getCurrentMission().getObjective()) {
				if (getProggress(o) >= o.getGoal()) {
					i += 1;
				}
			}
		}
		return i;
	}
	
	/**
	 * Draws a 60-character bar, green for completed objectives and red for the rest, then a
	 * percentage rounded up to one decimal place. For example, 1 of 3 objectives gives 20 green,
	 * 40 red and "33.4%".
	 */
	public String proggres() {
		// Requires a current mission, since the objective count is read from it.
		final char BAR_CHAR = ':';
		StringBuilder text = new StringBuilder();
		int next = getCurrentMission().getObjective().size();
		int now = getCompleted();
		if (now > next) {
			now = next;
		}
		text.append("Proggres: ");
		int fullDisplay = 60;
		final int completed = (int) (fullDisplay * ((double) (Math.min(now, next)) / next));
		final int remaining = fullDisplay - completed;
		text.append(ChatColor.GREEN);
		for(int i = 0; i < completed; i++) {
			text.append(BAR_CHAR);
		}
		text.append(ChatColor.RED);
		for(int i = 0; i < remaining; i++) {
			text.append(BAR_CHAR);
		}
		text.append(ChatColor.RESET);
		text.append(' ');
		double d = ((double) now / next) * 100;
		DecimalFormat df = new DecimalFormat("#.#");
		df.setRoundingMode(RoundingMode.CEILING);
		String percent = df.format(d) + "%";
		text.append(percent);
		return text.toString();
	}
	
	/**
	 * The viewer may be a different player from the owner. K/D here is kills as a percentage of
	 * kills plus deaths, so 3 kills and 1 death give 75%. H/K is headshots per kill, and both
	 * ratios stay 0 when their divisor is 0. checkIsSet runs first so the int casts find every
	 * key.
	 */
	public void sendStats(UUID viewerId) {
		checkIsSet();
		int total = getKill() + getDeath();
		int k = getKill();
		double d = 0;
		if (total > 0) {
			d = ((double) k / total) * 100;
		}
		double hs = 0;
		if (getKill() > 0) {
			hs = ((double) getHeadshot() / getKill()) * 100;
		}
		DecimalFormat df = new DecimalFormat("#.#");
		df.setRoundingMode(RoundingMode.CEILING);
		String kd = df.format(d) + "%";
		String hsp = df.format(hs) + "%";
		Player p = Bukkit.getPlayer(viewerId);
		Player pp = Bukkit.getPlayer(uuid);
		String name = pp.getName();
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.GOLD + "[Stats]");
		// Even slots 0 to 8 hold profile, loadout, money, mission and rank; the odd slots, and
		// slot 6 without a mission, get blockers.
		for(int i = 0; i < 9; i++) {
			if (i == 0) {
				inv.setItem(i, new ItemBuilder(XMaterial.PLAYER_HEAD).setDurability((short) 3).setSkullOwner(name).setName(ChatColor.YELLOW + name).setLore(new String[] {
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Kill: " + getKill(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Death: " + getDeath(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " K/D: " + kd,
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Headshot: " + getHeadshot(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " H/K: " + hsp,
				}).toItemStack());
			} else if (i == 2) {
				inv.setItem(i, new ItemBuilder(Material.BOW).setName(ChatColor.YELLOW + "Gun Loadout").setLore(new String[] {
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Primary: " + getPrimary(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Secondary: " + getSecondary(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Melee: " + getMelee(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Explosive: " + getExplosive(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Tactical: " + getTactical(),
				}).toItemStack());
			} else if (i == 4) {
				inv.setItem(i, new ItemBuilder(Material.GOLD_INGOT).setName(ChatColor.YELLOW + "Money & Exp").setLore(new String[] {
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Coin: " + getCoin(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Exp: " + getExp(),
				}).toItemStack());
			} else if (i == 6) {
				if (isTakingMission()) {
					List<String> info = new ArrayList<>();
					info.add(ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Current: " + getCurrentMission().getName());
					info.add("");
					for(Missions.Objective o : getCurrentMission().getObjective()) {
						info.add(ChatColor.YELLOW + "[ " + getCurrentMission().getPosition(o) + " ] " + o.getName() + " > " + getProggress(o) + "/" + o.getGoal());
					}
					info.add("");
					info.add(ChatColor.YELLOW + proggres());
					inv.setItem(i, new ItemBuilder(Material.TORCH).setSkullOwner(name).setName(ChatColor.YELLOW + "Mission").setLore(info).toItemStack());
				} else {
					inv.setItem(i, blocker());
				}
			} else if (i == 8) {
				inv.setItem(i, new ItemBuilder(Material.IRON_HELMET).setName(ChatColor.YELLOW + "Rank").setLore(new String[] {
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Rank: " + getRank(),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " Next rank: " + Ranks.getNextRank(pp),
						ChatColor.DARK_GRAY + "[+]" + ChatColor.GOLD + " " + Ranks.proggres(pp),
				}).toItemStack());
			} else {
				inv.setItem(i, blocker());
			}
		}
		p.openInventory(inv);
	}
	
	/**
	 * Slot 0 shows stat points, slots 1 and 2 are blockers, and one item per Stat_Perks constant
	 * follows from slot 3 in enum order, showing stored levels from getUnloadedPerks.
	 */
	public void openPerks() {
		checkIsSet();
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.GOLD + "[Perks]");
		inv.setItem(0, new ItemBuilder(Material.TORCH).setName(ChatColor.YELLOW + "Stat Point: " + getStatPoint()).toItemStack());
		inv.setItem(1, blocker());
		inv.setItem(2, blocker());
		int i = 3;
		for(Stat_Perks stat : Stat_Perks.values()) {
			inv.setItem(i, new ItemBuilder(Material.PAPER).setName(ChatColor.YELLOW + stat.toString()).setLore(new String[] {
				ChatColor.GRAY + "Current: " + getUnloadedPerks(stat),
				ChatColor.GRAY + "Max: " + Main.getPerksHandler().getMax(stat),
				ChatColor.GRAY + "Amplifier/Level: " + Main.getPerksHandler().getAmplifier(stat)
			}).toItemStack());
			i += 1;
		}
		getPlayer().openInventory(inv);
	}
	
	/**
	 * A red glass pane named with a single space, used to fill unused menu slots.
	 */
	private ItemStack blocker() {
		return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE).setName(ChatColor.WHITE + " ").toItemStack();
	}
}
