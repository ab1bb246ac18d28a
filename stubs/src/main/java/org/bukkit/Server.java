// Stand-in for Bukkit's Server, and a plain console server that plays the host: it loads one plugin
// (a jar, or a folder of classes, with plugin.yml), enables it, and then takes one action a typed
// line (see README.md). It disables the plugin at "stop" or at the end of its input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final World world = new World();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Properties properties = new Properties();
	private final Map<String, Map<String, String>> commands;
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println("[to CONSOLE] " + message);
		}

		@Override
		public boolean isOp() {
			return true;
		}
	};

	/** Loads the plugin and enables it, with server.properties read from the working folder. */
	public Server(File pluginFile) throws Exception {
		Bukkit.server = this;
		if (new File("server.properties").exists()) {
			try (Reader in = new FileReader("server.properties")) {
				properties.load(in);
			}
		}
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		@SuppressWarnings("unchecked")
		Map<String, Map<String, String>> declared = (Map<String, Map<String, String>>) description.get("commands");
		commands = declared == null ? Map.of() : declared;
		JavaPlugin.loading = (String) description.get("name");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		pluginManager.enablePlugin(plugin);
	}

	public String getIp() {
		return properties.getProperty("server-ip", "");
	}

	public int getPort() {
		return Integer.parseInt(properties.getProperty("server-port", "25565"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** Carries out one console line; a line that can't be carried out gets a one-line error. */
	public void console(String line) {
		String[] words = line.trim().split(" +", 3);
		try {
			if (words[0].startsWith("/")) {
				command(console, line.trim());
				return;
			}
			switch (words[0]) {
				case "as" -> command(player(words[1]), words[2]);
				case "join" -> {
					Player player = new Player(words[1], world);
					players.put(words[1], player);
					world.entities.add(player);
					pluginManager.callEvent(new PlayerJoinEvent(player, "§e" + words[1] + " joined the game"));
				}
				// The chat event fires on the console thread here, whereas Bukkit fires player
				// chat off the main thread.
				case "chat" -> pluginManager.callEvent(new AsyncPlayerChatEvent(player(words[1]), words[2]));
				case "kick" -> {
					PlayerKickEvent kick = new PlayerKickEvent(player(words[1]), "§e" + words[1] + " left the game", words[2]);
					pluginManager.callEvent(kick);
					if (!kick.isCancelled()) {
						quit(kick.getPlayer(), kick.getLeaveMessage());
					}
				}
				case "quit" -> quit(player(words[1]), "§e" + words[1] + " left the game");
				case "op" -> {
					player(words[1]).setOp(true);
					System.out.println("Made " + words[1] + " a server operator");
				}
				case "tick" -> {
					for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
						scheduler.tick();
						for (Entity entity : new ArrayList<Entity>(world.entities)) {
							if (entity instanceof Projectile) {
								((Projectile) entity).fly();
							}
						}
					}
				}
				// stop here only disables the plugin; in Bukkit it shuts the whole server down.
				case "stop" -> pluginManager.disablePlugin(plugin);
				case "gamemode" -> player(words[1]).setGameMode(GameMode.valueOf(words[2].toUpperCase()));
				case "hold" -> player(words[1]).setItemInHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
				case "tp" -> {
					double[] at = Arrays.stream((words[2] + " 0 0").split(" +")).mapToDouble(Double::parseDouble).toArray();
					player(words[1]).teleport(new Location(world, at[0], at[1], at[2], (float) at[3], (float) at[4]));
				}
				case "click" -> {
					Player player = player(words[1]);
					for (EquipmentSlot hand : EquipmentSlot.values()) {
						pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, hand));
					}
				}
				case "status" -> System.out.println(player(words[1]));
				case "setblock" -> {
					String[] at = line.trim().split(" +");
					world.getBlockAt(Integer.parseInt(at[1]), Integer.parseInt(at[2]), Integer.parseInt(at[3])).setType(Material.valueOf(at[4].toUpperCase()));
				}
				default -> throw new IllegalArgumentException("unknown line: " + line);
			}
		} catch (RuntimeException e) {
			System.out.println("Error: " + e);
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void quit(Player player, String message) {
		pluginManager.callEvent(new PlayerQuitEvent(player, message));
		players.remove(player.getName());
		world.entities.remove(player);
	}

	/** Runs a command line; where onCommand returns false, the sender gets the usage of plugin.yml. */
	private void command(CommandSender sender, String text) {
		String[] words = text.substring(1).split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (Map.Entry<String, Map<String, String>> declared : commands.entrySet()) {
			// Only the names under commands match, not their aliases, and no plugin.yml permission
			// is checked before onCommand, unlike Bukkit.
			if (declared.getKey().equalsIgnoreCase(words[0])) {
				String usage = declared.getValue().get("usage");
				if (!plugin.onCommand(sender, new Command(declared.getKey(), usage), words[0], args)) {
					sender.sendMessage(usage.replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: /" + words[0]);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			server.console(line);
		}
		server.console("stop");
		System.exit(0);
	}
}
