// Stand-in for a Minecraft server's entities, not the real ones: position, age, fire and health.
package standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class StandInEntity implements org.bukkit.entity.Entity {
	final StandInWorld world;
	public Location location;
	public int ticksLived = 0, fireTicks = 0;

	/** A non-living entity such as a dropped item. */
	public StandInEntity(StandInWorld world, Location location) {
		this.world = world;
		this.location = location;
	}

	void tick() {
		ticksLived++;
		// Fire only counts down here; on a server it also hurts living entities.
		if (fireTicks > 0) fireTicks--;
	}

	public Location getLocation() { return location; }

	public World getWorld() { return world; }

	public int getTicksLived() { return ticksLived; }

	public void setFireTicks(int ticks) { fireTicks = ticks; }

	public void remove() { world.entities.remove(this); }

	public static class Living extends StandInEntity implements LivingEntity {
		public double health = 20;

		public Living(StandInWorld world, Location location) { super(world, location); }

		/**
		 * At 0 health it stays in the world; a server's entity dies.
		 */
		public void damage(double amount) { health = Math.max(0, health - amount); }

		public Location getEyeLocation() { return new Location(world, location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), 0); }
	}

	public static class Zombie extends Living implements Monster {
		public Zombie(StandInWorld world, Location location) { super(world, location); }
	}

	public static class Lightning extends StandInEntity implements LightningStrike {
		Lightning(StandInWorld world, Location location) { super(world, location); }
	}
}
