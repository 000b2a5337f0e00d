// Stand-in for the Bukkit API (stubs/, see README): an entity with an inventory view, i.e. a player.
package org.bukkit.entity;

import java.util.UUID;

public abstract class HumanEntity extends Entity {

	public abstract UUID getUniqueId();
}
