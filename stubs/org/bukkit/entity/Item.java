// Stand-in for the Bukkit API (stubs/, see README): a dropped item lying in the world.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Item extends Entity {

	private final World world;
	private final ItemStack stack;

	public Item(World world, ItemStack stack) {
		this.world = world;
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	/** The stand-in world has no physics: the item stays where it fell. */
	public void setVelocity(Vector velocity) {
	}

	public void remove() {
		world.getItems().remove(this);
	}
}
