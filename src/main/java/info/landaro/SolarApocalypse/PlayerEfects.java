/*
 * Runs a repeating sync task that, for each configured apocalypse world with players online, sets
 * the weather by day or night, puffs smoke from players standing in darkness at night, and harms,
 * burns or removes entities by whether they are under open sky. Start stores the scheduler id that
 * Stop later cancels. Sky exposure comes from comparing the entity's height with the world's
 * highest block there, or with the block Tools.GlassProtection returns. A set pause flag on
 * plugin.AC skips the whole pass.
 */
package info.landaro.SolarApocalypse;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//Other efects

public class PlayerEfects implements Runnable {

    private SolarApocalypse plugin;

    public PlayerEfects(SolarApocalypse sa) {
        this.plugin = sa;
        SolarApocalypse.info(getClass().getName() + " loaded");
    }

    /**
     * Scheduler id from Start; Stop cancels it and resets it to 0.
     */
    int TaskID = 0;

    public void Start() {
        // Both the first delay and the period are 40 ticks, so a pass runs every two seconds at
        // the normal 20 ticks per second.
        TaskID = plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 40L, 40L);
        SolarApocalypse.info("PlayerEfects Start loop TaskID = " + TaskID);
    }

    public void Stop() {
        plugin.getServer().getScheduler().cancelTask(TaskID);
        TaskID = 0;
    }

    public void run() {

        if (plugin.AC.pause == true)
            return;

        HashMap<String, ApocWorld> AWlist = plugin.AC.getApocWorldsList();
        Set<String> keys = AWlist.keySet();
        // Each key is looked up again as an ApocWorld and as a loaded server world, and names that
        // match neither are skipped.
        for (String name : keys) {
            ApocWorld aWorld = plugin.AC.getApocWorld(name);
            if (aWorld == null)
                continue;

            World world = plugin.getServer().getWorld(name);
            if (world == null)
                continue;

            // Worlds with no players are skipped completely, so their weather and entities change
            // only while someone is present.
            if (world.getPlayers().size() == 0)
                continue;

            // make a night storm
            NightStorm(aWorld);

            // do breath puff
            if (aWorld.isBreathPuff())
                BreathPuff(world);

            List<Entity> entitylist = world.getEntities();

            for (int j = 0; j < entitylist.size(); j++) {

                Entity entity = entitylist.get(j);
                Block temp = world.getHighestBlockAt(entity.getLocation());
                Block b = Tools.GlassProtection(temp);
                if (b != null)
                    temp = b;

                int y = temp.getY();

                // Example: highest block at y 64 and an entity at y 63.2 gives ceil 64, and 64 <=
                // 64 counts as open sky. The same entity at y 60 gives 64 <= 60, so it counts as
                // covered.
                Boolean CanSeeSky = (y <= Math.ceil(entity.getLocation().getY()));
                // Cold applies only at night, and only where the block light at the entity is
                // below the freeze level.
                if (Tools.isNight(world) && entity.getLocation().getBlock().getLightLevel() < aWorld.getPlayerFreeze()) {

                    if (entity instanceof LivingEntity) {
                        if (!(entity instanceof Monster)) {
                            // Non-monster living entities under open sky take 2.0 damage. Players
                            // in the dark also take a second 2.0 anywhere, unless all four armour
                            // slots are leather.
                            if (CanSeeSky)
                                ((LivingEntity) entity).damage(2.0);
                            if (entity instanceof Player) {
                                Player player = (Player) entity;

                                ItemStack[] amrorList = player.getInventory().getArmorContents();
                                // are all the armour peaces leather?
                                int fulLeather = 0;

                                // Counts armour items whose material name contains LEATHER_. Empty
                                // slots add nothing.
                                for (int A = 0; A < amrorList.length; A++) {
                                    if (amrorList[A] != null) {
                                        if (amrorList[A].getType().toString().contains("LEATHER_"))
                                            fulLeather++;
                                    }
                                }
                                if (fulLeather != 4)
                                    player.damage(2.0);
                            }
                        }
                    }

                }
                // remove old non-living entities left out under the open sky
                if (!(entity instanceof LivingEntity) && aWorld.isPlayerBurn() && CanSeeSky && entity.getTicksLived() > 500) {
                    // Removes only non-living entities older than 500 ticks, and only under open
                    // sky while burning is on.
                    entity.remove();
                }

                //don't burn what is under glass
                if (Tools.isDay(world) && CanSeeSky && aWorld.isPlayerBurn()) {
                    // In daytime, exposed entities of any kind are set alight for 50 ticks on each
                    // pass.
                    entity.setFireTicks(50);
                    continue;
                }

            }

        }
    }

    private void BreathPuff(World world) {
        if (!Tools.isNight(world))
            return;

        ApocWorld aWorld = plugin.AC.getApocWorld(world.getName());

        for (Player player : world.getPlayers()) {
            // Smoke shows up to one light level above the freeze level, a bit wider than the cold
            // damage check.
            if (player.getLocation().getBlock().getLightLevel() > aWorld.getPlayerFreeze() + 1)
                continue;

            Location loc = player.getEyeLocation();
            byte dir = 4;

            float y = player.getLocation().getYaw();
            if (y < 0)
                y += 360;
            // Brings yaw into 0 to 359; for example, -90 becomes 270.
            y %= 360;

            // The +8 offset shifts the 45-degree sectors. For example, yaw 270 gives 278 / 45,
            // which truncates to 6, so dir is 5. Yaw 352 or more gives 8, which is handled like 0.
            int i = (int) ((y + 8) / 45);
            switch (i) {
                case 0:
                case 8:
                    dir = 7;
                    break;
                case 1:
                    dir = 6;
                    break;
                case 2:
                    dir = 3;
                    break;
                case 3:
                    dir = 0;
                    break;
                case 4:
                    dir = 1;
                    break;
                case 5:
                    dir = 2;
                    break;
                case 6:
                    dir = 5;
                    break;
                case 7:
                    dir = 8;
                    break;
            }
            player.getWorld().playEffect(loc, Effect.SMOKE, dir);
        }
    }

    private void NightStorm(ApocWorld aWorld) {
        // Uses the world held by the ApocWorld rather than a server lookup by name.
        World world = aWorld.getWorld();

        // Day clears rain and thunder. At night both are switched on, but only when NightStorm is
        // set.
        if (Tools.isDay(world)) {
            world.setStorm(false);
            world.setThundering(false);
        }
        if (aWorld.isNightStorm() && Tools.isNight(world)) {
            world.setStorm(true);
            world.setThundering(true);
        }
    }

}
