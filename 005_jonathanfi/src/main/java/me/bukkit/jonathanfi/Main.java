/*
 * Runs a hoe-gun plugin: onEnable starts a repeating task and registers MyListener, which fires
 * snowball bullets into the shared static snowballs list and sets per-player cooldowns. Each timer
 * run counts those cooldowns down and draws a smoke trail for every tracked snowball, dropping
 * bullets that have died or outlived bulletLifetime. The /guns command rewrites the static speed,
 * cooldown, explosion and lifetime settings that the listener reads on its next shot or hit, and
 * it chooses which game mode may fire.
 */
package me.bukkit.jonathanfi;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	/**
	 * Tells the hit handler whether a projectile came from this plugin; only snowballs in the list
	 * get bullet effects.
	 */
	public static boolean getSnow(Projectile s){
		if (snowballs.contains(s))
			return true;
		return false;
	}
	
	/**
	 * A missing entry and a stored 0 both read as 0, which the listener takes as ready to fire.
	 */
	public static int getCool(Player n){
		if (cooldown.containsKey(n))
			return cooldown.get(n);
		return 0;
	}
	
	/**
	 * Shared with MyListener: fireSnowball adds to it, and the timer task removes dead entries
	 * from it.
	 */
	public static ArrayList<Snowball> snowballs = new ArrayList<Snowball>();
	public ArrayList<ArmorStand> armorstands = new ArrayList<ArmorStand>();
	public static ArrayList<Fireball> fireballs = new ArrayList<Fireball>();
	public HashMap<String, Double> blabla = new HashMap<String, Double>();
	public HashMap<String, Double> blabla1 = new HashMap<String, Double>();
	public HashMap<String, Double> blabla2 = new HashMap<String, Double>();
	/**
	 * Remaining cooldown per player, counted in timer runs; the timer decrements it and removes
	 * the entry one run after it reaches 0.
	 */
	public static HashMap<Player, Integer> cooldown = new HashMap<Player, Integer>();
	int sbalol = 0;
	int gmlolol = 0;
	/**
	 * Compared with getTicksLived, so a snowball is removed on the first run after it has lived
	 * 400 ticks.
	 */
	int bulletLifetime = 400; // 20 ticks = 1 sec
	/**
	 * Passed to createExplosion on a diamond-hoe hit; 0 skips the explosion but not the lightning.
	 */
	static float explosionPower = 10.0F;
	/**
	 * Multipliers the listener applies to a bullet's launch velocity, one per hoe material.
	 */
	static double woodenSpeed = .5;
	static double diamondSpeed = 2;
	static double stoneSpeed = 1;
	static double ironSpeed = 1.2;
	static double gm1091 = 1;
	static double gm1092 = 1;
	static double goldenSpeed = .5;
	
	static int goldenCooldown = 20; //cooldown on tick
	static int diamondCooldown = 10;
	static int ironCooldown = 0;
	static int stoneCooldown = 5;
	static int woodenCooldown = 10;
	
	int test = 0;
	int seconds  = 1;
	double x = 0;
	double y = 0;
	double z = 0;
	int world = 0;
	public void onEnable(){
		getLogger().info("I am turning on!");
		new BukkitRunnable() {

			@Override
			public void run() {
				for (Player pl : Bukkit.getServer().getOnlinePlayers()){
					if (cooldown.containsKey(pl)){
						Integer cd = cooldown.get(pl);
						// Example: a cooldown of 5 reaches 0 after five runs; at 0 getCool already
						// allows firing, and the next run deletes the entry.
						if (cd > 0){
							cd--;
							
							cooldown.put(pl, cd);
						} else {
							cooldown.remove(pl);
						}
					}
				} 
				for (int i = 0; i < snowballs.size(); i++){
					Snowball sb = snowballs.get(i);
					x = sb.getLocation().getBlockX();
					y = sb.getLocation().getBlockY();
					z = sb.getLocation().getBlockZ();
					Location loc1 = sb.getLocation();
					// Location.add changes loc1 in place and returns it, so loc1 and loc2 are the
					// same object; only its world is used below.
					Location loc2 = loc1.add(0.0D, 0.0D, 0.5D);
					// Removing the snowball here marks it dead, so the check below drops it from
					// the list in the same run.
					if (sb.getTicksLived() > bulletLifetime){
						sb.remove();
					}
					if (sb != null && !sb.isDead()){
						loc2.getWorld().spawnParticle(Particle.SMOKE_NORMAL, x, y, z, 1);
					} else
						snowballs.remove(i--);}
			}
		}.runTaskTimer(this, 1L, 0);
		// The listener fills the lists that the timer walks.
		getServer().getPluginManager().registerEvents(new MyListener(), this);
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("guns")){
			if (args.length > 0){
				if (args[0].contentEquals("help")){
					sender.sendMessage("§b/guns <gamemode/gm>§a (gamemode) -- [adventure/a,creative/c,survival/s]\n" + "§b/guns bullettime§a (lifetime in ticks) --20 ticks = 1 second\n" + "§b/guns explosion§a [1.0F e.t.c]\n" + "§b/guns [type : diamond,wood,iron,stone] [speed multi 1.0 = normal, 2.0 = double]\n"+ "§b/guns cooldown [diamond,gold,iron,stone,wood] <ticks>");
					return true;
				}
				if (args[0].contentEquals("bullettime")){
					// A non-numeric value throws NumberFormatException before the field changes.
					if (args.length == 2){
						bulletLifetime = Integer.parseInt(args[1]);
						sender.sendMessage("§bSet bullet lifetime to §a" + args[1] + "§b!");
					} else {
						sender.sendMessage("§c/guns bullettime <ticks>");
					}
					return true;
				}
				if (args[0].contentEquals("gm") || args[0].contentEquals("gamemode")){
					if (args.length == 2){
						// Only the first letter counts: "s..." means survival, "c..." creative,
						// and anything else adventure.
						String start = args[1].substring(0, 1);
						if (start.equals("s"))
							MyListener.setGM(1);
						else if (start.equals("c"))
							MyListener.setGM(2);
						else
							MyListener.setGM(0);
						sender.sendMessage("§aSet gamemode to §c" + args[1] + "§a!");
					} else
						sender.sendMessage("§c/guns gm [§aa§cdventure, §as§curvival, §ac§creative]");
					return true;
				}
				if (args[0].contentEquals("cooldown")){
					// With any count other than three arguments this branch returns nothing, and
					// control reaches the banner message at the end.
					if (args.length == 3){
						// An unmatched first letter changes nothing but still sends the
						// confirmation.
						if (args[1].substring(0, 1).equals("d"))
							diamondCooldown = Integer.parseInt(args[2]);
						else if (args[1].substring(0, 1).equals("g"))
							goldenCooldown = Integer.parseInt(args[2]);
						else if (args[1].substring(0, 1).equals("i"))
							ironCooldown = Integer.parseInt(args[2]);
						else if (args[1].substring(0, 1).equals("s"))
							stoneCooldown = Integer.parseInt(args[2]);
						else if (args[1].substring(0, 1).equals("w"))
							woodenCooldown = Integer.parseInt(args[2]);
						sender.sendMessage("You changed cooldown for §c" + args[1] + "§r to §d" + args[2] + "§r ticks!");
						return true;
					}
				} else {
				if (args[0].contentEquals("explosion")){
					if (args.length == 2){
						explosionPower = Float.parseFloat(args[1]);
					} else {
						sender.sendMessage("§b/guns explosion §a[10.0F]");
					}
					return true;
				}
				// Any other two-argument form is a speed setting chosen by the first letter of
				// args[0]; for example, /guns iron 1.5 sets ironSpeed to 1.5, while gm and
				// gamemode never reach here.
				if (args.length == 2){
					if (args[0].substring(0, 1).equals("d"))
						diamondSpeed = Double.parseDouble(args[1]);
					else if (args[0].substring(0, 1).equals("g"))
						goldenSpeed = Double.parseDouble(args[1]);
					else if (args[0].substring(0, 1).equals("i"))
						ironSpeed = Double.parseDouble(args[1]);
					else if (args[0].substring(0, 1).equals("s"))
						stoneSpeed = Double.parseDouble(args[1]);
					else if (args[0].substring(0, 1).equals("w"))
						woodenSpeed = Double.parseDouble(args[1]);
					sender.sendMessage("You changed speed for §c" + args[0] + "§r to §d" + args[1] + "§r!");
					return true;
				}
				}
			}
			// Shown when there are no arguments or the form matches nothing above.
			sender.sendMessage("§bGUNS\n§eOriginal coded by Brindlefox\n" + "§bType §d/guns help§b for help.");
			return true;
		}
		return false;
	}
}
