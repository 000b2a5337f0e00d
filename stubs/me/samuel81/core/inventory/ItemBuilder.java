// Stand-in for the core library me.samuel81.core (stubs/, see README): builds item stacks. One builder
// may be reused: every toItemStack() builds a fresh stack from what was set.
package me.samuel81.core.inventory;

import java.util.Arrays;
import java.util.List;

import me.samuel81.core.utils.XMaterial;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemBuilder {

	private Material material;
	private String name;
	private List<String> lore;
	private Color color;
	private boolean unbreakable;
	private short durability;
	private String skullOwner;

	public ItemBuilder(Material material) {
		this.material = material;
	}

	public ItemBuilder(XMaterial material) {
		this(material.parseMaterial());
	}

	public ItemBuilder setMaterial(Material material) {
		this.material = material;
		return this;
	}

	public ItemBuilder setName(String name) {
		this.name = name;
		return this;
	}

	public ItemBuilder setLore(String... lore) {
		return setLore(Arrays.asList(lore));
	}

	public ItemBuilder setLore(List<String> lore) {
		this.lore = lore;
		return this;
	}

	public ItemBuilder setLeatherArmorColor(Color color) {
		this.color = color;
		return this;
	}

	public ItemBuilder addUnbreakableTag() {
		unbreakable = true;
		return this;
	}

	public ItemBuilder setDurability(short durability) {
		this.durability = durability;
		return this;
	}

	/** Only a player head takes an owner; on other items it does nothing. */
	public ItemBuilder setSkullOwner(String owner) {
		skullOwner = owner;
		return this;
	}

	public ItemStack toItemStack() {
		ItemStack item = new ItemStack(material, 1);
		item.setDurability(durability);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		meta.setUnbreakable(unbreakable);
		if (meta instanceof LeatherArmorMeta)
			((LeatherArmorMeta) meta).setColor(color);
		if (meta instanceof SkullMeta)
			((SkullMeta) meta).setOwner(skullOwner);
		item.setItemMeta(meta);
		return item;
	}
}
