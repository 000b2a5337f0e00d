// Stand-in for the Bukkit API (stubs/, see README): a world of blocks and dropped items.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Item> items = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		Item drop = new Item(this, item.clone());
		items.add(drop);
		return drop;
	}

	/** Dropped items lying in the world, oldest first. */
	public List<Item> getItems() {
		return items;
	}
}
