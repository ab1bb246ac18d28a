/*
 * Turns Bukkit player events into relay requests: a JSON-looking value with the player name and
 * text goes into a query parameter named for the event (msg, join or leave), next to the ip from
 * GameManager.serverip and, when one is set, the channel id. Every URL uses GameManager.starturi,
 * so it depends on GameManager.onEnable having filled those static fields first.
 */
package me.bukkit.jonathanfi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Forwards chat, join, kick and quit to the relay. Each event sends one POST and waits for the
 * response code: chat on its own thread, join, kick and quit in a Bukkit async task, so the server
 * thread does not wait on the relay.
 */
public class MyListener implements Listener {
	
	/**
	 * LOWEST priority runs first, so the text sent is the message before other listeners change
	 * it, and it is sent even if a later listener cancels the chat; no timeouts are set, so the
	 * event's thread waits as long as the connection does.
	 */
	@EventHandler(priority= EventPriority.LOWEST)
	public void onPlayerChat1(AsyncPlayerChatEvent event) throws MalformedURLException, UnsupportedEncodingException{
		// Example: player Steve saying "hi there" yields {"content":"hi+there","player":"Steve"}.
		String infod = "{"+"\"content\":"+"\""+URLEncoder.encode(event.getMessage(),"UTF-8")+"\""+","+"\"player\":"+"\""+URLEncoder.encode(event.getPlayer().getName(),"UTF-8")+"\""+"}";
		String url = GameManager.starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+GameManager.serverip+"&msg="+infod;//obviously in json format
		
		if (GameManager.SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(GameManager.SendStuffToDiscord,"UTF-8");}
		try {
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
	 * HIGHEST priority runs after most other listeners, so the join message sent includes their
	 * changes.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true) //join
	public void onPlayerJoin1(PlayerJoinEvent event) throws UnsupportedEncodingException {
		// Objects.toString turns a null join message into an empty string, because
		// URLEncoder.encode throws on null.
		String infu = "{"+"\"player\":"+"\""+event.getPlayer().getName()+"\""+","+"\"Joinmsg\":"+"\""+URLEncoder.encode(Objects.toString(event.getJoinMessage(), ""),"UTF-8")+"\""+"}";
		String url = GameManager.starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+GameManager.serverip+"&join="+infu;//obviously in json format
		
		if (GameManager.SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(GameManager.SendStuffToDiscord,"UTF-8");}
		// Copied to a final local because the anonymous Runnable can only capture an effectively
		// final variable, and url is reassigned above.
		final String request = url;
		// The task is scheduled under the plugin found by the name GM, and the network wait
		// happens off the server thread.
		Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
			@Override
			public void run() {
				try {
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
	 * Runs when a player is kicked, before they quit; LOWEST priority sees the leave message and
	 * reason before other listeners change them. A kicked player then also reaches onPlayerLeave2,
	 * so the relay can receive two leave requests.
	 */
	@EventHandler(priority=EventPriority.LOWEST,ignoreCancelled=true) //leave
	public void onPlayerLeave1(PlayerKickEvent event) throws UnsupportedEncodingException {
		// Same shape as the quit payload, plus kickmsg holding the encoded kick reason.
		String infl = "{"+"\"player\":"+"\""+event.getPlayer().getName()+"\""+","+"\"Leavemsg\":"+"\""+URLEncoder.encode(Objects.toString(event.getLeaveMessage(), ""),"UTF-8")+"\""+","+"\"kickmsg\":"+"\""+URLEncoder.encode(event.getReason(),"UTF-8")+"\""+"}";
		String url = GameManager.starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+GameManager.serverip+"&leave="+infl;//obviously in json format
		
		if (GameManager.SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(GameManager.SendStuffToDiscord,"UTF-8");}
		final String request = url;
		Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
			@Override
			public void run() {
				try {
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
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled = true)//leave
	public void onPlayerLeave2(PlayerQuitEvent event) throws UnsupportedEncodingException {
		// A null quit message becomes an empty string before encoding, as in the join handler.
		String infl = "{"+"\"player\":"+"\""+event.getPlayer().getName()+"\""+","+"\"Leavemsg\":"+"\""+URLEncoder.encode(Objects.toString(event.getQuitMessage(), ""),"UTF-8")+"\""+"}";
		String url = GameManager.starturi + "://www.relay-api.example/SBW/GM/API/?game=minecraft&ip="+GameManager.serverip+"&leave="+infl;//obviously in json format
		
		if (GameManager.SendStuffToDiscord != null){url = url + "&id="+URLEncoder.encode(GameManager.SendStuffToDiscord,"UTF-8");}
		final String request = url;
		Bukkit.getScheduler().runTaskAsynchronously(Bukkit.getServer().getPluginManager().getPlugin("GM"), new Runnable() {
			@Override
			public void run() {
				try {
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
}
