// Stand-in for the Bukkit API (stubs/, see README): the potion effect types the plug-in uses.
package org.bukkit.potion;

public final class PotionEffectType {

	public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE");
	public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
