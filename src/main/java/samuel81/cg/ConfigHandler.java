/*
 * Keeps five YAML configuration files for the plugin in static fields, one FileConfiguration and
 * one File per EnumHandler.cfg constant. Load must run first: it builds each File under the given
 * folder, creates it empty when missing and parses it. Until then the getters return null and the
 * save and reload methods hit null internally. getConfig and getFile hand out the shared
 * instances, so callers edit them in memory and then call saveConfig, save or saveR to write them
 * back, or reload to read disk over memory. Failures are printed as stack traces and never thrown
 * to the caller.
 */
package samuel81.cg;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigHandler {

	private static FileConfiguration arena;
	private static File arenaF;
	private static FileConfiguration message;
	private static File messageF;
	private static FileConfiguration item;
	private static File itemF;
	private static FileConfiguration rank;
	private static File rankF;
	private static FileConfiguration mission;
	private static File missionF;
	
	/**
	 * Upper-cases the first character and lower-cases the rest, e.g. "kILL" becomes "Kill"; the
	 * input must be non-empty, since substring(0, 1) on "" throws.
	 */
	private static String capitalize(String input) {
		return input.substring(0, 1).toUpperCase()
				+ input.substring(1).toLowerCase();
	}

	/**
	 * Turns an underscore-separated name into the same words, each capitalized and rejoined with
	 * "_", e.g. "DEFAULT_GROUP" becomes "Default_Group"; input with no "_" is capitalized as one
	 * word, so "PRIMARY" becomes "Primary". Two underscores in a row give an empty word, which
	 * capitalize cannot take.
	 */
	private static String capitalizeWords(String input) {
		String output = "";
		String[] words = input.contains("_") ? input.split("_") : null;
		if (words != null)
			for (String s : words)
				output = output == "" ? capitalize(s) : output + "_" + capitalize(s);
		return words != null ? output : capitalize(input);
	}

	/**
	 * DefaultValue calls this to turn enum constant names into config paths.
	 */
	public static String capitalizer(String input) {
		return capitalizeWords(input);
	}
	
	/**
	 * Returns the shared field itself, so edits made through it are what the save methods later
	 * write; null until Load has set that file up.
	 */
	public static FileConfiguration getConfig(EnumHandler.cfg config) {
		switch (config) {
		case ARENA:
			return arena;
		case MESSAGE:
			return message;
		case ITEM:
			return item;
		case RANK:
			return rank;
		case MISSION:
			return mission;
		default:
			return null;
		}
	}
	
	/**
	 * Same mapping as getConfig, giving the file on disk that each configuration is saved to and
	 * read from.
	 */
	public static File getFile(EnumHandler.cfg config) {
		switch (config) {
		case ARENA:
			return arenaF;
		case MESSAGE:
			return messageF;
		case ITEM:
			return itemF;
		case RANK:
			return rankF;
		case MISSION:
			return missionF;
		default:
			return null;
		}
	}
	
	/**
	 * Writes c to f and then reparses f into c, so c is refreshed from what was just written; a
	 * failure in either step is printed and swallowed.
	 */
	public static void saveConfig(FileConfiguration c, File f) {
		try {
			c.save(f);
			c.load(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With reload true the file is reparsed after saving. An exception in save or load skips that
	 * file's success message and is printed, not thrown.
	 */
	public static void saveConfig(EnumHandler.cfg config, boolean reload) {
		try {
			switch (config) {
			case ARENA:
				arena.save(arenaF);
				if (reload)
					arena.load(arenaF);
				Messanger.printMessage("Arena config saved!");
				break;
			case MESSAGE:
				message.save(messageF);
				if (reload)
					message.load(messageF);
				Messanger.printMessage("Message config saved!");
				break;
			case ITEM:
				item.save(itemF);
				if (reload)
					item.load(itemF);
				Messanger.printMessage("Item config saved!");
				break;
			case RANK:
				rank.save(rankF);
				if (reload)
					rank.load(rankF);
				Messanger.printMessage("Rank config saved!");
				break;
			case MISSION:
				mission.save(missionF);
				if (reload)
					mission.load(missionF);
				Messanger.printMessage("Mission config saved!");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each file gets its own try block, so a failure on one still lets the later ones load.
	 * Elapsed time is reported in seconds: 1250 ms gives "Took 1.25 seconds".
	 */
	public static void Load(File folder) {
		long startTime = System.currentTimeMillis();

		try {
			arenaF = new File(folder, "Arenas.yml");
			checkIsSet(arenaF);
			// Runs after checkIsSet, so a missing file has already been created empty and parses
			// to an empty configuration.
			arena = YamlConfiguration.loadConfiguration(arenaF);
			
			Messanger.printMessage("Arena config loaded succesfully!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			messageF = new File(folder, "Message.yml");
			checkIsSet(messageF);
			message = YamlConfiguration.loadConfiguration(messageF);
			
			Messanger.printMessage("Message config loaded succesfully!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			itemF = new File(folder, "Item.yml");
			checkIsSet(itemF);
			item = YamlConfiguration.loadConfiguration(itemF);
			
			Messanger.printMessage("Item config loaded succesfully!");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			rankF = new File(folder, "Rank.yml");
			checkIsSet(rankF);
			rank = YamlConfiguration.loadConfiguration(rankF);
			
			Messanger.printMessage("Rank config loaded succesfully!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			missionF = new File(folder, "Mission.yml");
			checkIsSet(missionF);
			mission = YamlConfiguration.loadConfiguration(missionF);
			
			Messanger.printMessage("Mission config loaded succesfully!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();

		Messanger.printMessage("Took " + (endTime - startTime) / 1000.0
				+ " seconds to load all config!");
	}
	
	/**
	 * Writes all five files without reparsing them; each saveConfig call catches its own
	 * exceptions, so one failing file does not stop the rest.
	 */
	public static void save() {
		long s = System.currentTimeMillis();
		saveConfig(EnumHandler.cfg.ARENA, false);
		saveConfig(EnumHandler.cfg.MESSAGE, false);
		saveConfig(EnumHandler.cfg.ITEM, false);
		saveConfig(EnumHandler.cfg.RANK, false);
		saveConfig(EnumHandler.cfg.MISSION, false);
		long e = System.currentTimeMillis();
		Messanger.printMessage("Took " + (e - s) / 1000.0
				+ " seconds to save all config!");
	}
	
	/**
	 * Same as save, but each file is reparsed after it is written.
	 */
	public static void saveR() {
		long s = System.currentTimeMillis();
		saveConfig(EnumHandler.cfg.ARENA, true);
		saveConfig(EnumHandler.cfg.MESSAGE, true);
		saveConfig(EnumHandler.cfg.ITEM,  true);
		saveConfig(EnumHandler.cfg.RANK, true);
		saveConfig(EnumHandler.cfg.MISSION, true);
		long e = System.currentTimeMillis();
		Messanger.printMessage("Took " + (e - s) / 1000.0
				+ " seconds to save all config!");
	}
	
	/**
	 * Reads disk over the in-memory configurations, dropping unsaved edits. All five loads share
	 * one try block, so an exception on one file skips the files after it in this order. Load must
	 * have run first.
	 */
	public static void reload() {
		long s = System.currentTimeMillis();
		try {
			arena.load(arenaF);
			message.load(messageF);
			item.load(itemF);
			rank.load(rankF);
			mission.load(missionF);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long e = System.currentTimeMillis();
		Messanger.printMessage("Took " + (e - s) / 1000.0
				+ " seconds to reload all config!");
	}

	/**
	 * Creates an empty file only when none exists. The parent folder must already exist for
	 * createNewFile to succeed; otherwise the IOException is printed and the method returns.
	 */
	public static void checkIsSet(File myFile) {
		if (!myFile.exists()) {
			try {
				myFile.createNewFile();

				Messanger.printMessage("File created!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
