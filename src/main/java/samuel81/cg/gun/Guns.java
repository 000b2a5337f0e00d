/*
 * Keeps a static registry of loaded guns, keyed by config name, and the list of group names, both
 * mirrored from the item config. loadAll seeds a default group and default guns when they are
 * absent, then builds a Gun for each key under "Guns". Adding or deleting a gun or group writes
 * the config, reloads, and rebuilds the shop GUIs involved. Ownership and purchase go through a
 * PlayerHandler, taken from the player's arena when they are in one and built fresh otherwise.
 */
package samuel81.cg.gun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.samuel81.core.utils.ChatComponent;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import samuel81.cg.ConfigHandler;
import samuel81.cg.DefaultValue;
import samuel81.cg.EnumHandler;
import samuel81.cg.Main;
import samuel81.cg.Messanger;
import samuel81.cg.arena.Arenas;
import samuel81.cg.arena.player.PlayerHandler;
import samuel81.cg.util.CSUtils;
import samuel81.cg.util.gui.ShopGUI;

public class Guns {
	
	/**
	 * loadAll never clears this map and only overwrites entries by key, so deleteGun has to remove
	 * its own entry.
	 */
	private static Map<String, Gun> gunList = new HashMap<>();
	/**
	 * group() hands out this same list, so addGroup and deleteGroup change it in place and then
	 * write it back to the config.
	 */
	private static List<String> groups = new ArrayList<>();
	
	public static Collection<Gun> getGuns() {
		return gunList.values();
	}
	
	/*
	 * Group of the guns!
	 */
	public static List<String> group(){
		return groups;
	}
	
	/**
	 * Returns false and changes nothing for a name that is already listed; otherwise it saves the
	 * list and creates that group's shop.
	 */
	public static boolean addGroup(String g){
		if (!isGroup(g)) {
			List<String> s = group();
			s.add(g);
			ConfigHandler.getConfig(EnumHandler.cfg.ITEM).set("Group", s);
			ConfigHandler.saveConfig(EnumHandler.cfg.ITEM, true);
			ShopGUI.createShop(g);
			return true;
		}else
			return false;
	}
	
	/**
	 * Saves the shortened list and reloads the guns, which moves the group's guns into the default
	 * group, and rebuilds the default group's shop before it drops this one.
	 */
	public static boolean deleteGroup(String g){
		if (isGroup(g)) {
			List<String> s = group();
			s.remove(g);
			ConfigHandler.getConfig(EnumHandler.cfg.ITEM).set("Group", s);
			ConfigHandler.saveConfig(EnumHandler.cfg.ITEM, true);
			loadAll();
			ShopGUI.getShop(defGroup()).setupShop();
			ShopGUI.deleteShop(g);
			return true;
		}else
			return false;
	}
	
	public static boolean isGroup(String g){
		return group().contains(g);
	}
	
	/**
	 * Groups are seeded before guns, because a Gun whose group is unknown falls back to the
	 * default group during setupGun.
	 */
	public static void loadAll(){
		long st = System.currentTimeMillis();
		if (ConfigHandler.getConfig(EnumHandler.cfg.ITEM).getStringList("Group").isEmpty()) {
			Messanger.printMessage("Group(s) have not setted up! please setup your group");
			Messanger.printMessage("Creating default one!");
			defaultGroup();
		}
		if (ConfigHandler.getConfig(EnumHandler.cfg.ITEM).getString("Guns") == null) {
			Messanger.printMessage("Gun(s) have not setted up! please setup your guns atleast 5 first");
			Messanger.printMessage("Creating default one!");
			// Writes six gun entries and resets the group list to the single default group.
			addDefaultGun();
		}
		// Must run before the loop, since each Gun.setupGun checks its group against this list.
		groups = ConfigHandler.getConfig(EnumHandler.cfg.ITEM).getStringList("Group");
		int i = 0;
		for (String s : ConfigHandler.getConfig(EnumHandler.cfg.ITEM).getConfigurationSection("Guns.").getKeys(false)) {
			Gun g = new Gun(s);
			g.setupGun();
			// The counter rises before setId, so three keys give ids 1, 2 and 3 in key-set order
			// and log "Loaded gun: 3".
			i++;
			g.setId(i);
			gunList.put(s, g);
		}
		Messanger.printMessage("Loaded gun: " + i);
		// Milliseconds divided by 1000 give seconds, so 250 ms prints 0.25.
		Messanger.printMessage("Took " + ((double) (System.currentTimeMillis() - st) / 1000) + " to load all gun!");
	}
	
	/**
	 * Type and duration are matched as given, without upper-casing. After code writes the entry,
	 * loadAll registers a fresh Gun read back from the config, and only then is the target group's
	 * shop rebuilt. An existing name just logs a message.
	 */
	public static void addGun(String cr, int p, String type, String duration, String group) {
		if (!gunList.containsKey(cr)) {
			Gun g = new Gun(cr);
			g.setType(EnumHandler.GunType.matchType(type));
			g.setPrice(p);
			g.setDurationType(EnumHandler.DurationType.matchDuration(duration));
			g.setGroup(group);
			Messanger.printMessage("Creating new gun succes!");
			g.code();
			loadAll();
			ShopGUI.Shop s = ShopGUI.getShop(group);
			s.setupShop();
		}else {
			Messanger.printMessage("There's already gun named " + cr);
		}
	}
	
