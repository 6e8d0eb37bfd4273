// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.inventory;

public interface PlayerInventory {
	/** Boots, leggings, chestplate, helmet; an empty slot is null. */
	ItemStack[] getArmorContents();
}
