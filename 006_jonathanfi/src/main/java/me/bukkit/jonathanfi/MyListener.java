/*
 * Turns right-clicks with hoes into gun shots and resolves what their bullets do on impact.
 * playerInteract acts only for main-hand right-clicks by players in the configured mode whose
 * cooldown is 0. It picks a speed from Main and a tag string by hoe type, sets the cooldown, and
 * launches through fireSnowball or fireBall. fireSnowball registers each bullet in Main.snowballs
 * with its tag as the custom name. ProjectileHit acts only on those registered snowballs: it
 * clears glass ahead of the bullet, then reads the tag to choose damage, reach and potion effect
 * for nearby players other than the shooter.
 */
package me.bukkit.jonathanfi;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BlockIterator;

public class MyListener extends Thread implements Listener {

	/**
	 * The game mode a player must be in for hoes to fire; /guns gm changes it through setGM.
	 */
	private static GameMode gm = GameMode.ADVENTURE;
	public static void setGM(int gomod) {
		if (gomod == 2) {
			gm = GameMode.CREATIVE;
		} else if (gomod == 1) {
			gm = GameMode.SURVIVAL;
		} else {
			gm = GameMode.ADVENTURE;
		}
	}
	@EventHandler
    public void onLeave(final PlayerQuitEvent e) {}
	
	@EventHandler
	public void ProjectileHit(ProjectileHitEvent e) {
		Projectile p1 = e.getEntity();
		Entity p2 = e.getHitEntity();
		if (p1 instanceof Snowball) {
			if (Main.getSnow(p1)) {
				// Break any glass along the bullet's path
				BlockIterator iterator = new BlockIterator(e.getEntity().getWorld(), e.getEntity().getLocation().toVector(), e.getEntity().getVelocity().normalize(), 0.0D, 4);
				Block hitBlock = null;
				
				while (iterator.hasNext()) {
					hitBlock = iterator.next();
					if (hitBlock.getType().name().contains("GLASS")) {
						hitBlock.getWorld().playSound(hitBlock.getLocation(), "minecraft:block.glass.break", 10F, 1.0F);
						hitBlock.setType(Material.AIR);
					} 
				}
				
				Snowball s = (Snowball) p1;
				
				// These are half-sizes of the box searched around the bullet. By default the box
				// is 1 block wide but reaches 30 blocks up and down.
				double x = 1;
				double y = 30;
				double z = 1;
				double dmg = 1;
				
				PotionEffect gg = null;
				
				// The custom name set in fireSnowball tells which gun fired the bullet
				if (p1.getCustomName().contains("Lol")) {
					x = 5;
					z = 5;
					s.getWorld().createExplosion(s.getLocation(), Main.explosionPower);
					s.getWorld().strikeLightning(s.getLocation());
					dmg = 100;
				}
				if (p1.getCustomName().contains("1o1")) {
					x = 1;
					z = 1;
					gg = new PotionEffect(PotionEffectType.SLOW, 100, 10);
					dmg = 5;
				}
				if (p1.getCustomName().contains("101")) {
					x = 1;
					z = 1;
					gg = new PotionEffect(PotionEffectType.POISON, 100, 10);
					dmg = 2;
					
				}
				if (p1.getCustomName().contains("404")) {
					dmg = 1;
				}
				if (p2 != null) {
					// A direct player hit adds 1 damage, and adds a short slowness only if the tag
					// gave no effect. For example, a stone-hoe bullet hitting a player deals 2+1=3
					// with poison.
					if (p2.getType() == EntityType.PLAYER) {
						dmg+=1;
						if (gg==null) {
							gg = new PotionEffect(PotionEffectType.SLOW, 10, 10);
						}
					}
				}
				
				// Every player in the box except the shooter gets the effect and damage, not only
				// the one hit. Health is set directly and clamped at 0.
				for (Entity en : s.getNearbyEntities(x,y,z)) {
					if (en instanceof Player) {
						Player pl = (Player) en;
						if (pl != e.getEntity().getShooter()) {
							if (gg != null) {pl.addPotionEffect(gg);}
							double left = pl.getHealth()-dmg;
							if (left < 0){
								left = 0;
							}
							pl.setHealth(left);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void playerInteract(PlayerInteractEvent e) throws InterruptedException {
			Player p = e.getPlayer();

			if (e.getAction() == Action.RIGHT_CLICK_AIR  || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				EquipmentSlot es = e.getHand();
				// Restricting the check to the main hand keeps an offhand event from firing a
				// second shot.
				if (es.equals(EquipmentSlot.HAND) && p.getGameMode() == gm) {
					
					if (Main.getCool(p) == 0) {
						String n = "1o1";
						double m = 0.5;
						if (p.getItemInHand().getType() == Material.GOLDEN_HOE) {
							// The golden hoe launches a fireball at half speed with a 10-run
							// cooldown, then returns so no hoe check below also runs.
							fireBall(p,n,m);
							
							Main.cooldown.put(p, 10);
							return;
						}
						if (p.getItemInHand().getType() == Material.DIAMOND_HOE) {
							m = Main.diamondSpeed;
							n = "Lol";
							Main.cooldown.put(p, 5);
							fireSnowball(p,n,m);

						}
						if (p.getItemInHand().getType() == Material.IRON_HOE) {
							m = Main.ironSpeed;
							n = "404";
							// The iron hoe sets no cooldown, so it fires on every click.
							fireSnowball(p,n,m);

						}
						if (p.getItemInHand().getType() == Material.STONE_HOE) {
							m = Main.stoneSpeed;
							n = "101";
							
							Main.cooldown.put(p, 1);
							fireSnowball(p,n,m);
						}
						if (p.getItemInHand().getType() == Material.WOODEN_HOE) {
							m = Main.woodenSpeed;
							n = "1o1";
							Main.cooldown.put(p, 1);
							fireSnowball(p,n,m);
						}
					}
					
				}
			}
	}
	
	public void fireSnowball(Player p, String n, double m) {
		p.spawnParticle(Particle.CLOUD, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ(), 1);

		// Gravity is turned off, so the bullet flies straight until it hits something or exceeds
		// the lifetime in Main. Multiplying the velocity by m scales the launch speed. The custom
		// name carries the tag that ProjectileHit reads.
		Snowball s = p.launchProjectile(Snowball.class);
		s.setGravity(false);
		s.setCustomName(n);
		s.setVelocity(s.getVelocity().multiply(m));
		Main.snowballs.add(s);
	}
	
	public void fireBall(Player p, String n, double m) {
		// Fireballs get no custom name and are not in snowballs, so ProjectileHit never handles
		// them.
		Fireball f = p.launchProjectile(Fireball.class);
		f.setGravity(false);
		f.setVelocity(f.getVelocity().multiply(m));
		p.spawnParticle(Particle.SMOKE_LARGE, p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 1);
		Main.fireballs.add(f);
	}
}