	public static void deleteGun(String cr){
		if (gunList.containsKey(cr)) {
			Gun g = getGun(cr);
			// The shop is looked up before removal because the gun's group is needed to find it;
			// that shop is rebuilt after the reload.
			ShopGUI.Shop s = ShopGUI.getShop(g.getGroup());
			getGun(cr).remove();
			gunList.remove(cr);
			loadAll();
			s.setupShop();
		}else {
			Messanger.printMessage("There's no gun named " + cr);
		}
	}
	
	/**
	 * Tests only whether CSUtils can build an item for the name, not whether the gun is
	 * registered.
	 */
	public static boolean isGun(String g){
		return CSUtils.generateWeapon(g) != null;
	}
	
	private static void defaultGroup(){
		List<String> s = Arrays.asList("Default");
		ConfigHandler.getConfig(EnumHandler.cfg.ITEM).set("Group", s);
		ConfigHandler.saveConfig(EnumHandler.cfg.ITEM, true);
	}
	
	public static String defGroup(){
		return Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP);
	}
	
	/**
	 * Five guns are named from the default values and a sixth is "Python" with price 10 and HOUR
	 * duration. All six go in the default group.
	 */
	private static void addDefaultGun(){
		Gun p = new Gun(Main.getDefault().getDefaultString(DefaultValue.Default.PRIMARY));
		Gun s = new Gun(Main.getDefault().getDefaultString(DefaultValue.Default.SECONDARY));
		Gun m = new Gun(Main.getDefault().getDefaultString(DefaultValue.Default.MELEE));
		Gun e = new Gun(Main.getDefault().getDefaultString(DefaultValue.Default.EXPLOSIVE));
		Gun t = new Gun(Main.getDefault().getDefaultString(DefaultValue.Default.TACTICAL));
		Gun py = new Gun("Python");
		p.setType(EnumHandler.GunType.PRIMARY);
		p.setPrice(0);
		p.setDurationType(EnumHandler.DurationType.INFINITE);
		p.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		s.setType(EnumHandler.GunType.SECONDARY);
		s.setPrice(0);
		s.setDurationType(EnumHandler.DurationType.INFINITE);
		s.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		m.setType(EnumHandler.GunType.MELEE);
		m.setPrice(0);
		m.setDurationType(EnumHandler.DurationType.INFINITE);
		m.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		e.setType(EnumHandler.GunType.EXPLOSIVE);
		e.setPrice(0);
		e.setDurationType(EnumHandler.DurationType.INFINITE);
		e.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		t.setType(EnumHandler.GunType.TACTICAL);
		t.setPrice(0);
		t.setDurationType(EnumHandler.DurationType.INFINITE);
		t.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		py.setType(EnumHandler.GunType.SECONDARY);
		py.setPrice(10);
		py.setDurationType(EnumHandler.DurationType.HOUR);
		py.setGroup(Main.getDefault().getDefaultString(DefaultValue.Default.DEFAULT_GROUP));
		p.code();
		s.code();
		m.code();
		e.code();
		t.code();
		py.code();
		defaultGroup();
	}
	
	/*
	 * Player
	 */
	public static boolean ownedGun(String g, Player p) {
		PlayerHandler ph = null;
		if (Arenas.isInArena(p))
			ph = Arenas.getArena(p).getHandler(p);
		else
			ph = new PlayerHandler(p);
		return ph.getOwned().contains(g);
	}
	
	/**
	 * Adds the gun if it isn't owned, otherwise extends its duration, then sends a message whose
	 * bold gun name inserts "cg inventory" when clicked.
	 */
	public static void buyGun(String g, Player p, int duration){
		PlayerHandler ph = Arenas.isInArena(p) ? Arenas.getArena(p).getHandler(p) : new PlayerHandler(p);
		if (!ownedGun(g, p))
			ph.addOwned(g, duration);
		else
			ph.addDuration(g, duration);
		ChatComponent cht = new ChatComponent(ChatColor.GOLD + "Added ").
				appendChatComponent(new ChatComponent(ChatColor.GOLD + "" + ChatColor.BOLD + g).
						addClickInsert("cg inventory")).
						appendChatComponent(new ChatComponent(ChatColor.RESET + "" + ChatColor.GOLD + " to your inventory!"));
		cht.sendComponent(p);
	}
	
	public static Gun getGun(String GunName) {
		return gunList.get(GunName);
	}
	
	/**
	 * Linear scan over the registry; returns null when no gun has that id.
	 */
	public static Gun getGun(int id){
		for (Gun g : gunList.values())
			if (g.getId() == id)
				return g;
		return null;
	}
}
