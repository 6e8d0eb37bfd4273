// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerListPingEvent extends Event {
	private String motd;

	public ServerListPingEvent(String motd) { this.motd = motd; }

	public String getMotd() { return motd; }

	public void setMotd(String motd) { this.motd = motd; }
}
