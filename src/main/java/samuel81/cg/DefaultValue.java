/*
 * Reads and writes game defaults in the plugin's main config: weapon names per slot, coin and
 * experience rewards, a default group and a time zone, with one key per Default constant. Each key
 * is the constant name passed through ConfigHandler.capitalizer, so KILL_COIN lives under
 * "Kill_Coin" and TIME_ZONE under "Time_Zone". checkIsSet fills any missing key with a built-in
 * value and saves.
 */
package samuel81.cg;

import java.util.List;

public class DefaultValue {

	private Main plugin;
	
	public enum Default {
		KILL_COIN, 
		KILL_EXP, 
		DEATH_COIN, 
		DEATH_EXP, 
		
		PLANT_COIN, 
		PLANT_EXP,
		DEFUSE_COIN,
		DEFUSE_EXP,
		
		CAPTURE_EXP,
		CAPTURE_COIN,
		
		PRIMARY,
		SECONDARY,
		MELEE,
		EXPLOSIVE,
		TACTICAL,
		DEFAULT_GROUP,
		TIME_ZONE;
	}
	
	public DefaultValue(Main plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * All the getters share this path rule and differ only in which typed getter of the config
	 * reads the value.
	 */
	public String getDefaultString(Default d) {
		String path = ConfigHandler.capitalizer(d.toString());
		return plugin.getConfig().getString(path);
	}
	
	public List<String> getDefaultList(Default d) {
		String path = ConfigHandler.capitalizer(d.toString());
		return plugin.getConfig().getStringList(path);
	}
	
	public boolean getDefaultBoolean(Default d) {
		String path = ConfigHandler.capitalizer(d.toString());
		return plugin.getConfig().getBoolean(path);
	}
	
	public int getDefaultInt(Default d) {
		String path = ConfigHandler.capitalizer(d.toString());
		return plugin.getConfig().getInt(path);
	}
	
	public double getDefaultDouble(Default d) {
		String path = ConfigHandler.capitalizer(d.toString());
		return plugin.getConfig().getDouble(path);
	}
	
	/**
	 * Sets the value and then writes the whole config, so every call saves the file.
	 */
	public void setDefault(Default d, Object input) {
		String path = ConfigHandler.capitalizer(d.toString());
		plugin.getConfig().set(path, input);
		plugin.saveConfig();
	}
	
	/**
	 * Covers every Default constant. A key counts as unset when getDefaultString returns null;
	 * keys already present are left alone, so edited values survive. Each missing key causes its
	 * own save through setDefault, and the numeric defaults are stored as integers.
	 */
	public void checkIsSet() {
		if (getDefaultString(Default.PRIMARY) == null)
			setDefault(Default.PRIMARY, "Carbine");
		if (getDefaultString(Default.SECONDARY) == null)
			setDefault(Default.SECONDARY, "Deagle");
		if (getDefaultString(Default.MELEE) == null)
			setDefault(Default.MELEE, "Tactical_Knife");
		if (getDefaultString(Default.EXPLOSIVE) == null)
			setDefault(Default.EXPLOSIVE, "Grenade");
		if (getDefaultString(Default.TACTICAL) == null)
			setDefault(Default.TACTICAL, "Flashbang");
		if (getDefaultString(Default.DEFAULT_GROUP) == null)
			setDefault(Default.DEFAULT_GROUP, "Default");
		if (getDefaultString(Default.KILL_COIN) == null)
			setDefault(Default.KILL_COIN, 100);
		if (getDefaultString(Default.KILL_EXP) == null)
			setDefault(Default.KILL_EXP, 50);
		if (getDefaultString(Default.DEATH_COIN) == null)
			setDefault(Default.DEATH_COIN, 25);
		if (getDefaultString(Default.DEATH_EXP) == null)
			setDefault(Default.DEATH_EXP, 10);
		if (getDefaultString(Default.PLANT_COIN) == null)
			setDefault(Default.PLANT_COIN, 200);
		if (getDefaultString(Default.PLANT_EXP) == null)
			setDefault(Default.PLANT_EXP, 100);
		if (getDefaultString(Default.DEFUSE_COIN) == null)
			setDefault(Default.DEFUSE_COIN, 200);
		if (getDefaultString(Default.DEFUSE_EXP) == null)
			setDefault(Default.DEFUSE_EXP, 100);
		if (getDefaultString(Default.CAPTURE_COIN) == null)
			setDefault(Default.CAPTURE_COIN, 200);
		if (getDefaultString(Default.CAPTURE_EXP) == null)
			setDefault(Default.CAPTURE_EXP, 100);
		if (getDefaultString(Default.TIME_ZONE) == null)
			setDefault(Default.TIME_ZONE, "Asia/Jakarta");
	}
}
