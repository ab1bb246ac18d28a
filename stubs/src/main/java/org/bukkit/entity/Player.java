// Stand-in for Bukkit's Player: joins in survival mode at 0 64 0 looking along +x, with 20 health
// and an empty hand.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements CommandSender {
	private final String name;
	private boolean op;
	private GameMode gameMode = GameMode.SURVIVAL;
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private double health = 20;
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
		location = new Location(world, 0, 64, 0, -90, 0);
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	public void setOp(boolean value) {
		op = value;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is accepted here; Bukkit throws IllegalArgumentException for health below 0 or
	 * above the maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
		System.out.println(name + " health " + health);
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		System.out.println(name + " gets " + effect);
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count) {
		System.out.println("particle " + particle + " at " + x + " " + y + " " + z + " for " + name);
	}

	/** Leaves the eyes along the look, one block a tick, with this player as its shooter. */
	public <T extends Projectile> T launchProjectile(Class<T> type) {
		// Any class other than Fireball gets a Snowball, so a type it doesn't match fails the
		// cast; Bukkit spawns the class asked for.
		T projectile = type.cast(type == Fireball.class ? new Fireball() : new Snowball());
		projectile.world = world;
		projectile.location = getLocation().add(0, 1.62, 0);
		projectile.velocity = location.getDirection();
		projectile.shooter = this;
		world.entities.add(projectile);
		System.out.println(projectile.getType() + " launched by " + name + " at " + projectile.location);
		return projectile;
	}

	@Override
	public String toString() {
		return name + ": health " + health + ", " + gameMode + ", at " + location + ", effects " + effects;
	}
}
