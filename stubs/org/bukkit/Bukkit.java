// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }

	/**
	 * Unlike Bukkit, this replaces a server already set.
	 */
	public static void setServer(Server s) { server = s; }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static Logger getLogger() { return server.getLogger(); }

	public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }
}
