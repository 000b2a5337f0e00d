/*
 * Looks up the CrackShot plugin once at init and, when it is present, keeps its CSDirector and a
 * CSUtility. Other code asks isEnabled before using weapons, and the two weapon helpers call that
 * CSUtility directly.
 */
package samuel81.cg.util;

import com.shampaggon.crackshot.CSDirector;
import com.shampaggon.crackshot.CSUtility;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import samuel81.cg.Main;

public class CSUtils {

	private static Main plugin;
	private static CSDirector cs;
	private static CSUtility util;
	/**
	 * Stays false unless init finds CrackShot; nothing here sets it back to false.
	 */
	private static boolean hasSupport = false;
	private static int majorVersion;
	
	public static void init(Main main) {
		plugin = main;
		Plugin csPlugin = plugin.getServer().getPluginManager().getPlugin("CrackShot");
        if (csPlugin != null && (csPlugin instanceof CSDirector)) {
			hasSupport = true;
			cs = (CSDirector) csPlugin;
			// Reads only the first character of the version string. For example, "0.98" gives 0.
			majorVersion = Character.digit(csPlugin.getDescription().getVersion().charAt(0), 10);
			System.out.println("[BG] CrackShot version " + majorVersion + " found");
			util = new CSUtility();
			return;
		}
	}
	
	/**
	 * Sets support again only when init already stored the CrackShot director.
	 */
	public static void reload() {
		if (cs != null && (cs instanceof CSDirector)) {
			hasSupport = true;
			return;
		}
	}
	
	public static boolean isEnabled() {
		return hasSupport;
	}
	
	public static CSUtility getCS() {
		return util;
	}
	
	public static CSDirector getHandler() {
		return cs;
	}
	
	/**
	 * util is set only when init found CrackShot, so callers check isEnabled first.
	 */
	public static ItemStack generateWeapon(String name) {
		return util.generateWeapon(name);
	}
	
	public static String getWeaponTitle(ItemStack item) {
		return util.getWeaponTitle(item);
	}
	
}
