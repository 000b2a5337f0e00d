// Stand-in for the Bukkit API (stubs/, see README): leather armour meta with its colour.
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Color;

public class LeatherArmorMeta extends ItemMeta {

	private Color color;

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(color, ((LeatherArmorMeta) o).color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), color);
	}

	@Override
	public String toString() {
		return super.toString() + (color != null ? " " + color : "");
	}
}
