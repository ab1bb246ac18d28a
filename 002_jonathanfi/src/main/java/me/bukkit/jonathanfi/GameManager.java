/*
 * Bukkit plugin entry point that reports server start and stop to a remote HTTP relay and answers
 * a few commands. onEnable has to run first: it works out the host:port string, merges the config
 * defaults and fills the static fields. onDisable, onCommand and the chat, join and leave listener
 * all read those fields to build their request URLs. Each request is a POST that carries its data
 * in the query string, plus an id parameter when a channel is set, and it writes no body. The
 * listener is registered only when ServerToDiscord is true, but the start and stop requests go out
 * either way.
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
		FileConfiguration config = getConfig();
		/**
		 * Host:port sent as the ip parameter; it is null until onEnable runs and /gmipupdate
		 * rewrites it.
		 */
		public static String serverip = null;
		public static String Server2Disc = null;
		/**
		 * Channel id appended as &id= whenever it is non-null; set from the config at enable and
		 * by /gmsetlive_channelID, and read by every request here and in MyListener.
		 */
		public static String SendStuffToDiscord = null;
		/**
		 * Text sent by /discord; while it is null that command returns false.
		 */
		public static String DiscordInv = null;
		/**
		 * URL scheme for every request, including the listener's; it starts as http and onEnable
		 * switches it to https when SSL is true.
		 */
		public static String starturi = "http";
		
    @Override
    public void onEnable() {
        // Example: with no bound IP and port 25565 this yields ":25565", which the check below
        // turns into "localhost:25565".
        serverip = getServer().getIp() + ":" + getServer().getPort();
        
        // no bound IP configured: fall back to localhost
        if (serverip.equals(":" + getServer().getPort())){
        	serverip = "localhost:" + getServer().getPort();
        }
        
        getLogger().info("Game Manager plugin enabled on "+serverip);
        System.out.println("Game Manager plugin enabled");
        // addDefault followed by copyDefaults(true) and saveConfig writes any missing keys to the
        // config file and keeps values already set there.
        config.addDefault("channelID", false);
        config.addDefault("Log_channelID", false);
        config.addDefault("DiscordToServer", false);
        config.addDefault("ServerToDiscord", true);
        config.addDefault("SSL", false);
        config.addDefault("StartupMsg", "Server started");
        config.addDefault("EndMsg", "Server has stopped");
        config.addDefault("DiscordInvite", "https://discord.gg/your-invite");
        config.options().copyDefaults(true);
        saveConfig();
        if (config.getString("channelID")!= null){
        	SendStuffToDiscord = config.getString("channelID");
        }
        // Chat, join and leave forwarding is wired up only here, so turning ServerToDiscord off
        // stops the listener but not the start and stop requests.
        if (config.getBoolean("ServerToDiscord")){
        	Server2Disc = String.valueOf(config.getBoolean("ServerToDiscord"));
        	getServer().getPluginManager().registerEvents(new MyListener(), this);
        }
        // This has to come before the startup URL is built, or the first request would still use
        // http.
        if (config.getBoolean("SSL")){starturi = "https";}
        getLogger().info("Config channelID set to "+SendStuffToDiscord);
        if (config.getString("StartupMsg")!= null){
            String startMsg = config.getString("StartupMsg");
            	try {

        			// The start message is URL-encoded inside a JSON-looking value, so "Server
        			// started" is sent as start={"StartMsg":"Server+started"}.
        			String url = starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+serverip+"&start={\"StartMsg\":\""+URLEncoder.encode(startMsg, "UTF-8")+"\"}";
        			
        			if (SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(SendStuffToDiscord, "UTF-8");}
        			URL obj = new URL(url);
        			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        			con.setRequestMethod("POST");
        			con.setRequestProperty("User-Agent", "Mozilla/5.0");
        			con.setRequestProperty("Content-Type", "application/json");
        			con.setConnectTimeout(5000);
        			con.setReadTimeout(5000);
        			// Reading the response code is what sends the request, and it blocks onEnable
        			// until the relay answers or 5000 ms pass.
        			int responseCode = con.getResponseCode();
        			System.out.println("Response Code : " + responseCode);

        		} catch (MalformedURLException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        }
        if (config.getString("DiscordInvite")!= null){
            DiscordInv = config.getString("DiscordInvite");
        }
        
       
    }

    @Override
    public void onDisable() {
        getLogger().info("Game Manager plugin disabled");
        System.out.println("Game Manager plugin disabled");
        // Uses whatever onEnable or later commands left in the static fields, so a channel id set
        // by command is included; the 5000 ms timeouts limit how long shutdown can wait on the
        // relay.
        if (config.getString("EndMsg")!= null){
            String endMsg = config.getString("EndMsg");
            	try {

        			String url = starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+serverip+"&stop={\"EndMsg\":\""+URLEncoder.encode(endMsg, "UTF-8")+"\"}";
        			
        			if (SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(SendStuffToDiscord, "UTF-8");}
        			URL obj = new URL(url);
        			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        			con.setRequestMethod("POST");
        			con.setRequestProperty("User-Agent", "Mozilla/5.0");
        			con.setRequestProperty("Content-Type", "application/json");
        			con.setConnectTimeout(5000);
        			con.setReadTimeout(5000);
        			int responseCode = con.getResponseCode();
        			System.out.println("Response Code : " + responseCode);

        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        }
    }
    /**
     * Picks the branch by command name, ignoring case; returning false for an unmatched name, or
     * for /discord without an invite, makes Bukkit show the command's usage.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(command.getName().equalsIgnoreCase("gmcheck")) {
            sender.sendMessage("You ran /gmcheck! Now get da secret link > §ahttp://link.example/");
            getLogger().info(serverip);
            return true;
        }
        else if(command.getName().equalsIgnoreCase("gmrequest")) {
        	try {

    			// The test payload is fixed text already in encoded form, so it does not go
    			// through URLEncoder.
    			String url = starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+serverip+"&msg={\"player\":\"Data_test\",\"content\":\"This+is+a+test+request\"}";//obviously in json format
    			
    			if (SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(SendStuffToDiscord, "UTF-8");}
    			URL obj = new URL(url);
    			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
    			con.setRequestMethod("POST");
    			con.setRequestProperty("User-Agent", "Mozilla/5.0");
    			con.setRequestProperty("Content-Type", "application/json");
    			con.setConnectTimeout(5000);
    			con.setReadTimeout(5000);
    			int responseCode = con.getResponseCode();
    			System.out.println("Response Code : " + responseCode);
    			// Reported only when the relay answered; a failure is only printed.
    			sender.sendMessage("Sent!");

    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            getLogger().info(serverip);
            return true;
        }
        else if(command.getName().equalsIgnoreCase("gmipupdate")) {
        	//if else to check if it is default value for local host
            serverip = getServer().getIp() + ":" + getServer().getPort();
            
            if (serverip ==  " :" + getServer().getPort()){
            	serverip = "localhost:" + getServer().getPort();
            	getLogger().info("IP seems to be wrong");
            }
            else if("".equals(getServer().getIp())){
            	getLogger().info("IP seems to be wrong");
            	serverip = "localhost:" + getServer().getPort();
            }
            sender.sendMessage(serverip);
            getLogger().info(serverip);
            return true;
        }
        else if(command.getName().equalsIgnoreCase("gmsetlive_channelID")) {
         	// With no arguments only the usage is shown and nothing changes.
         	if (args == null || args.length == 0){
         		String usage = command.getUsage();
         		sender.sendMessage(usage+"\nDo /gmsetlivechat <ip> in your Discord server!");
         		return true;
         	}
         	else if(args != null && args[0] != null){
         		// Only the first argument is used; saving it to the config keeps it across
         		// restarts, and copying it to the static field makes every request from now on
         		// carry &id=.
         		config.set("channelID", args[0]);
         		config.options().copyDefaults(true);
         		saveConfig();
         		SendStuffToDiscord = args[0];
         		sender.sendMessage("ChannelID "+"should have been set to "+SendStuffToDiscord+"!");
         		return true;
        		}
        }
        else if(command.getName().equalsIgnoreCase("discord")) {
            if (DiscordInv == null)return false;
         	else if(DiscordInv != null){
         		sender.sendMessage(DiscordInv);
         		return true;
        		}
        }
		return false;

    
    }
}
