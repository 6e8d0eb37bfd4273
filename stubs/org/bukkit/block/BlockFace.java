// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.block;

public enum BlockFace {
	DOWN(-1);

	private final int modY;

	BlockFace(int modY) { this.modY = modY; }

	public int getModY() { return modY; }
}
