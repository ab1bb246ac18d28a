/*
 * Prints each chat message and join message to standard output as a one-line record of player name
 * and text.
 */
package me.bukkit.jonathanfi;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class MyListener implements Listener 
{
        /**
         * LOWEST priority runs first, so the text is printed before other handlers change it.
         */
        @EventHandler(priority = EventPriority.LOWEST)
        public void onPlayerChat1(AsyncPlayerChatEvent e){
                System.out.println("{\"player\"=\"" + e.getPlayer().getName() + "\",\"msg\"=\"" + e.getMessage() + "\"}");
        }
        
        /**
         * HIGHEST runs after lower priorities, so their edits to the join message appear.
         */
        @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
        public void onPlayerJoin1(PlayerJoinEvent e){
                System.out.println("{\"player\"=\"" + e.getPlayer().getName() + "\",\"Joinmsg\"=\"" + e.getJoinMessage() + "\"}");
        }
  
}
