// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
	Location getLocation();

	World getWorld();

	int getTicksLived();

	void setFireTicks(int ticks);

	void remove();
}
