/*
 * Forwards player chat, join, kick and quit events to the remote HTTP API without blocking the
 * thread that fires the event. Each handler turns event data into a small JSON-like string on the
 * event's own thread. It then schedules a Bukkit async task under the plugin named GM, which POSTs
 * that string as a query parameter. The scheme, server address, channel ID and timeout come from
 * GameManager's static fields when the task runs. socketstuff(), called from GameManager.onEnable,
 * fetches messages from the API either over a raw socket or by one delayed poll.
 */
package me.bukkit.jonathanfi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.TimerTask;
import java.util.Timer;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MyAsyncListener extends Thread implements Listener{
	/**
	 * Socket opened by socketstuff(); it is static, so a second call would replace the reference.
	 */
	private static Socket s;
    public MyAsyncListener(){

    }
    /**
     * LOWEST runs before handlers at other priorities, so the text is taken before they change it,
     * and without ignoreCancelled it is sent even for cancelled chat.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat1 (AsyncPlayerChatEvent event) throws MalformedURLException, UnsupportedEncodingException {
        // Message and player name are URL-encoded here, so a space becomes +, and the result is
        // final so the anonymous Runnable can capture it.
        final String infod = "{\"content\":\"" + URLEncoder.encode(event.getMessage(), "UTF-8") + "\",\"player\":\"" + URLEncoder.encode(event.getPlayer().getName(), "UTF-8") + "\"}";
        // getPlugin("GM") looks the plugin up by its registered name; the task runs on a scheduler
        // worker thread, so a slow API does not hold up chat.
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
            @Override
            public void run() {
                String url;
                // The static fields are read when the task runs, so a channel ID set before then
                // is picked up.
                url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&msg=" + infod;
                if (GameManager.SendStuffToDiscord != null){
                    url = url + "&id=" + GameManager.SendStuffToDiscord;
                }
                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    //optional default is GET
                    con.setRequestMethod("POST");

                    //add request header
                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setRequestProperty("Content-Type", "application/json");
                    // Only connecting is bounded by rtimeout; getResponseCode() then waits for the
                    // reply on this worker thread.
                    con.setConnectTimeout(GameManager.rtimeout);
                    int responseCode = con.getResponseCode();
                    System.out.println("Response Code : " + responseCode);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * HIGHEST runs after the LOWEST through HIGH handlers, so the join message includes edits made
     * at those priorities.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerJoin1(PlayerJoinEvent event) throws UnsupportedEncodingException {
        // A null join message becomes an empty string through Objects.toString before encoding,
        // because URLEncoder.encode does not accept null.
        final String infu = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Joinmsg\":\"" + URLEncoder.encode(Objects.toString(event.getJoinMessage(), ""), "UTF-8") + "\"}";
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
            @Override
            public void run() {
                String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&join=" + infu;
                if (GameManager.SendStuffToDiscord != null){
                    url = url + "&id=" + GameManager.SendStuffToDiscord;
                }
                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    //optional default is GET
                    con.setRequestMethod("POST");
                    //add request header
                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.setConnectTimeout(GameManager.rtimeout);
                    int responseCode = con.getResponseCode();
                    System.out.println("Response Code : " + responseCode);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerLeave1(PlayerKickEvent event) throws UnsupportedEncodingException {
        // The kick reason is sent as kickmsg alongside the leave message, both URL-encoded.
        final String infl = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getLeaveMessage(), ""), "UTF-8") + "\",\"kickmsg\":\"" + URLEncoder.encode(event.getReason(),"UTF-8") + "\"}";
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
            @Override
            public void run() {
                // Uses the same leave parameter as the quit handler below, so the API tells the
                // two apart only by the extra kickmsg field.
                String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&leave=" + infl;
                if (GameManager.SendStuffToDiscord != null){
                    url = url + "&id=" + GameManager.SendStuffToDiscord;
                }
                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    //optional default is GET
                    con.setRequestMethod("POST");
                    //add request header
                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.setConnectTimeout(GameManager.rtimeout);
                    int responseCode = con.getResponseCode();
                    System.out.println("Response Code : " + responseCode);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerLeave2(PlayerQuitEvent event) throws UnsupportedEncodingException {
        // A null quit message becomes an empty string, as in the join handler.
        final String infl = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getQuitMessage(), ""), "UTF-8") + "\"}";
        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
            @Override
            public void run() {
                String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&leave=" + infl;
                if (GameManager.SendStuffToDiscord != null){
                    url = url + "&id=" + GameManager.SendStuffToDiscord;
                }
                try {
                    URL obj = new URL(url);
                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                    //optional default is GET
                    con.setRequestMethod("POST");
                    //add request header
                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                    con.setRequestProperty("Content-Type", "application/json");
                    con.setConnectTimeout(GameManager.rtimeout);
                    int responseCode = con.getResponseCode();
                    System.out.println("Response Code : " + responseCode);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
	/**
	 * Does nothing unless GameManager.D2SSt is true. With SSocket set, it connects once and
	 * listens; otherwise it asks the API for pending messages once, five seconds later. Both paths
	 * print the reply to the console and do nothing with it in game.
	 */
	public static void socketstuff(){
        if (GameManager.D2SSt){
            if (GameManager.SSocket != null){
                Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            System.out.println("Trying - if not working go to config.yml and set socket to false");
                            // Port 3000 on the API host; setSoTimeout makes each readLine give up
                            // after 5000 ms of silence, which throws and ends this task through
                            // the catch below.
                            s = new Socket("gamemanager-api.example", 3000);
                            s.setSoTimeout(5000);
                            BufferedReader s_in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                            String data = "";
                            // Each line read is logged; readLine returning null means the other
                            // end closed the stream, which ends the loop and the task.
                            while ((data = s_in.readLine()) != null) {
                                System.out.println("Data: " + data);
                                // A line equal to this server's channel ID triggers one fetch;
                                // while the channel ID is null, no line matches.
                                if (data.equals(GameManager.SendStuffToDiscord)) {
                                    // Unlike the event requests, this URL carries no id parameter
                                    // and uses a fixed 5000 ms connect timeout.
                                    String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&gdmsgs=1";
                                    URL obj = new URL(url);
                                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                    //optional default is GET
                                    con.setRequestMethod("POST");
                                    //add request header
                                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                                    con.setRequestProperty("Content-Type", "application/json");
                                    con.setConnectTimeout(5000);
                                    // For error statuses such as 404, getInputStream below throws,
                                    // and the catch prints init error.
                                    int responseCode = con.getResponseCode();
                                    System.out.println("Response Code : " + responseCode);
                                    // Prints the response body, the pending messages.
                                    Object tObj = new String(con.getInputStream().readAllBytes(), "UTF-8");
                                    System.out.println("Responding with " + tObj);
                                }
                            }
                        } catch (Exception e) {
                            System.out.println("init error: " + e);
                        }
                    }
                });
            }else{
                // Timer.schedule with a single delay runs the task once, 5000 ms after this call;
                // the timer thread only hands the request on to a Bukkit async task.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Same fetch as the socket path, but made just once and
                                    // without waiting for a matching line.
                                    String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&gdmsgs=1";
                                    URL obj = new URL(url);
                                    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                                    //optional default is GET
                                    con.setRequestMethod("POST");
                                    //add request header
                                    con.setRequestProperty("User-Agent", "Mozilla/5.0");
                                    con.setRequestProperty("Content-Type", "application/json");
                                    con.setConnectTimeout(5000);
                                    int responseCode = con.getResponseCode();
                                    System.out.println("Response Code : " + responseCode);
                                    // Prints the response body, the pending messages.
                                    Object tObj = new String(con.getInputStream().readAllBytes(), "UTF-8");
                                    System.out.println("Responding with " + tObj);
                                }catch(Exception e){
                                    System.out.println("init error: " + e);
                                }
                            }
                        });
                    }
                }, 5000);
            }
        }
    }
}
