// Stand-in for the Bukkit API (not the real thing): every registered @EventHandler method, of all
// plug-ins and for all events, kept in the order of their priorities.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public final class HandlerList {
	private static final List<Handler> handlers = new ArrayList<>();

	private HandlerList() { }

	public static synchronized void register(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null || method.getParameterCount() != 1) continue;
			// the listener's class may be package-private
			method.setAccessible(true);
			handlers.add(new Handler(plugin, listener, method, annotation.priority()));
		}
		handlers.sort(Comparator.comparing(handler -> handler.priority));
	}

	public static synchronized void unregisterAll(Plugin plugin) {
		handlers.removeIf(handler -> handler.plugin == plugin);
	}

	/** Calls each handler that takes this kind of event; one that throws is logged and the rest still run. */
	public static void call(Object event) {
		List<Handler> current;
		synchronized (HandlerList.class) {
			current = new ArrayList<>(handlers);
		}
		for (Handler handler : current) {
			if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
			try {
				handler.method.invoke(handler.listener, event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				handler.plugin.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.listener.getClass().getName(), cause);
			}
		}
	}

	private static final class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventPriority priority;

		Handler(Plugin plugin, Listener listener, Method method, EventPriority priority) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.priority = priority;
		}
	}
}
