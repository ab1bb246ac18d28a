/*
 * Bridges a Bukkit server to a remote relay over HTTP. On enable it writes config defaults, copies
 * settings into public static fields and posts a startup notice; on disable it posts a stop
 * notice; its commands send a test request, refresh the address or change the channel id. The
 * static fields are the state shared with MyListener, whose handlers read them on every request,
 * so they must be set before the listener is registered or its thread started. Each request puts a
 * JSON payload in the query string of a POST with an empty body, and adds an id parameter when a
 * channel id is known.
 */
package me.bukkit.jonathanfi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class GameManager extends JavaPlugin {
	/**
	 * Held for the plugin's lifetime, so a channel id set by command is seen by later reads
	 * without reloading.
	 */
	FileConfiguration config = this.getConfig();
	public static String serverip = null;
	public static String Server2Disc = null;
	public static String SendStuffToDiscord = null;
	public static String DiscordInv = null;
	public static String starturi = "http";
	public static String SSocket = null;
	public static String D2SSt = null;

	public void onEnable(){
		// With no bound address getIp gives an empty string, so on port 25565 this yields
		// ":25565", and the check below turns it into "localhost:25565".
		serverip = getServer().getIp() + ":" + getServer().getPort();
			// No bound IP configured, fall back to localhost
			if (serverip.equals(":" + getServer().getPort())){
				serverip = "localhost:" + getServer().getPort();
			}
		getLogger().info("Game Manager plugin enabled on " + serverip);
		System.out.println("Game Manager plugin enabled");
        // Defaults only fill keys missing from the file. copyDefaults plus saveConfig writes them
        // out, so a first start produces a complete config.yml and the reads below see either the
        // user's value or these.
        config.addDefault("channelID", false);
        config.addDefault("Log_channelID", false);
        config.addDefault("ServerToDiscord", true);
		config.addDefault("DiscordToServer", false);
		config.addDefault("Socket", true);
		config.addDefault("SSL", false);
		config.addDefault("StartupMsg", "Server started");
		config.addDefault("EndMsg", "Server has stopped");
		config.addDefault("DiscordInvite", "https://discord.gg/INVITE_CODE");
        config.options().copyDefaults(true);
        saveConfig();

		if (config.getString("channelID") != null){
			SendStuffToDiscord = config.getString("channelID");}

		// The chat, join and leave handlers are registered only here, so with ServerToDiscord
		// false no player events reach the relay, though the polling thread below still starts.
		if (config.getBoolean("ServerToDiscord") == true){
			Server2Disc = String.valueOf(config.getBoolean("ServerToDiscord"));
			getServer().getPluginManager().registerEvents(new MyListener(), this);
		}
		if (config.getBoolean("SSL") == true){
			starturi = "https";
		}

		getLogger().info("Config channelID set to " + SendStuffToDiscord);
        if (config.getString("StartupMsg") != null) {
			String startMsg = config.getString("StartupMsg");
			try{
			// URLEncoder turns spaces into plus signs, so the default message travels as
			// Server+started inside the start parameter.
			String url = starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&start={\"StartMsg\":" + '"' + URLEncoder.encode(startMsg, "UTF-8") + '"' + "}";
				if (SendStuffToDiscord != null) {
					url = url + "&id="+ SendStuffToDiscord;
				}
			URL obj = new URL(url);
			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", "Mozilla/5.0");
			con.setRequestProperty("Content-Type", "application/json");
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			// getResponseCode is what actually sends the POST, which has an empty body. Startup
			// waits here until the relay answers or the connection fails, 5000 ms at most.
			int responseCode = con.getResponseCode();
			System.out.println("Response Code : " + responseCode);
			} catch (MalformedURLException e){
				e.printStackTrace();
			} catch (IOException e){
				e.printStackTrace();
			}
			
		}
		if (config.getString("DiscordInvite") !=null) {
			DiscordInv = config.getString("DiscordInvite");
		}
		// D2SSt and SSocket stay null unless their options are true, and the thread started next
		// checks both, so they must be assigned before start is called.
		if (config.getBoolean("DiscordToServer") == true){
			getLogger().warning("The DiscordToServer is in beta!");
			D2SSt = config.getString("DiscordToServer");
		}
		if (config.getBoolean("Socket") == true){
			SSocket = config.getString("Socket");
		}
		// A separate MyListener instance from the registered one, used only as a thread that runs
		// socketstuff once.
		new MyListener().start();

	}
	 
	public void onDisable(){
		getLogger().info("Game Manager plugin disabled");
		System.out.println("Game Manager plugin disabled");
        	// Mirrors the startup request with a stop parameter. Shutdown waits on it for up to a
        	// 5000 ms connect timeout plus a 5000 ms read timeout.
        	if (config.getString("EndMsg") != null) {
				String endMsg = config.getString("EndMsg");
					try{
						String url = starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&stop={\"EndMsg\":" + '"' + URLEncoder.encode(endMsg, "UTF-8") + '"' + "}" ;
						if (SendStuffToDiscord != null) {
							url = url + "&id="+SendStuffToDiscord;
						}
						URL obj = new URL(url);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						con.setRequestProperty("User-Agent", "Mozilla/5.0");
						con.setRequestProperty("Content-Type", "application/json");
						con.setConnectTimeout(5000);
						con.setReadTimeout(5000);
						int responseCode = con.getResponseCode();
						System.out.println("Response Code : " + responseCode);
					} catch (IOException e){
						e.printStackTrace();
					}
			}
	}
 
	/**
	 * Returning false makes Bukkit show the command's usage text, which happens for an unknown
	 * name and for discord when no invite is set.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (command.getName().equalsIgnoreCase("gmcheck")){
			sender.sendMessage("You ran /gmcheck! Now get da secret link > §a" + "http://secret-link.example/");
			getLogger().info(serverip);
			return true;
		} else if (command.getName().equalsIgnoreCase("gmrequest")){
			try{
				// The test message is written already encoded, with plus signs for spaces, so it
				// skips URLEncoder.
				String url = starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&msg={\"player\":\"" + "Data_test" + "\",\"content\":" + '"' + "This+is+a+test+request" + '"' + "}";
					if (SendStuffToDiscord != null) {
						url = url + "&id="+SendStuffToDiscord;
					}
        		URL obj = new URL(url);
        		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        		con.setRequestMethod("POST");
        		con.setRequestProperty("User-Agent", "Mozilla/5.0");
        		con.setRequestProperty("Content-Type", "application/json");
        		con.setConnectTimeout(5000);
        		con.setReadTimeout(5000);
        		int responseCode = con.getResponseCode();
        		System.out.println("Response Code : " + responseCode);
        		sender.sendMessage("Sent!");
			} catch (IOException e) {
    		    e.printStackTrace();
			}
			getLogger().info(serverip);
			return true;
		} else if (command.getName().equalsIgnoreCase("gmipupdate")){
			serverip = getServer().getIp() + ":" + getServer().getPort();
			if (serverip.equals(" :" + getServer().getPort())){
				serverip = "localhost:" + getServer().getPort();
				getLogger().info("IP seems to be wrong");
			}
			else if ("".equals(getServer().getIp())){
				getLogger().info("IP seems to be wrong");
				serverip = "localhost:" + getServer().getPort();
			}
			sender.sendMessage(serverip);
			getLogger().info(serverip);
			return true;
		} else if (command.getName().equalsIgnoreCase("gmsetlive_channelID")){

			// With no argument the sender gets the usage text. Otherwise the first argument is
			// saved both to the file and to the static field, so later relay requests carry it as
			// id at once.
			if (args == null || args.length == 0){
				String usg = command.getUsage();
				sender.sendMessage(usg + "\nDo /gmsetlivechat <ip> in your Discord server!");
				return true;
			} else if (args != null && args[0] != null){
				config.set("channelID", args[0]);
				config.options().copyDefaults(true);
                saveConfig();
				SendStuffToDiscord = args[0];
				sender.sendMessage("ChannelID should have been set to " + SendStuffToDiscord + "!");
				return true;
			}
		} else if (command.getName().equalsIgnoreCase("discord")){
			if (DiscordInv != null){
				sender.sendMessage(DiscordInv);
				return true;
			}
		} else if (command.getName().equalsIgnoreCase("gmhelp")){
				// The § codes set chat colours, and operators also see the line for the channel
				// command.
				String helpmsg = "§cGame Manager\n§6Coded by plugindev\n" + "§r" + "\n§b/discord §r-- " + "Get discord invite" ;
				if (sender.isOp() == true){
					helpmsg = helpmsg + "\n§a/gmsetlive_channelID §r-- " + "Set Discord channelID" ;
				}
			sender.sendMessage(helpmsg);
			return true;
		}
		return false;


	}
}
