// Stand-in for the Bukkit API (stubs/, see README): one block of the stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;
	String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setType(Material type) {
		this.type = type;
		lines = new String[] { "", "", "", "" };
	}

	/** A snapshot of the block; a sign's changed lines reach the block on update(). */
	public BlockState getState() {
		return type == Material.SIGN ? new Sign(this) : new BlockState(this);
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}
}
