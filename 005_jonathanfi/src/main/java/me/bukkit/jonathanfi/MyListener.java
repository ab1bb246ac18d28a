/*
 * Turns right-clicks with hoes into gun shots and applies bullet effects on impact. playerInteract
 * checks the hand, the game mode and Main.getCool, then stores the player's cooldown in
 * Main.cooldown. It launches a gravity-free snowball tagged by its custom name, or a fireball for
 * the golden hoe. ProjectileHit acts only on snowballs listed in Main.snowballs: it breaks glass
 * just ahead of the bullet and reads the tag to choose radius, damage and potion effect for nearby
 * players. Speeds, cooldowns and explosion power are read from Main's static fields at each event,
 * so /guns changes apply to the next shot or hit.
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
	static private GameMode gm = GameMode.ADVENTURE;
	/**
	 * Maps the code sent by /guns: 2 is creative, 1 survival, and anything else adventure; only
	 * players in this mode can fire.
	 */
	public static void setGM(int gomod){
		if (gomod == 2)
			gm = GameMode.CREATIVE;
		else if (gomod == 1)
			gm = GameMode.SURVIVAL;
		else gm = GameMode.ADVENTURE;
	}
	
	@EventHandler
    public void onLeave(PlayerQuitEvent e){
    }
	
	@EventHandler
	public void ProjectileHit(ProjectileHitEvent e){
		Projectile p1 = e.getEntity();
		Entity p2 = e.getHitEntity();
		if (p1 instanceof Snowball){
		if (Main.getSnow(p1)== true){
			// Walks up to 4 blocks from the bullet's position along its direction of travel, so
			// glass just beyond the impact point is cleared too.
			BlockIterator iterator = new BlockIterator(e.getEntity().getWorld(), e.getEntity().getLocation().toVector(), e.getEntity().getVelocity().normalize(), 0.0D, 4);
			Block hitBlock = null;
			while (iterator.hasNext()){
			   	hitBlock = iterator.next();
			   	// Matching by name covers every material whose name includes GLASS, panes and
			   	// stained variants included.
			   	if (hitBlock.getType().name().contains("GLASS")){
					hitBlock.getWorld().playSound(hitBlock.getLocation(), "minecraft:block.glass.break", 10, 1);
					hitBlock.setType(Material.AIR);
				}
			}
			Snowball s = (Snowball) p1;
			// x and z are half-widths of the search box and y its half-height, so by default the
			// box is a 2 by 60 by 2 column around the bullet.
			double x = 1, y = 30, z = 1, dmg = 1;
			PotionEffect gg = null;
			// the custom name set in fireSnowball tells which hoe fired the bullet
			if (p1.getCustomName().contains("Lol")) {
				x = 5;
				z = 5;
				if (Main.explosionPower != 0.0F)
					s.getWorld().createExplosion(s.getLocation(), Main.explosionPower);
				s.getWorld().strikeLightning(s.getLocation());
				dmg = 100;
			}
			// The wooden tag 1o1 slows, the stone tag 101 poisons and the iron tag 404 only
			// damages; because these checks are separate ifs, a name holding two tags takes the
			// later one's settings.
			if (p1.getCustomName().contains("1o1")) {
				x = 1;
				z = 1;
				gg = new PotionEffect(PotionEffectType.SLOW, 100, 10);
				dmg = 5;
			} if (p1.getCustomName().contains("101")) {
				x = 1;
				z = 1;
				gg = new PotionEffect(PotionEffectType.POISON, 100, 10);
				dmg = 2;
			} if (p1.getCustomName().contains("404")) {
				dmg = 1;
			}
			// A direct hit on a player adds 1 damage and, if the tag gave no effect, a short
			// slowness; for example, a stone bullet hitting a player deals 2 + 1 = 3 and keeps its
			// poison.
			if (p2 != null){
				if (p2.getType() == EntityType.PLAYER){
					dmg += 1.0;
					if (gg == null)
						gg = new PotionEffect(PotionEffectType.SLOW, 10, 10);
				}
			}
			for(Entity en : s.getNearbyEntities(x, y, z))
			{
			    if(en instanceof Player)
			    {
			            Player pl = (Player)en;
			            // The shooter is left out of the tag-based damage and effect.
			            if(pl != e.getEntity().getShooter())
			            {
			            	if (gg != null)
			                pl.addPotionEffect(gg);
			              	// Health is set directly and clamped at 0; for example, 20 health
			              	// minus a diamond hit's 100 becomes 0.
			              	double left = pl.getHealth() - dmg;
			              	if (left < 0)
			              		left = 0;
			              	pl.setHealth(left);
			            }
			    }
			}
		}
		}
	}
	
	@EventHandler
	public void playerInteract(PlayerInteractEvent e) throws InterruptedException{
		Player p = e.getPlayer();
		
			if (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK){
				
				EquipmentSlot es = e.getHand();
				// Only the main hand counts, so one click does not fire twice when the event also
				// arrives for the off hand.
				if (es.equals(EquipmentSlot.HAND)){
				if (p.getGameMode() == gm){
					if (Main.getCool(p) == 0){
						String n = "1o1";
						double m = Main.goldenSpeed;
						// The golden hoe launches a fireball and returns at once; its cooldown is
						// set after the shot.
						if (p.getItemInHand().getType() == Material.GOLDEN_HOE) {
							fireBall(p, n, m);
								if (Main.goldenCooldown != 0) {
									Main.cooldown.put(p, Main.goldenCooldown);
								}
							return;
						}
						// Each other hoe stores its cooldown first, with a setting of 0 storing
						// nothing, then fires a snowball whose tag and speed multiplier come from
						// that hoe.
						if (p.getItemInHand().getType() == Material.DIAMOND_HOE) {
							m = Main.diamondSpeed;
							n = "Lol";
							if (Main.diamondCooldown != 0)
								Main.cooldown.put(p, Main.diamondCooldown);
							fireSnowball(p, n, m);
						}
						if (p.getItemInHand().getType() == Material.IRON_HOE) {
							m = Main.ironSpeed;
							n = "404";
							if (Main.ironCooldown != 0)
								Main.cooldown.put(p, Main.ironCooldown);
							fireSnowball(p, n, m);
						}
						if (p.getItemInHand().getType() == Material.STONE_HOE) {
							m = Main.stoneSpeed;
							n = "101";
							if (Main.stoneCooldown != 0)
								Main.cooldown.put(p, Main.stoneCooldown);
							fireSnowball(p, n, m);
						}
						if (p.getItemInHand().getType() == Material.WOODEN_HOE) {
							m = Main.woodenSpeed;
							n = "1o1";
							if (Main.woodenCooldown != 0)
								Main.cooldown.put(p, Main.woodenCooldown);
							fireSnowball(p, n, m);
						}
					}
				}
				}
			}
	}
	public void fireSnowball(Player p, String n, double m){
		// Player.spawnParticle shows the puff only to the shooter, at the block corner of their
		// position.
		p.spawnParticle(Particle.CLOUD, p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ(), 1);
		Snowball s = p.launchProjectile(Snowball.class);
		// Without gravity the bullet flies straight, and the timer task removes it once
		// bulletLifetime has passed.
		s.setGravity(false);
		// The name is the tag ProjectileHit reads to choose the bullet's effect.
		s.setCustomName(n);
		s.setVelocity(s.getVelocity().multiply(m));
		// Listing it lets the timer draw its trail and lets Main.getSnow accept it on impact.
		Main.snowballs.add(s);
	}
	
	public void fireBall(Player p, String n, double m){
		Fireball f = p.launchProjectile(Fireball.class);
		f.setGravity(false);
		// Scaled by the same speed multiplier as snowballs; the hit handler acts only on
		// snowballs, so this fireball gets none of the tag effects.
		f.setVelocity(f.getVelocity().multiply(m));
		p.spawnParticle(Particle.SMOKE_LARGE, p.getLocation().getX(), p.getLocation().getY(), p.getLocation().getZ(), 1);
		Main.fireballs.add(f);
	}
	
	

}
