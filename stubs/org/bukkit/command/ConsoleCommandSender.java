// Stand-in for the Bukkit API (stubs/, see README): the server console, which has every permission.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

	private final Server server;

	public ConsoleCommandSender(Server server) {
		this.server = server;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[console] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}
}
