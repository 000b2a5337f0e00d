// Stand-in for the Bukkit API (stubs/, see README): a chest view of slots with a title.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

	private final String title;
	private final InventoryType type;
	protected ItemStack[] contents;

	public Inventory(int size, String title) {
		this(size, title, InventoryType.CHEST);
	}

	protected Inventory(int size, String title, InventoryType type) {
		this.contents = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	public int getSize() {
		return contents.length;
	}

	public String getTitle() {
		return title;
	}

	/** 1.13 and older: the same as the title. */
	public String getName() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	/** The stack in the slot (changes to it change the slot), or null. */
	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// Longer arrays are cut here; Bukkit throws.
		contents = java.util.Arrays.copyOf(items, contents.length);
	}

	/** Puts the stack into the first empty slot; false when there is none. */
	public boolean addItem(ItemStack item) {
		// No merging into like stacks, unlike Bukkit.
		for (int i = 0; i < contents.length; i++)
			if (contents[i] == null) {
				contents[i] = item;
				return true;
			}
		return false;
	}

	/** Empties every slot holding an equal stack. */
	public void remove(ItemStack item) {
		for (int i = 0; i < contents.length; i++)
			if (item.equals(contents[i]))
				contents[i] = null;
	}

	public void clear() {
		contents = new ItemStack[contents.length];
	}
}
