// Stand-in for the Bukkit API (stubs/, see README): static access to the one stand-in server.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

	private static Server server;

	private Bukkit() {
	}

	/**
	 * Setting a server again silently replaces the one before, unlike Bukkit, which throws when a
	 * server is already set.
	 */
	public static void setServer(Server s) {
		server = s;
	}

	public static Server getServer() {
		return server;
	}

	public static Logger getLogger() {
		return server.getLogger();
	}

	public static Player getPlayer(UUID id) {
		return server.getPlayer(id);
	}

	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.dispatchCommand(sender, commandLine);
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}

	/**
	 * The holder argument is ignored here, unlike Bukkit, whose created inventory keeps it as its
	 * holder.
	 */
	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static ScoreboardManager getScoreboardManager() {
		return server.getScoreboardManager();
	}

	public static String getBukkitVersion() {
		return server.getBukkitVersion();
	}
}
