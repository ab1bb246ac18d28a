/*
 * Runs a hoe-based gun minigame on a Bukkit server and holds the static state its listener reads:
 * per-player cooldowns, the list of tracked bullet snowballs, and the tunable bullet speeds and
 * explosion power. onEnable starts a repeating task that counts cooldowns down, trails smoke
 * behind tracked snowballs and drops dead or expired ones. It then registers MyListener, which
 * fires the bullets and applies their hits. The /guns command changes the lifetime, game mode,
 * explosion power and per-gun speeds while the server runs.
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

public class Main extends JavaPlugin{
	
	public static ArrayList<Snowball> snowballs = new ArrayList<Snowball>();
	/**
	 * Returns true only for projectiles fired through fireSnowball, since only those are added to
	 * snowballs; hit handling uses this to ignore ordinary snowballs.
	 */
	public static boolean getSnow(Projectile s) {
		if (snowballs.contains(s)) {
			return true;
		}
		return false;
	}
	public ArrayList<ArmorStand> armorstands = new ArrayList<ArmorStand>();
	public static ArrayList<Fireball> fireballs = new ArrayList<Fireball>();
	public HashMap<String, Double> blabla = new HashMap<String, Double>();
	public HashMap<String, Double> blabla1 = new HashMap<String, Double>();
	public HashMap<String, Double> blabla2 = new HashMap<String, Double>();

	public static HashMap<Player, Integer> cooldown = new HashMap<Player, Integer>();
	/**
	 * A missing entry reads as 0, which is the value that lets a player fire.
	 */
	public static int getCool(Player n) {
		if (cooldown.containsKey(n)) {
			return cooldown.get(n);
		}
		return 0;
	}
	
	int sbalol = 0;
	int gmlolol = 0;
	/**
	 * Age limit in ticks for tracked snowballs; 400 ticks is 20 seconds.
	 */
	int bulletLifetime = 400;
	static float explosionPower = 10f;
	static double woodenSpeed = 0.5;
	static double diamondSpeed = 2.0;
	static double stoneSpeed = 1.0;
	static double ironSpeed = 1.2;
	static double gm1091 = 1.0;
	static double gm1092 = 1.0;
	int test = 0;
	int seconds = 1;
	
	public void onEnable() {
		getLogger().info("I am turning on!");

		new BukkitRunnable() {
			public void run() {
				// Count down every player's cooldown and drop it once it reaches zero
				for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
					// Each run lowers a cooldown by one, and an entry already at 0 is removed. A
					// cooldown of 10 therefore takes ten runs to reach 0, and the eleventh run
					// removes it. Only online players are visited, so the entry of a player who is
					// offline stays until they return.
					if (cooldown.containsKey(pl)) {
						Integer cd = cooldown.get(pl);
						if (cd > 0) {
							cd = cd - 1;
							cooldown.put(pl, cd);
						} else {
							cooldown.remove(pl);
						}
					}
				}
				// Trail smoke behind live bullets and forget expired ones
				for (int i = 0; i < snowballs.size(); i++) {
					Snowball sb = snowballs.get(i);
					// The shared fields x, y and z take whole block coordinates, so the smoke
					// appears at the block corner rather than at the exact bullet position.
					x = sb.getLocation().getBlockX();
					y = sb.getLocation().getBlockY();
					z = sb.getLocation().getBlockZ();
					Location loc1 = sb.getLocation();
					Location loc2 = loc1.add(0,0,0.5);
					// Removing the entity marks it dead, so the check below drops it from the list
					// in the same pass.
					if (sb.getTicksLived()>bulletLifetime){sb.remove();}
					if (sb != null && !sb.isDead()) {
						loc2.getWorld().spawnParticle(Particle.SMOKE_NORMAL,x,y,z,1);
					} else { snowballs.remove(i--);}
				}
			}
		}.runTaskTimer(this, 1, 0);
		
		getServer().getPluginManager().registerEvents(new MyListener(), this);
	}
	double x = 0;
	double y = 0;
	double z = 0;
	int world = 0;
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if (command.getName().equalsIgnoreCase("guns"))
        {
            if (args.length > 0){
            	if (args[0].contentEquals("help")) {
            		sender.sendMessage("§b/guns <gamemode/gm>§a (gamemode) -- [adventure/a,creative/c,survival/s]\n§b/guns bullettime§a (lifetime in ticks) --20 ticks = 1 second\n§b/guns explosion§a [1.0F e.t.c]\n§b/guns [type : diamond,wood,iron,stone] [speed multi 1.0 = normal, 2.0 = double]");
            		return true;
            	}
            	if (args[0].contentEquals("bullettime")) {
            		if (args.length == 2){
            			// args[1] must parse as an int; it becomes the tick limit checked in the
            			// task above.
            			bulletLifetime = Integer.parseInt(args[1]);
            			sender.sendMessage("§bSet bullet lifetime to §a" + args[1] + "§b!");
            		} else {sender.sendMessage("§c/guns bullettime <ticks>");}
            	return true;
            	}
            	if (args[0].contentEquals("gm") || (args[0].contentEquals("gamemode"))){
                	if (args.length == 2) {
                		// Only the first letter counts. For example, "creative" gives "c" and
                		// setGM(2). "s" gives survival, and any other letter gives adventure.
                		String start = args[1].substring(0,1);
                		if (start.equals("s")) {MyListener.setGM(1);}
                		else if (start.equals("c")) {MyListener.setGM(2);}
                		else {MyListener.setGM(0);}
                		sender.sendMessage("§aSet gamemode to §c" + args[1] + "§a!");
                	}
                	else {sender.sendMessage("§c/guns gm [§aa§cdventure, §as§curvival, §ac§creative]");}
                return true;
                }
            	if (args[0].contentEquals("explosion")) {
            		// No confirmation is sent; the new power is used by the next diamond-hoe
            		// bullet that hits.
            		if (args.length == 2) {explosionPower = Float.parseFloat(args[1]);}
            		else {sender.sendMessage("§b/guns explosion §a[10.0F]");}
            		return true;
            	}
            	// Reached only when the first word is not a keyword. Its first letter picks the
            	// gun: d, i, s or w. For example, "/guns diamond 2.0" sets diamondSpeed to 2.0,
            	// which doubles the launch velocity in fireSnowball. Other letters change nothing,
            	// but the message is still sent.
            	if (args.length == 2) {
            		if (args[0].substring(0,1).equals("d")) {diamondSpeed = Double.parseDouble(args[1]);}
            		else if (args[0].substring(0,1).equals("i")) {ironSpeed = Double.parseDouble(args[1]);}
            		else if (args[0].substring(0,1).equals("s")) {stoneSpeed = Double.parseDouble(args[1]);}
            		else if (args[0].substring(0,1).equals("w")) {woodenSpeed = Double.parseDouble(args[1]);}
            		sender.sendMessage("You changed speed for §c" + args[0] + "§r to §d" + args[1] + "§r!");
            		return true;
            	}
            }
            // Shown with no arguments, or with a single argument that matches no keyword.
            sender.sendMessage("§bGUNS\n§eOriginal coded by ExampleDev\n§bType §d/guns help§b for help.");
            return true;
        }
		return false;
	}
}
