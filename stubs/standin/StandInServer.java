// Stand-in for a Minecraft server, not the real one: an in-memory host that loads the plug-in and runs its worlds, tasks, events and commands.
package standin;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, BukkitScheduler, PluginManager, ConsoleCommandSender {
	private final File folder;
	private final Logger logger = Logger.getAnonymousLogger();
	private final Map<String, StandInWorld> worlds = new LinkedHashMap<String, StandInWorld>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<Integer, long[]> taskTimes = new LinkedHashMap<Integer, long[]>(); // id -> next run, period
	private final Map<Integer, Runnable> tasks = new HashMap<Integer, Runnable>();
	private final Map<Class<?>, List<Object[]>> handlers = new HashMap<Class<?>, List<Object[]>>(); // listener, method, priority
	public final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private long currentTick = 0;
	private int lastTaskId = 0;

	/** The server runs in folder: plug-ins get folder/plugins/<name>/. */
	public StandInServer(File folder) {
		this.folder = folder;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) { System.out.println("[" + record.getLevel() + "] " + record.getMessage().replaceAll("\u00a7.", "")); }

			public void flush() { System.out.flush(); }

			public void close() {}
		});
		Bukkit.setServer(this);
	}

	public World getWorld(String name) { return worlds.get(name); }

	public World createWorld(WorldCreator creator) {
		if (!worlds.containsKey(creator.name())) {
			logger.info("Preparing level \"" + creator.name() + "\"");
			worlds.put(creator.name(), new StandInWorld(this, creator));
		}
		return worlds.get(creator.name());
	}

	/** A player at the world's spawn with a watch in hand. */
	public StandInPlayer addPlayer(String name, World world) {
		StandInPlayer player = new StandInPlayer(name, (StandInWorld) world);
		player.hand = new ItemStack(Material.WATCH);
		((StandInWorld) world).entities.add(player);
		logger.info(name + " joined the game");
		return player;
	}

	public BukkitScheduler getScheduler() { return this; }

	public PluginManager getPluginManager() { return this; }

	public ConsoleCommandSender getConsoleSender() { return this; }

	public Logger getLogger() { return logger; }

	public PluginCommand getPluginCommand(String name) { return commands.get(name); }

	public void sendMessage(String message) { logger.info(message); }

	/** Loads every plug-in whose plugin.yml is on the classpath, then enables it. */
	public void enablePlugins() throws Exception {
		Enumeration<URL> urls = getClass().getClassLoader().getResources("plugin.yml");
		while (urls.hasMoreElements()) {
			PluginDescriptionFile description = new PluginDescriptionFile(urls.nextElement().openStream());
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
			// Only usage is read; aliases, permission and description from plugin.yml are ignored,
			// unlike a server.
			for (Map.Entry<String, Map<String, Object>> c : description.getCommands().entrySet())
				commands.put(c.getKey(), new PluginCommand((String) c.getValue().get("usage")));
			plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
			logger.info("Enabling " + description.getName() + " v" + description.getVersion());
			plugin.onEnable();
			plugins.add(plugin);
		}
	}

	/** Disables the plug-ins and drops their tasks, as a server does on stop. */
	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			logger.info("Disabling " + plugin.getDescription().getName());
			plugin.onDisable();
		}
		// Event handlers stay registered after this; Bukkit unregisters a disabled plug-in's
		// listeners.
		plugins.clear();
		taskTimes.clear();
		tasks.clear();
	}

	/** Runs a console or player command line such as "apoc start world". */
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		return command.execute(sender, words[0], args);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		taskTimes.put(++lastTaskId, new long[] { currentTick + Math.max(1, delay), Math.max(1, period) });
		tasks.put(lastTaskId, task);
		return lastTaskId;
	}

	public void cancelTask(int taskId) {
		taskTimes.remove(taskId);
		tasks.remove(taskId);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found; Bukkit also registers non-public handler methods declared
		// in the listener class.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if (handler == null || method.getParameterTypes().length != 1) continue;
			List<Object[]> list = handlers.get(method.getParameterTypes()[0]);
			if (list == null) {
				new HandlerList();
				handlers.put(method.getParameterTypes()[0], list = new ArrayList<Object[]>());
			}
			list.add(new Object[] { listener, method, handler.priority() });
			Collections.sort(list, (a, b) -> ((EventPriority) a[2]).compareTo((EventPriority) b[2]));
		}
	}

	/** Calls the handlers of exactly this event type, lowest priority first. */
	public void callEvent(Event event) {
		List<Object[]> list = handlers.get(event.getClass());
		if (list == null) return;
		for (Object[] h : list) {
			try {
				((Method) h[1]).invoke(h[0], event);
			} catch (InvocationTargetException e) {
				// A handler's exception stops the remaining handlers and reaches the caller;
				// Bukkit logs it and goes on with the next handler.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** One server tick: the worlds' time and entities, then the tasks that are due. */
	public void tick() {
		currentTick++;
		for (StandInWorld world : worlds.values())
			world.tick();
		for (Integer id : new ArrayList<Integer>(taskTimes.keySet())) {
			long[] times = taskTimes.get(id);
			if (times == null || times[0] > currentTick) continue;
			times[0] += times[1];
			// A task's exception ends the tick and reaches the caller; Bukkit's scheduler logs it
			// and keeps running other tasks.
			tasks.get(id).run();
		}
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++)
			tick();
	}

	/** Ticks at the normal 20 ticks a second. */
	public void tickInRealTime(int ticks) throws InterruptedException {
		long next = System.nanoTime();
		for (int i = 0; i < ticks; i++) {
			tick();
			next += 50000000L;
			long wait = next - System.nanoTime();
			if (wait > 0) Thread.sleep(wait / 1000000L, (int) (wait % 1000000L));
		}
	}
}
