// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.TreeSpecies;

/** A log or sapling: its low two data bits are the species. */
public class Tree extends MaterialData {
	public Tree(Material type, byte data) { super(type, data); }

	public TreeSpecies getSpecies() { return TreeSpecies.values()[getData() & 3]; }
}
