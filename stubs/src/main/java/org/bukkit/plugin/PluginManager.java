// Bukkit API stand-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) { listeners.put(listener, plugin); }
	/**
	 * Only clears the flag; unlike Bukkit, it never calls onDisable.
	 */
	public void disablePlugin(Plugin plugin) { ((JavaPlugin) plugin).enabled = false; }

	public void callEvent(Event event) throws ReflectiveOperationException {
		for (Map.Entry<Listener, Plugin> listener : listeners.entrySet())
			if (listener.getValue().isEnabled())
				for (Method method : listener.getKey().getClass().getMethods())
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener.getKey(), event);
	}
}
