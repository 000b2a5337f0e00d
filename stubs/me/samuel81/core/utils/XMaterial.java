// Stand-in for the core library me.samuel81.core (stubs/, see README): version-independent material
// names; each maps to the 1.13 material of the same name.
package me.samuel81.core.utils;

import org.bukkit.Material;

public enum XMaterial {
	PLAYER_HEAD, RED_STAINED_GLASS_PANE;

	public Material parseMaterial() {
		return Material.valueOf(name());
	}
}
