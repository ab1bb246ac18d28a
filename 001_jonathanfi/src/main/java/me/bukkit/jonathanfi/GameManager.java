/*
 * Bukkit plugin entry point: enabling logs the server address and registers the chat and join
 * listener, disabling logs shutdown, and the gmcheck command is answered here. Each lifecycle
 * message goes both to the plugin logger and to standard output.
 */
package me.bukkit.jonathanfi;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class GameManager extends JavaPlugin
{
        @Override
        public void onEnable()
        {
                getLogger().info("Game Manager plugin enabled on " + getServer().getIp() + ":" + getServer().getPort());
                System.out.println("Game Manager plugin enabled");
                // Registering ties the listener to this plugin instance; without this call neither
                // handler receives events.
                getServer().getPluginManager().registerEvents(new MyListener(),this);
        }

        @Override
        public void onDisable()
        {
                getLogger().info("Game Manager plugin disabled");
                System.out.println("Game Manager plugin disabled");
        }

        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
        {
                // Command names match ignoring case; any other command returns false, so Bukkit
                // shows that command's usage text.
                if (cmd.getName().equalsIgnoreCase("gmcheck"))
                {
                        sender.sendMessage("You ran /gmcheck! Now get da secret link > §ahttp://link.example/");
                        getLogger().info(getServer().getIp() + ":" + getServer().getPort());
                        return true;
                } else
                {
                        return false;
                }
        }

}
