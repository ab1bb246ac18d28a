/*
 * Bukkit plugin entry point that loads config.yml into public static fields and reports the
 * server's start and stop to a remote HTTP API. onEnable works out the server's host:port and
 * fills in config defaults. It then registers at most one listener for player events, sends a
 * start notice, and may call MyAsyncListener.socketstuff(). The static fields are the state shared
 * with the listeners, which read them from other threads when they build their own request URLs.
 * onDisable sends a stop notice, and onCommand serves the player and operator commands, one of
 * which changes the channel ID at runtime.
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

public class GameManager extends JavaPlugin{
    /**
     * Fetched once when the plugin object is built; onEnable's defaults and the channel command's
     * set both go through this instance before saveConfig() writes it.
     */
    FileConfiguration config = this.getConfig();
    /**
     * Host and port of this server, sent as the ip parameter of every API call; set in onEnable
     * and rewritten by /gmipupdate.
     */
    public static String serverip = null;
    /**
     * Holds "true" once ServerToDiscord is enabled, since String.valueOf turns the boolean into
     * its text; otherwise it stays null.
     */
    public static String Server2Disc = null;
    /**
     * Channel ID appended as the id parameter, and requests leave it out while this is null; set
     * from config in onEnable and by /gmsetlive_channelID.
     */
    public static String SendStuffToDiscord = null;
    public static String DiscordInv = null;
    /**
     * URL scheme for every API request; onEnable switches it to https when SSL is true.
     */
    public static String starturi = "http";
    /**
     * Set only when Socket is true; socketstuff() takes the socket path when this is non-null and
     * the one-shot timer path otherwise.
     */
    public static String SSocket = null;
    /**
     * True when DiscordToServer is enabled; socketstuff() does nothing while it is false, and
     * onDisable clears it.
     */
    public static boolean D2SSt = false;
    /**
     * Connect and read timeout in milliseconds. It stays 2000 unless config sets a non-zero
     * timeout, and onEnable reads that setting last.
     */
    public static int rtimeout = 2000;
	@Override
	public void onEnable(){
        // getIp() gives an empty string when no address is configured, which leaves ':' followed
        // by the port; the check below replaces that, so port 25565 yields localhost:25565.
        serverip = getServer().getIp() + ":" + getServer().getPort();
        if (serverip.equals(":" + getServer().getPort())){
            serverip = "localhost:" + getServer().getPort();
        }
        this.getLogger().info("Game Manager plugin enabled on " + serverip);
		System.out.println("Game Manager plugin enabled");
        // copyDefaults(true) followed by saveConfig() writes any missing keys into config.yml, so
        // a first run creates the file with these values while settings already present are kept.
        config.addDefault("channelID", false);
        config.addDefault("Log_channelID", false);
        config.addDefault("ServerToDiscord", true);
        config.addDefault("DiscordToServer", false);
        config.addDefault("Socket", false);
        config.addDefault("SSL", false);
        config.addDefault("StartupMsg", "Server started");
        config.addDefault("EndMsg", "Server has stopped");
        config.addDefault("DiscordInvite", "https://discord.gg/examplecode");
        // With this default, rtimeout becomes 5000 at the end of onEnable, after the start notice
        // has already used 2000.
        config.addDefault("timeout", 5000);
        config.addDefault("async", false);
        config.options().copyDefaults(true);
        saveConfig();
        //setup
        if (config.getString("channelID") != null){
            SendStuffToDiscord = config.getString("channelID");
        }
		// Only one listener type is registered: the async setting selects MyAsyncListener,
		// otherwise MyListener. With ServerToDiscord false, neither is registered and no player
		// events are sent.
		if (config.getBoolean("ServerToDiscord")){
			Server2Disc = String.valueOf(config.getBoolean("ServerToDiscord"));
			if (config.getBoolean("async")){
				getLogger().info("Running Async");
				getServer().getPluginManager().registerEvents(new MyAsyncListener(), this);
			}else{
				getLogger().info("Running Sync");
				getServer().getPluginManager().registerEvents(new MyListener(), this);
			}
		}
        if (config.getBoolean("SSL")){
            starturi = "https";
		}
        this.getLogger().info("Config channelID set to " + SendStuffToDiscord + "\nDo /set-livechat with bot on discord");
        if (config.getString("StartupMsg") != null){
            String startMsg = config.getString("StartupMsg");
            try {
                // use a try-catch to deal with errors
                String url = starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&start={\"StartMsg\":\"" + URLEncoder.encode(startMsg, "UTF-8") + "\"}";
                if (SendStuffToDiscord != null){
                    url = url + "&id=" + SendStuffToDiscord;
                }
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                //optional default is GET
                con.setRequestMethod("POST");

                //add request header
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                con.setRequestProperty("Content-Type", "application/json");
                con.setConnectTimeout(rtimeout);
                con.setReadTimeout(rtimeout);
                // getResponseCode() is what opens the connection and sends the request. It runs on
                // the server thread, so enabling waits until the API answers or fails, for at most
                // rtimeout to connect and rtimeout to read.
                int responseCode = con.getResponseCode();
                // Any HTTP status counts as done; only I/O failures reach the catch blocks, which
                // print the trace and let enabling carry on.
                System.out.println("Response Code : " + responseCode);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (config.getString("DiscordInvite") != null){
            DiscordInv = config.getString("DiscordInvite");
        }
        if(config.getBoolean("Socket")) {
            SSocket = config.getString("Socket");
        }
        if(config.getBoolean("DiscordToServer")){
            getLogger().warning("The DiscordToServer is in beta!");
            // D2SSt is set before MyAsyncListener.socketstuff() is called.
            D2SSt = config.getBoolean("DiscordToServer");
            // socketstuff() reads SSocket, SendStuffToDiscord and serverip, and all of them are
            // already set at this point.
            MyAsyncListener.socketstuff();
        }
        // A timeout of 0 in config is skipped, so rtimeout keeps its value instead of becoming 0,
        // which HttpURLConnection treats as an unlimited wait.
        if (config.getInt("timeout") != 0){
            rtimeout = config.getInt("timeout");
        }
	}
  	@Override
	public void onDisable(){
        getLogger().info("Game Manager plugin disabled");
		System.out.println("Game Manager plugin disabled");
        // Clearing the flag makes any later socketstuff() call do nothing; a socket task already
        // running does not check it again.
        D2SSt = false;
        if (config.getString("EndMsg") != null){
            String endMsg = config.getString("EndMsg");
            try {
                // use a try-catch to deal with errors
                String url = starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&stop={\"EndMsg\":\"" + URLEncoder.encode(endMsg, "UTF-8") + "\"}";
                if (SendStuffToDiscord != null){
                    url = url + "&id=" + SendStuffToDiscord;
                }
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                //optional default is GET
                con.setRequestMethod("POST");

                //add request header
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                con.setRequestProperty("Content-Type", "application/json");
                // Connecting and reading the response are each bounded by rtimeout.
                con.setConnectTimeout(rtimeout);
                con.setReadTimeout(rtimeout);
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      // Commands are matched by name, ignoring case; a branch that does not return falls through
      // to the final return false, which makes Bukkit show the command's usage.
      if (command.getName().equalsIgnoreCase("gmcheck")){
			sender.sendMessage("You ran /gmcheck! Now get da secret link > " + "§ahttp://links.example/");
			this.getLogger().info(serverip);
			return true;
		}
      if (command.getName().equalsIgnoreCase("gmrequest")){
            try {
                // use a try-catch to deal with errors
                String url = starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + serverip + "&msg={\"player\":\"Data_test\",\"content\":\"This+is+a+test+request\"}";
                if (SendStuffToDiscord != null){
                    url = url + "&id=" + SendStuffToDiscord;
                }
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();

                //optional default is GET
                con.setRequestMethod("POST");

                //add request header
                con.setRequestProperty("User-Agent", "Mozilla/5.0");
                con.setRequestProperty("Content-Type", "application/json");
                con.setConnectTimeout(rtimeout);
                con.setReadTimeout(rtimeout);
                int responseCode = con.getResponseCode();
                System.out.println("Response Code : " + responseCode);
                // Reached for any status code; an I/O failure skips this reply and only prints the
                // trace.
                sender.sendMessage("Sent!");

            } catch (IOException e) {
                e.printStackTrace();
            }

            this.getLogger().info(serverip);
            return true;
        }
        if (command.getName().equalsIgnoreCase("gmipupdate")){
            // Recomputes the address the same way as onEnable, so it can be corrected at runtime;
            // the empty-IP case is caught by the else-if and replaced with localhost.
            serverip = getServer().getIp() + ":" + getServer().getPort();
            if (serverip.equals(" :" + getServer().getPort())){
                serverip = "localhost:" + getServer().getPort();
                getLogger().info("IP seems to be wrong");
            }else if("".equals(getServer().getIp())){
                getLogger().info("IP seems to be wrong");
                serverip = "localhost:" + getServer().getPort();
            }
            sender.sendMessage(serverip);
            this.getLogger().info(serverip);
            return true;
        }
        if(command.getName().equalsIgnoreCase("gmsetlive_channelID")){
            // With no argument, the player gets the command's usage text, if one is defined, plus
            // the Discord hint.
            if (args == null || args.length == 0){
                String usg = command.getUsage();
                if (usg != null){
                    sender.sendMessage(usg + "\nDo /gmsetlivechat <ip> in your Discord server!");
                }else{
                    sender.sendMessage("Do /gmsetlivechat <ip> in your Discord server!");
                }
                return true;
            }if (args != null){
                if(args[0] != null){
                    // Only the first argument is used. It is saved to config so it survives
                    // restarts, and copied into the static field so later requests add it as id
                    // right away.
                    config.set("channelID", args[0]);
                    config.options().copyDefaults(true);
                    saveConfig();
                    SendStuffToDiscord = args[0];
                    sender.sendMessage("ChannelID should have been set to "+SendStuffToDiscord+"! Make sure you did /set-livechat <ip:port> in that channel.");
                    return true;
                }
            }
        }
        if(command.getName().equalsIgnoreCase("discord")) {
            // With no invite loaded, nothing is sent here and the command ends at return false.
            if (DiscordInv != null) {
                sender.sendMessage(DiscordInv);
                return true;
            }
        }
        if(command.getName().equalsIgnoreCase("gmhelp")){
            String helpmsg = "§cGame Manager\n§6Coded by plugindev\n§r\n§b/discord §r-- Get discord invite";
            // Operators also see the channel command line; everyone else gets the base text.
            if (sender.isOp()){
                helpmsg = helpmsg + "\n§a/gmsetlive_channelID §r-- Set Discord channelID";
            }
            sender.sendMessage(helpmsg);
            return true;
        }
		return false;
        }
}
