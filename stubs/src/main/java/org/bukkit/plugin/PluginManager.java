// Stand-in for Bukkit's PluginManager: knows the one plugin, and passes events to its listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<Map.Entry<Listener, Method>>();
	private Plugin plugin;

	public Plugin getPlugin(String name) {
		return plugin != null && plugin.getName().equals(name) ? plugin : null;
	}

	public void enablePlugin(Plugin plugin) {
		this.plugin = plugin;
		plugin.onEnable();
	}

	public void disablePlugin(Plugin plugin) {
		plugin.onDisable();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(Map.entry(listener, method));
			}
		}
	}

	/**
	 * Calls the handlers that take this event, from LOWEST to MONITOR, leaving out those marked
	 * ignoreCancelled once it is cancelled. An exception in one handler is logged and the next runs.
	 */
	public void callEvent(Event event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Map.Entry<Listener, Method> handler : handlers) {
				Method method = handler.getValue();
				EventHandler settings = method.getAnnotation(EventHandler.class);
				if (settings.priority() != priority || !method.getParameterTypes()[0].isInstance(event)
						|| settings.ignoreCancelled() && event.isCancelled()) {
					continue;
				}
				try {
					method.invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					System.out.println("[SEVERE] Could not pass " + event.getClass().getSimpleName() + " to " + plugin.getName() + ": " + e.getCause());
				}
			}
		}
	}
}
