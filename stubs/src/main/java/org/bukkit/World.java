// Stand-in for Bukkit's World: air but for the blocks set, and the players and flying projectiles.
// It draws nothing: each happening prints one line.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class World {
	/** The players online and the projectiles in flight. */
	public final List<Entity> entities = new ArrayList<Entity>();
	private final Map<List<Integer>, Block> blocks = new HashMap<List<Integer>, Block>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count) {
		System.out.println("particle " + particle + " at " + x + " " + y + " " + z);
	}

	public void playSound(Location location, String sound, float volume, float pitch) {
		System.out.println("sound " + sound + " at " + location);
	}

	public void createExplosion(Location location, float power) {
		System.out.println("explosion of power " + power + " at " + location);
	}

	public void strikeLightning(Location location) {
		System.out.println("lightning at " + location);
	}
}
