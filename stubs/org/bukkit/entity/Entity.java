// Stand-in for the Bukkit API (stubs/, see README): anything in the world, a player or a dropped item.
package org.bukkit.entity;

public abstract class Entity {
}
