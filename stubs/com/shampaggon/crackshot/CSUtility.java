// Stand-in for the CrackShot plug-in (stubs/, see README): CrackShot's helper for other plug-ins.
package com.shampaggon.crackshot;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class CSUtility {

	public CSDirector getHandle() {
		return (CSDirector) Bukkit.getServer().getPluginManager().getPlugin("CrackShot");
	}

	/** A full weapon item, or null for an unknown title. */
	public ItemStack generateWeapon(String title) {
		return getHandle().generateWeapon(title);
	}

	/** The weapon title of the item, or null when it is no weapon. */
	public String getWeaponTitle(ItemStack item) {
		return getHandle().getWeaponTitle(item);
	}
}
