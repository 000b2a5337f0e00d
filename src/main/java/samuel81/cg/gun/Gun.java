/*
 * Holds one gun's shop entry, stored in the item config under "Guns.<name>" as a semicolon-joined
 * string of type, price, duration type and group. The constructor builds the ItemStack from the
 * name through CSUtils. setupGun reads the stored string through decode, puts fallbacks in place
 * of parts that don't parse, and writes the entry back through code if any fallback was used. code
 * calls toString on the type and duration type, so both must be set before it runs. remove clears
 * the entry and saves.
 */
package samuel81.cg.gun;

import me.samuel81.core.utils.IntegerUtils;

import org.bukkit.inventory.ItemStack;

import samuel81.cg.ConfigHandler;
import samuel81.cg.EnumHandler;
import samuel81.cg.util.CSUtils;

public class Gun {
	
	private String name;
	private ItemStack item;
	private String group;
	private int price;
	private EnumHandler.DurationType duration_type;
	private EnumHandler.GunType type;
	/**
	 * Set by Guns.loadAll from its load counter, so the first gun loaded gets 1.
	 */
	private int id;
	
	public Gun(String name) {
		this.name = name;
		this.item = CSUtils.generateWeapon(name);
	}
	
	public String getGroup(){
		return group;
	}
	
	public String getName(){
		return name;
	}
	
	public ItemStack getItem(){
		return item;
	}
	
	public int getPrice(){
		return price;
	}
	
	public EnumHandler.GunType getType(){
		return type;
	}
	
	public EnumHandler.DurationType getDurationType(){
		return duration_type;
	}
	
	public void setPrice(int price){
		this.price = price;
	}
	
	public void setGroup(String group){
		this.group = group;
	}
	
	public void setType(EnumHandler.GunType type){
		this.type = type;
	}
	
	public void setDurationType(EnumHandler.DurationType type){
		this.duration_type = type;
	}
	
	/**
	 * The stored value must split into at least four parts. For example,
	 * "SECONDARY;abc;HOUR;Default" loads with price 0 and is rewritten as
	 * "SECONDARY;0;HOUR;Default".
	 */
	public void setupGun(){
		String[] s = decode();
		// code() needs all four fields, so a fallback only marks the entry to be rewritten at the end.
		boolean fix = false;
		// The part is upper-cased first, so "primary" is matched the same as "PRIMARY".
		EnumHandler.GunType gt = EnumHandler.GunType.matchType(s[0].toUpperCase());
		if (gt == null) {
			gt = EnumHandler.GunType.PRIMARY;
			fix = true;
		}
		this.setType(gt);
		int pr = 0;
		try {
			pr = IntegerUtils.resolve(s[1]);
		}catch (NumberFormatException e) {
			fix = true;
		}
		this.setPrice(pr);
		EnumHandler.DurationType dt = EnumHandler.DurationType.matchDuration(s[2].toUpperCase());
		if (dt == null) {
			dt = EnumHandler.DurationType.INFINITE;
			fix = true;
		}
		this.setDurationType(dt);
		// Checked against the group list that Guns.loadAll reads before it builds any Gun.
		if (Guns.isGroup(s[3]))
			this.setGroup(s[3]);
		else {
			this.setGroup(Guns.defGroup());
			fix = true;
		}
		if (fix)
			code();
	}
	
	public String[] decode(){
		return ConfigHandler.getConfig(EnumHandler.cfg.ITEM).getString("Guns." + name).split(";");
	}
	
	/**
	 * Produces, for example, "PRIMARY;0;INFINITE;Default", and saves the config at once.
	 */
	public void code(){
		String s = this.type.toString() + ";" + String.valueOf(price) + ";" + 
		this.duration_type.toString() + ";" + this.group;
		ConfigHandler.getConfig(EnumHandler.cfg.ITEM).set("Guns." + this.name, s);
		ConfigHandler.saveConfig(EnumHandler.cfg.ITEM, true);
	}
	
	public void remove(){
		ConfigHandler.getConfig(EnumHandler.cfg.ITEM).set("Guns." + this.name, null);
		ConfigHandler.saveConfig(EnumHandler.cfg.ITEM, true);
	}
	
	public int getId(){
		return id;
	}
	
	public void setId(int id){
		this.id = id;
	}
}
