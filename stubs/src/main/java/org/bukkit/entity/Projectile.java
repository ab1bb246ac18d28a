// Stand-in for Bukkit's Projectile: flies in a straight line until it meets a block or a player.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.entity.ProjectileHitEvent;

public class Projectile extends Entity {
	Player shooter;

	public Player getShooter() {
		return shooter;
	}

	/**
	 * One tick of flight: moves by the velocity in steps of at most a tenth of a block. Where a
	 * step meets a block that is not air, or the body of a player other than the shooter,
	 * ProjectileHitEvent fires and the projectile is removed.
	 */
	public void fly() {
		ticksLived++;
		int steps = (int) Math.ceil(velocity.length() * 10);
		Location from = location;
		for (int i = 1; i <= steps; i++) {
			location = from.clone().add(velocity.getX() * i / steps, velocity.getY() * i / steps, velocity.getZ() * i / steps);
			Player hit = null;
			for (Entity other : world.entities) {
				if (other instanceof Player && other != shooter
						&& Math.abs(other.location.getX() - location.getX()) <= 0.3
						&& Math.abs(other.location.getZ() - location.getZ()) <= 0.3
						&& location.getY() >= other.location.getY() && location.getY() <= other.location.getY() + 1.8) {
					hit = (Player) other;
				}
			}
			Material block = location.getBlock().getType();
			if (hit != null || block != Material.AIR) {
				System.out.println(getType() + " hit " + (hit == null ? block : hit.getName()) + " at " + location);
				Bukkit.getServer().getPluginManager().callEvent(new ProjectileHitEvent(this, hit));
				remove();
				return;
			}
		}
	}
}
