// Stand-in for Bukkit's Entity: a player or a projectile of the stand-in world.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	World world;
	Location location;
	Vector velocity = new Vector(0, 0, 0);
	int ticksLived;
	private String customName;
	private boolean dead;

	public World getWorld() {
		return world;
	}

	public Location getLocation() {
		return location.clone();
	}

	public Vector getVelocity() {
		return velocity.clone();
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
	}

	/** Nothing falls in the stand-in world. */
	public void setGravity(boolean gravity) {
	}

	public EntityType getType() {
		return EntityType.valueOf(getClass().getSimpleName().toUpperCase());
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public int getTicksLived() {
		return ticksLived;
	}

	public boolean isDead() {
		return dead;
	}

	public void remove() {
		dead = true;
		world.entities.remove(this);
		System.out.println(getType() + " removed at " + location);
	}

	/** The entities in the box of these half-sizes around this one, this one left out. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity other : world.entities) {
			if (other != this && Math.abs(other.location.getX() - location.getX()) <= x
					&& Math.abs(other.location.getY() - location.getY()) <= y
					&& Math.abs(other.location.getZ() - location.getZ()) <= z) {
				near.add(other);
			}
		}
		return near;
	}
}
