// Stand-in for Bukkit's BlockIterator: the blocks along a ray, in order, up to a distance.
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockIterator implements Iterator<Block> {
	private final List<Block> blocks = new ArrayList<Block>();
	private int next;

	public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
		// Steps every tenth of a block; a maxDistance of 0 gives one block here, but no limit in
		// Bukkit.
		for (int step = 0; step <= maxDistance * 10; step++) {
			double d = step / 10.0;
			Block block = world.getBlockAt((int) Math.floor(start.getX() + direction.getX() * d),
					(int) Math.floor(start.getY() + yOffset + direction.getY() * d),
					(int) Math.floor(start.getZ() + direction.getZ() * d));
			if (!blocks.contains(block)) {
				blocks.add(block);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return next < blocks.size();
	}

	@Override
	public Block next() {
		return blocks.get(next++);
	}
}
