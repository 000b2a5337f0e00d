// Stand-in for the Bukkit API (stubs/, see README): an item's name, lore and unbreakable tag.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;

/**
 * A class here; in Bukkit, ItemMeta is an interface.
 */
public class ItemMeta implements Cloneable {

	private String displayName;
	private List<String> lore;
	private boolean unbreakable;

	/** A new meta of the kind the material takes. */
	public static ItemMeta forType(Material type) {
		if (type.name().startsWith("LEATHER_"))
			return new LeatherArmorMeta();
		// Only heads and materials named LEATHER_ get a special meta here; Bukkit also gives
		// potions, books and others their own.
		return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	/** A copy of the lore, or null when there is none. */
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.setLore(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		ItemMeta m = (ItemMeta) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && unbreakable == m.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore, unbreakable);
	}

	@Override
	public String toString() {
		return (displayName != null ? " \"" + displayName + "\"" : "") + (lore != null ? " " + String.join(" / ", lore) : "")
				+ (unbreakable ? " (unbreakable)" : "");
	}
}
