// Stand-in for a Minecraft server's player, not the real one: what the player is sent is printed and kept.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity.Living implements Player {
	public final String name;
	public final List<String> messages = new ArrayList<String>();
	public ItemStack hand = new ItemStack(Material.AIR);
	/** Boots, leggings, chestplate, helmet. */
	public final ItemStack[] armor = new ItemStack[4];

	/** Stands on the ground at 0.5, 0.5. */
	StandInPlayer(String name, StandInWorld world) {
		super(world, new Location(world, 0.5, world.getHighestBlockYAt(0, 0), 0.5));
		this.name = name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		// Unlike Bukkit, the message is only kept and printed, with colour codes removed.
		System.out.println("[to " + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	public ItemStack getItemInHand() { return hand; }

	public PlayerInventory getInventory() { return () -> armor.clone(); }
}
