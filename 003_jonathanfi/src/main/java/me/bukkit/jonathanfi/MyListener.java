/*
 * Reports chat, join, kick and quit events to the web API with one HTTP request per event, sent
 * from inside the event handler. Each handler builds a JSON-shaped text from the event's fields
 * and adds it as a query parameter named for the event kind (msg, join or leave). That parameter
 * goes onto a URL made from GameManager's static scheme, server address and optional id. The
 * handler then blocks until the response code arrives. GameManager's fields are read on every
 * event, so a change to them applies from the next event on.
 */
package me.bukkit.jonathanfi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Used when async is false in config.yml. Each handler sends its request to the API itself and
 * waits for the response code, for at most the configured timeout to connect and again to read.
 */
public class MyListener implements Listener{
    /**
     * LOWEST runs before other listeners, so the message is sent before they change or cancel it.
     * Cancelled chat is sent too, since ignoreCancelled is off.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat1 (AsyncPlayerChatEvent event) throws MalformedURLException, UnsupportedEncodingException {
        // Only the message and the name are URL-encoded, so "hi there" becomes "hi+there". The
        // quotes, braces and colons around them go into the query as written.
        String infod = "{\"content\":\"" + URLEncoder.encode(event.getMessage(), "UTF-8") + "\",\"player\":\"" + URLEncoder.encode(event.getPlayer().getName(), "UTF-8") + "\"}";
        // starturi supplies the scheme, so the same code serves http or https as configured.
        String url = GameManager.starturi + "://www.gamemanager-api.example/SBW/GM/API/?game=minecraft&ip=" + GameManager.serverip + "&msg=" + infod;
        // The id parameter is added only when SendStuffToDiscord is set. With null, the URL ends
        // at the msg parameter.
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
            // Both limits are in milliseconds, so a wait can last up to twice rtimeout.
            // HttpURLConnection treats 0 as no limit at all.
            con.setConnectTimeout(GameManager.rtimeout);
            con.setReadTimeout(GameManager.rtimeout);
            // Nothing is sent until this call: it connects, sends the request with an empty body,
            // since the data travels in the query, and waits for the status line.
            int responseCode = con.getResponseCode();
            System.out.println("Response Code : " + responseCode);

        } catch (IOException e) {
            // Any network failure, including a malformed URL, is printed here and the handler
            // returns. The event goes on unchanged.
            e.printStackTrace();
        }
    }
    /**
     * HIGHEST runs after most other listeners have set the join message, so the text sent is close
     * to the one players see.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerJoin1(PlayerJoinEvent event) throws UnsupportedEncodingException {
        // A null join message becomes "", which encodes to "". The player name is not URL-encoded
        // here, unlike in chat.
        String infu = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Joinmsg\":\"" + URLEncoder.encode(Objects.toString(event.getJoinMessage(), ""), "UTF-8") + "\"}";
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
            con.setReadTimeout(GameManager.rtimeout);
            int responseCode = con.getResponseCode();
            System.out.println("Response Code : " + responseCode);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * LOWEST with ignoreCancelled sends a kick only if no earlier handler has cancelled it. Those
     * at higher priorities run after the request.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerLeave1(PlayerKickEvent event) throws UnsupportedEncodingException {
        // kickmsg is what marks a kick apart from a quit, since both use the leave parameter.
        String infl = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getLeaveMessage(), ""), "UTF-8") + "\",\"kickmsg\":\"" + URLEncoder.encode(event.getReason(),"UTF-8") + "\"}";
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
            con.setReadTimeout(GameManager.rtimeout);
            int responseCode = con.getResponseCode();
            System.out.println("Response Code : " + responseCode);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerLeave2(PlayerQuitEvent event) throws UnsupportedEncodingException {
        // A null quit message becomes an empty Leavemsg, so a silent quit is still reported.
        String infl = "{\"player\":\"" + event.getPlayer().getName() + "\",\"Leavemsg\":\"" + URLEncoder.encode(Objects.toString(event.getQuitMessage(), ""), "UTF-8") + "\"}";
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
            con.setReadTimeout(GameManager.rtimeout);
            // Join, kick and quit handlers run on the thread that fires the event, so that thread
            // waits here for the API.
            int responseCode = con.getResponseCode();
            System.out.println("Response Code : " + responseCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
