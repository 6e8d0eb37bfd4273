// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit;

public enum Material {
	AIR(0, false, true), STONE(1, true, false), GRASS(2, true, false), DIRT(3, true, false), SAPLING(6, false, true),
	BEDROCK(7, true, false), STATIONARY_WATER(9, false, false), LAVA(10, false, false), LOG(17, true, false),
	/**
	 * GLASS is transparent here, unlike in Bukkit.
	 */
	GLASS(20, true, true), LONG_GRASS(31, false, true), DEAD_BUSH(32, false, true), YELLOW_FLOWER(37, false, true),
	RED_ROSE(38, false, true), FIRE(51, false, true), SIGN_POST(63, false, true), SNOW(78, false, true),
	ICE(79, true, false), SNOW_BLOCK(80, true, false), PUMPKIN(86, true, false),
	LEATHER_HELMET(298, false, true), LEATHER_CHESTPLATE(299, false, true), LEATHER_LEGGINGS(300, false, true),
	LEATHER_BOOTS(301, false, true), WATCH(347, false, true);

	private final int id;
	private final boolean solid, transparent;

	Material(int id, boolean solid, boolean transparent) {
		this.id = id;
		this.solid = solid;
		this.transparent = transparent;
	}

	public int getId() { return id; }

	public boolean isSolid() { return solid; }

	/** True for what lets the sky through: the highest block of a column skips it. */
	public boolean isTransparent() { return transparent; }

	public static Material getMaterial(int id) {
		for (Material m : values())
			if (m.id == id) return m;
		return null;
	}
}
