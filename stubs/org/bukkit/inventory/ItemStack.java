// Stand-in for the Bukkit API (stubs/, see README): a stack of items. Its meta is copied on get and on
// set; equal stacks match in type, amount, durability and meta.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : ItemMeta.forType(type);
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		// Always true; Bukkit gives false for meta the material cannot take.
		return true;
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.durability = durability;
		copy.setItemMeta(meta);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemStack))
			return false;
		ItemStack i = (ItemStack) o;
		return type == i.type && amount == i.amount && durability == i.durability && Objects.equals(meta, i.meta);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, durability, meta);
	}

	/** MATERIAL "name" lore / lore, as the stand-in server shows a slot. */
	@Override
	public String toString() {
		return type + (amount != 1 ? " x" + amount : "") + (meta != null ? meta.toString() : "");
	}
}
