/*
 * Forwards player chat, join, kick and quit events to the relay as POST requests whose JSON
 * payload sits in the query string. Run as a thread, it also asks the relay once for messages
 * waiting to go from Discord to the server. Every URL is built from GameManager's static fields
 * (scheme, address, channel id), so their values at the moment of the event decide where and what
 * is sent. Chat is sent on the event's own thread. Join, kick and quit build the URL on the
 * calling thread and hand the request to a Bukkit async task.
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
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Serves both as the event listener GameManager registers and, as a second instance, as the thread
 * that polls the relay.
 */
public class MyListener extends Thread implements Listener {

/**
 * Static, so it holds the last connection opened by any instance.
 */
private static Socket s;

		/**
		 * LOWEST runs this before other handlers, so the text sent is the message as typed, before
		 * later handlers change it. The request is made on the chat event's thread, which for
		 * normal chat is not the main thread.
		 */
		@EventHandler(priority = EventPriority.LOWEST)
        	public void onPlayerChat1(AsyncPlayerChatEvent event) throws MalformedURLException, UnsupportedEncodingException{
            		// Message and name are URL-encoded, so "hi there" from Player1 becomes
            		// {"content":"hi+there","player":"Player1"} in the msg parameter.
            		String infod = "{\"content\":\"" + URLEncoder.encode(event.getMessage(), "UTF-8") + "\"," + "\"player\":\"" + URLEncoder.encode(event.getPlayer().getName(), "UTF-8") + '"' + "}";
            		String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&msg=" + infod;
            		if (GameManager.SendStuffToDiscord != null){
                		url = url + "&id=" + GameManager.SendStuffToDiscord;
            		}
        		try{
				URL obj = new URL(url);
        			HttpURLConnection con = (HttpURLConnection) obj.openConnection();
        				con.setRequestMethod("POST");
        				con.setRequestProperty("User-Agent", "Mozilla/5.0");
        				con.setRequestProperty("Content-Type", "application/json");
        				int responseCode = con.getResponseCode();
        				System.out.println("Response Code : " + responseCode);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Join runs on the main thread, so the request goes to a Bukkit async task and the server
		 * does not wait for the relay. HIGHEST sees the join message after most other handlers
		 * have set it. The player name is not encoded here.
		 */
		@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
        	public void onPlayerJoin1(PlayerJoinEvent event) throws UnsupportedEncodingException{
            		// Objects.toString sends a null join message as an empty string rather than
            		// the text null.
            		String infu = "{\"player\":\"" + event.getPlayer().getName() + "\"," + "\"Joinmsg\":\"" + URLEncoder.encode(Objects.toString(event.getJoinMessage(), ""), "UTF-8") + '"' + "}";
            		String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&join=" + infu;
            		if (GameManager.SendStuffToDiscord != null){
                		url = url + "&id=" + GameManager.SendStuffToDiscord;
            		}
			// Copied into a final local because the anonymous Runnable can only capture
			// effectively final variables, and url is reassigned above.
			final String request = url;
			// The task is owned by the plugin registered under the name GM and runs on a scheduler
			// worker thread.
			Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
				@Override
				public void run() {
					try{
						URL obj = new URL(request);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						con.setRequestProperty("User-Agent", "Mozilla/5.0");
						con.setRequestProperty("Content-Type", "application/json");
						int responseCode = con.getResponseCode();
						System.out.println("Response Code : " + responseCode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}


	/**
	 * Kicks go to the same leave parameter as quits, with the encoded kick reason added as
	 * kickmsg. LOWEST reads the leave message before other handlers adjust it.
	 */
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
		public void onPlayerLeave1(PlayerKickEvent event) throws UnsupportedEncodingException{
			String infl = "{\"player\":\"" + event.getPlayer().getName() + "\"," + "\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getLeaveMessage(), ""), "UTF-8") + '"' + ",\"kickmsg\":\"" + URLEncoder.encode(event.getReason(), "UTF-8") + '"' + "}";
			String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&leave=" + infl;
			if(GameManager.SendStuffToDiscord != null) {
				url = url + "&id="+ GameManager.SendStuffToDiscord;
			}
			final String request = url;
			Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
				@Override
				public void run() {
					try{
						URL obj = new URL(request);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						con.setRequestProperty("User-Agent", "Mozilla/5.0");
						con.setRequestProperty("Content-Type", "application/json");
						int responseCode = con.getResponseCode();
						System.out.println("Response Code : " + responseCode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	
	/**
	 * A kick in Bukkit is also followed by a quit event, so one kicked player can produce two
	 * leave requests.
	 */
	@EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
		public void onPlayerLeave2(PlayerQuitEvent event) throws UnsupportedEncodingException{
			String infl = "{\"player\":\"" + event.getPlayer().getName() + "\"," + "\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getQuitMessage(), ""), "UTF-8") + '"' + "}";
			String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&leave=" + infl;
			if(GameManager.SendStuffToDiscord != null){
				url = url + "&id="+ GameManager.SendStuffToDiscord;
			}
			final String request = url;
			Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
				@Override
				public void run() {
					try{
						URL obj = new URL(request);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						con.setRequestProperty("User-Agent", "Mozilla/5.0");
						con.setRequestProperty("Content-Type", "application/json");
						int responseCode = con.getResponseCode();
						System.out.println("Response Code : " + responseCode);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}

		// Started from onEnable on this thread of its own, so a silent relay cannot hold up the start
		@Override
		public void run() {
			// socketstuff uses no arguments, so null is passed.
			socketstuff(null);
		}

		// Discord-to-server polling: via the socket relay when enabled, otherwise one delayed HTTP request
		public void socketstuff(String[] args) {
		System.out.println("Socket stuff ?");
		// Nothing happens unless DiscordToServer was true at enable time. Both checks read fields
		// GameManager sets before starting this thread.
		if(GameManager.D2SSt != null){
			if(GameManager.SSocket != null){
				try {
					// Opens a plain TCP connection to the relay and reads exactly one line. There
					// is no loop, so one thread handles at most one notice.
					s = new Socket("relay-host.example", 8128);

					BufferedReader s_in =new BufferedReader(new InputStreamReader(s.getInputStream()));
					if (s_in.ready() == true){
						System.out.println(s_in.ready());
					}
					// readLine blocks until a line arrives. If the relay closes first it returns
					// null, data.equals then throws, and the catch below prints that as an init
					// error.
					String data = s_in.readLine();
					System.out.println("Data: " + data);
					// Only a line equal to the stored channel id triggers the fetch; any other
					// line is printed and ignored.
					if(data.equals(GameManager.SendStuffToDiscord)) {
						String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&gdmsgs=1";
						URL obj = new URL(url);
						HttpURLConnection con = (HttpURLConnection) obj.openConnection();
						con.setRequestMethod("POST");
						con.setRequestProperty("User-Agent", "Mozilla/5.0");
						con.setRequestProperty("Content-Type", "application/json");
						con.setConnectTimeout(5000);
						int responseCode = con.getResponseCode();
						System.out.println("Response Code : " + responseCode);
						// Prints the response body, the pending messages.
						Object tObj = new String(con.getInputStream().readAllBytes(), "UTF-8");
						System.out.println("Responding with " + tObj);
					}
				} catch (Exception e){
					System.out.println("init error: " + e);
				}
			} else {
				// Without the socket option, the same fetch runs on a Timer thread after 5000 ms.
				// Schedule with only a delay runs it once and does not repeat.
				new Timer().schedule(new TimerTask() {

					@Override
					public void run() {
						try {
							String url = GameManager.starturi + "://www.relay-host.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&gdmsgs=1";
							URL obj = new URL(url);
							HttpURLConnection con = (HttpURLConnection) obj.openConnection();
							con.setRequestMethod("POST");
							con.setRequestProperty("User-Agent", "Mozilla/5.0");
							con.setRequestProperty("Content-Type", "application/json");
							con.setConnectTimeout(5000);
							int responseCode = con.getResponseCode();
							System.out.println("Response Code : " + responseCode);
							Object tObj = new String(con.getInputStream().readAllBytes(), "UTF-8");
							System.out.println("Responding with " + tObj);
						} catch (Exception e) {
							System.out.println("init error: " + e);
						}
					}

				}, 5000);
			}
		}
	}

}
