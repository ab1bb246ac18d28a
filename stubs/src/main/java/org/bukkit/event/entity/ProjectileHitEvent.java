// Stand-in for Bukkit's ProjectileHitEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {
	private final Projectile entity;
	private final Entity hitEntity;

	public ProjectileHitEvent(Projectile entity, Entity hitEntity) {
		this.entity = entity;
		this.hitEntity = hitEntity;
	}

	public Projectile getEntity() {
		return entity;
	}

	/** The entity hit, or null where a block was hit. */
	public Entity getHitEntity() {
		return hitEntity;
	}
}
