// Stand-in for Bukkit's Bukkit class: reaches the one running stand-in server.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
