/*
 * Works the apocalypse into the world one chunk at a time. getAChunk picks a chunk not yet marked
 * done, favouring chunks near players. ChunkDestroyer then runs RainofDoom on up to the requested
 * number of random columns, and RainofDoom changes the top non-air block through the day and night
 * swap lists or through regrow. A chunk where nothing changes is marked with the world's key in
 * block metadata, and that mark is what getAChunk and checkKeyStone test. When every loaded chunk
 * is marked, one chunk's mark is reset to 0 so work starts over.
 */
package info.landaro.SolarApocalypse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.TreeSpecies;
import org.bukkit.TreeType;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class BlockChangeHandler {

    // this is the bit that picks and run chunk changes
    public static Chunk getAChunk(Plugin plugin, ApocWorld aWorld) {
        World world = Bukkit.getServer().getWorld(aWorld.getName());

        List<Player> players = new ArrayList<Player>(world.getPlayers());
        List<Chunk> list = new ArrayList<Chunk>();
        if (players.size() != 0) {
            // The squares around each player grow from 1x1 to 7x7, and chunks are added again at
            // each radius. One player with no marked chunks gives 1+9+25+49 = 84 entries, and the
            // player's own chunk appears four times, so nearer chunks are picked more often.
            for (int radius = 0; radius < 4; radius++) {
                for (Player player : players) {
                    if (player == null)
                        continue;
                    Chunk chunk = player.getLocation().getChunk();

                    for (int x = 0; x < (radius * 2 + 1); x++) {
                        for (int z = 0; z < (radius * 2 + 1); z++) {
                            // getChunkAt can load a chunk that is not yet loaded.
                            Chunk tmp = world.getChunkAt(chunk.getX() - radius + x, chunk.getZ() - radius + z);
                            if (checkKeyStone(plugin, tmp, aWorld.getKey()) == false)
                                list.add(tmp);
                        }
                    }
                }
            }

        }
        if (list.size() != 0) {
            SolarApocalypse.info("Player Chunks =" + list.size());
            return list.get(Tools.rand.nextInt(list.size()));
        }

        // no untreated chunks near players, so choose any untreated loaded chunk
        Chunk chunks[] = world.getLoadedChunks();

        for (int i = 0; i < chunks.length; i++) {
            if (checkKeyStone(plugin, chunks[i], aWorld.getKey()) == false)
                list.add(chunks[i]);
        }

        if (list.size() != 0) {
            SolarApocalypse.info("Loaded Chunks =" + list.size());
            return list.get(Tools.rand.nextInt(list.size()));
        }

        SolarApocalypse.info("Chunks Done");
        // With no loaded chunks there is nothing to return, and ChunkDestroyer ignores a null
        // chunk.
        if (chunks.length == 0)
            return null;
        // if all chunks have been worked then start on them again with more doom!
        Chunk tmp = chunks[Tools.rand.nextInt(chunks.length)];
        // Setting the mark to 0 makes checkKeyStone false for this chunk unless the world's key is
        // 0, so the chunk can be picked and changed again.
        setKeyStone(plugin, tmp, 0);
        return tmp;
    }

    /**
     * The mark is metadata on the chunk's corner block. Its key joins the world name with the
     * chunk X and Z, so chunk 1,23 of "w" gives "w123".
     */
    static void setKeyStone(Plugin plugin, Chunk chunk, int key) {
        World w = chunk.getWorld();
        Block b = chunk.getBlock(0, 0, 0);
        MetadataValue newMetadataValue = new FixedMetadataValue(plugin, key);
        String metadataKey = new StringBuilder(w.getName()).append(chunk.getX()).append(chunk.getZ()).toString();
        b.setMetadata(metadataKey, newMetadataValue);

    }

    /**
     * A chunk counts as done only when metadata owned by a plugin with this plugin's name holds
     * exactly the given key. Values from other plugins, and values without an owner, are skipped.
     */
    static boolean checkKeyStone(Plugin plugin, Chunk chunk, int key) {

        World w = chunk.getWorld();

        Block b = chunk.getBlock(0, 0, 0);

        String metadataKey = new StringBuilder(w.getName()).append(chunk.getX()).append(chunk.getZ()).toString();

        List<MetadataValue> list = b.getMetadata(metadataKey);
        for (MetadataValue value : list) {
            if (value.getOwningPlugin() == null)
                continue;
            String vname = value.getOwningPlugin().getDescription().getName();
            if (vname.equals(plugin.getDescription().getName()))
                if (key == value.asInt())
                    return true;

        }
        return false;
    }

    // this is the work horse of chunk change, will quick change so many blocks in a chunk
    public static void ChunkDestroyer(SolarApocalypse plugin, ApocWorld aWorld, Chunk chunk, int NumOfChanges) {
        // These guards make the method do nothing for a null chunk, an unloaded chunk, or a change
        // count below one.
        if (chunk == null)
            return;

        if (chunk.isLoaded() == false)
            return;
        if (NumOfChanges < 1)
            return;
        // make a list of all the blocks in a chunk
        int[][] RandLoc = new int[256][2];
        int count = 0;

        // Every one of the 256 column offsets inside the chunk is listed, X first and then Z.
        for (int row = 0; row < 16; row++) {
            for (int col = 0; col < 16; col++) {
                RandLoc[count][0] = row;
                RandLoc[count][1] = col;
                count++;
            }
        }

        // shuffle the list
        for (int i = 0; i < RandLoc.length; i++) {
            int randomPosition = Tools.rand.nextInt(RandLoc.length);
            int[] temp = RandLoc[i];
            RandLoc[i] = RandLoc[randomPosition];
            RandLoc[randomPosition] = temp;
        }

        // make sure that a bad number is not being asked for
        if (NumOfChanges > RandLoc.length)
            NumOfChanges = RandLoc.length;

        boolean MadeChange = false;
        int x, z;

        // change a few blocks
        for (int i = 0; i < RandLoc.length; i++) {
            x = (chunk.getX() * 16) + RandLoc[i][0];
            z = (chunk.getZ() * 16) + RandLoc[i][1];
            if (RainofDoom(aWorld, x, z) == true) {
                NumOfChanges--;
                MadeChange = true;
            }
            if (NumOfChanges < 0) {
                // no more
                return;
            }
        }
        int key = aWorld.getKey();
        // Only a full pass with no change at all marks the chunk done for the current key.
        if (MadeChange == false) {
            // there is nothing left to do here
            SolarApocalypse.info("nothing changed this chunk is done " + chunk.getX() + ":" + chunk.getZ());
            BlockChangeHandler.setKeyStone(plugin, chunk, key);
        }

    }

    // this will do the direct change to a block at a top level, like a rain of doom
    public static boolean RainofDoom(ApocWorld aWorld, int x, int z) {
        World world = Bukkit.getServer().getWorld(aWorld.getName());
        Block block = world.getHighestBlockAt(x, z);
        // When GlassProtection returns a block, the scan's lower bound comes from that block
        // instead of from the highest block.
        Block block2 = Tools.GlassProtection(block);
        if (block2 != null)
            block = block2;

        int MaxY = block.getLocation().getBlockY() - 1;

        // The biome is set before the block scan, so it changes even when no block does.
        if (aWorld.getBiomeChange()) {
            ChangeBiome(world, x, z);
        }
        // The scan goes from the top of the world down to one block below the starting block, and
        // the first non-air block that changes ends the call.
        for (int y = 255; y >= MaxY; y--) {

            if (world.getBlockAt(x, y, z).getType().equals(Material.AIR) == false) {
                if (aWorld.isReGrow() == true) {
                    if (regrow(aWorld, world.getBlockAt(x, y, z)) == true)
                        return true;
                } else {
                    if (ChangeThis(aWorld, world.getBlockAt(x, y, z)))
                        return true;
                }
            }
        }
        return false;
    }

    // this does the actual field controll change block swapping

    public static boolean ChangeThis(ApocWorld aWorld, Block b) {
        // The block's Material name is the key looked up in the swap lists.
        String blockName = b.getType().toString();

        // see it there is a blockswap for this block
        HashMap<String, String> Day_List = aWorld.getDay_List();
        HashMap<String, String> Night_List = aWorld.getNight_List();

        String Changeto = null;
        // The day list is checked first and then the night list. When both checks pass, the night
        // result replaces the day result. A null list for the current phase means nothing changes.
        if (Tools.isDay(b.getWorld())) {
            if (Day_List == null)
                return false;
            if (Day_List.containsKey(blockName))
                Changeto = Day_List.get(blockName);
        }
        if (Tools.isNight(b.getWorld())) {
            if (Night_List == null)
                return false;
            if (Night_List.containsKey(blockName))
                Changeto = Night_List.get(blockName);
        }

        if (Changeto == null)
            return false;

        Material type = Tools.MaterialContains(Changeto);
        if (type == null)
            return false;
        // A dead bush with nothing solid under it becomes air instead.
        if ((type == Material.DEAD_BUSH) && (b.getRelative(0, -1, 0).getType().isSolid() == false)) {
            type = Material.AIR;
        }
        // Fire is placed on top of a solid block, and the solid block itself is left as it is.
        if ((type == Material.FIRE) && (b.getType().isSolid() == true)) {
            b.getRelative(0, 1, 0).setType(Material.FIRE);
            return true;
        }
        b.setType(type);
        return true;

    }

    // this does the normal terrain regrow
    public static boolean regrow(ApocWorld aWorld, Block b) {
        // Restores this block toward the same coordinates in the "<world>_ApocRegrow" copy. It
        // returns false when the copy is not loaded, and otherwise returns true when any step
        // changed something.
        World world = b.getWorld();
        String name = new StringBuilder(world.getName()).append("_ApocRegrow").toString();
        World worldCopy = Bukkit.getWorld(name);
        if (worldCopy == null)
            return false;

        Block bUp = b.getRelative(0, 1, 0);
        Block copyB = worldCopy.getBlockAt(b.getX(), b.getY(), b.getZ());
        Block copyBup = worldCopy.getBlockAt(b.getX(), b.getY() + 1, b.getZ());

        boolean changemade = false;
        // change biom if needed
        if (b.getBiome() != copyB.getBiome()) {
            b.setBiome(copyB.getBiome());
            changemade = true;
        }
        // set grass type
        if (b.getType() == Material.DIRT && copyB.getType() == Material.GRASS) {
            b.setType(Material.GRASS);
            changemade = true;
        }
        if (b.getType() == Material.GRASS && bUp.getType() == Material.AIR && (copyBup.getType() != Material.AIR)) {

            Material mat1 = copyBup.getType();
            // Only these plants are copied onto bare grass. Any other block above the copy's grass
            // is only logged.
            if (mat1 == Material.RED_ROSE || mat1 == Material.YELLOW_FLOWER || mat1 == Material.PUMPKIN
                    || mat1 == Material.LONG_GRASS) {

                bUp.setData(copyBup.getData());
                bUp.setType(copyBup.getType());
                changemade = true;
            } else
                SolarApocalypse.info("Regrow = on grass  unknown " + copyBup.getType());
        }

        // if copy has a tree where origonal there should be a tree
        if ((b.getType() == Material.DIRT || b.getType() == Material.GRASS) && (bUp.getType() == Material.AIR)
                && copyBup.getType() == Material.LOG) {
            b.setType(Material.GRASS);
            bUp.setType(Material.SAPLING);
            TreeType tree = Tools.getTree(copyBup);
            // TreeType.TREE maps to data 0. Other tree types are turned into sapling data through
            // the TreeSpecies constant with the same name.
            bUp.setData(tree == TreeType.TREE ? 0 : TreeSpecies.valueOf(tree.name()).getData());
            changemade = true;
        }

        // put water back where the copy has water
        if (bUp.getType() == Material.AIR && copyBup.getType() == Material.STATIONARY_WATER) {
            bUp.setType(Material.STATIONARY_WATER);
            changemade = true;
        }

        return changemade;
    }

    public static void ChangeBiome(World world, int x, int z) {
        // At night, or whenever it is not day, the column's biome is set to ice plains, and in the
        // day it is set to desert. Only the biome at y 0 is set.
        Biome biome = Biome.ICE_PLAINS;
        if (Tools.isDay(world))
            biome = Biome.DESERT;

        Block block0 = world.getBlockAt(x, 0, z);

        block0.setBiome(biome);

    }

    /**
     * Returns the copy world that regrow compares against, or null when the "Regrow" config is
     * false. A new copy gets the same type, environment, generator and seed as the original, so
     * its terrain matches the original's generated state. Animal and ambient spawning are turned
     * off in the copy.
     */
    public static World GetRegrowWorld(World world, SolarApocalypse plugin) {
        // make sure we even want  a re grow world
        if (plugin.getConfig().getBoolean("Regrow") == false) {
            SolarApocalypse.info("Regrow dissabled");
            return null;
        }

        String name = new StringBuilder(world.getName()).append("_ApocRegrow").toString();
        World worldCopy = Bukkit.getWorld(name);

        if (worldCopy == null) {

            WorldCreator wc = new WorldCreator(name);
            wc.type(world.getWorldType());
            wc.environment(world.getEnvironment());
            wc.generator(world.getGenerator());
            wc.seed(world.getSeed());
            worldCopy = wc.createWorld();

            // disable spawning
            worldCopy.setAmbientSpawnLimit(0);
            worldCopy.setAnimalSpawnLimit(0);
        }
        return worldCopy;

    }
}
