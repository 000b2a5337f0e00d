// Stand-in for the Bukkit API (stubs/, see README): a class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
