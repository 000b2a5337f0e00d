// Stand-in for the Bukkit API (stubs/, see README): the loaded plug-ins and their event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Handler> handlers = new ArrayList<>();

	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;

		Handler(Plugin plugin, Listener listener, Method method) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
		}
	}

	/** Adds the plug-in and enables it; a failing onEnable is reported. */
	public void enablePlugin(JavaPlugin plugin) {
		plugins.put(plugin.getDescription().getName(), plugin);
		try {
			// Runs onEnable again on an already enabled plug-in; Bukkit skips an enabled one.
			plugin.setEnabled(true);
		} catch (Throwable t) {
			System.err.println("Error occurred while enabling " + plugin.getDescription().getName());
			t.printStackTrace();
		}
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public List<JavaPlugin> getPlugins() {
		return new ArrayList<>(plugins.values());
	}

	/** Calls onDisable once and drops the plug-in's handlers and tasks; a failing onDisable is reported. */
	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			try {
				((JavaPlugin) plugin).setEnabled(false);
			} catch (Throwable t) {
				System.err.println("Error occurred while disabling " + plugin.getDescription().getName());
				t.printStackTrace();
			}
			handlers.removeIf(h -> h.plugin == plugin);
			Bukkit.getScheduler().cancelTasks(plugin);
		}
	}

	/** Registers every @EventHandler method of the listener, static ones too, in name order. */
	public void registerEvents(Listener listener, Plugin plugin) {
		Method[] methods = listener.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods)
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
				handlers.add(new Handler(plugin, listener, m));
	}

	/**
	 * Hands the event to every handler whose parameter it fits, lower priorities first and otherwise in
	 * registration order, skipping a cancelled event for handlers that ignore those; a failing handler
	 * is reported.
	 */
	public void callEvent(Event event) {
		List<Handler> ordered = new ArrayList<>(handlers);
		ordered.sort(Comparator.comparing(h -> h.method.getAnnotation(EventHandler.class).priority()));
		for (Handler h : ordered) {
			// Here a handler for any supertype gets the event; Bukkit refuses handlers for events
			// without a handler list.
			if (!h.method.getParameterTypes()[0].isInstance(event)
					|| event.isCancelled() && h.method.getAnnotation(EventHandler.class).ignoreCancelled())
				continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				System.err.println("Could not pass " + event.getClass().getSimpleName() + " to "
						+ h.plugin.getDescription().getName());
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
