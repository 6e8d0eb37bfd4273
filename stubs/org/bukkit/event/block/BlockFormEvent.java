// Stand-in for the Bukkit API, not the real one: only the members SolarApocalypse and the stand-in server call.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class BlockFormEvent extends BlockEvent {
	private final BlockState newState;

	public BlockFormEvent(Block block, BlockState newState) {
		super(block);
		this.newState = newState;
	}

	public BlockState getNewState() { return newState; }
}
