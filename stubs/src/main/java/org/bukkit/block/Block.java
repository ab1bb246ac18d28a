// Stand-in for Bukkit's Block: one block of the stand-in world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return new Location(world, x, y, z, 0, 0);
	}

	public Material getType() {
		return type;
	}

	/**
	 * Only stores and prints the type; no physics runs, unlike Bukkit.
	 */
	public void setType(Material type) {
		this.type = type;
		System.out.println("block " + x + " " + y + " " + z + " is now " + type);
	}
}
