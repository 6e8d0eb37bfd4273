// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.Location;

public interface LivingEntity extends Entity {
	void damage(double amount);

	Location getEyeLocation();
}
