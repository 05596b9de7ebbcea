/* Stand-in for the Paper server: a small working server that loads ClickAccept from its plugin.yml. */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public final class StubServer implements PluginManager, BukkitScheduler {
    private record Registered(Listener listener, Method method, EventHandler handler) {}
    private record Task(long due, Runnable run) implements BukkitTask {}

    /** Everything the server printed, in order: what players got, dispatched commands, plug-in log lines. */
    public final List<String> lines = new ArrayList<>();
    /** The Floodgate stand-in plug-in, or null when the server started without it. */
    public final Floodgate floodgate;
    public final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public void sendMessage(Component message) { out("CONSOLE message: " + plain(message)); }
    };
    private final File folder;
    private final PrintStream echo;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<UUID, StubPlayer> players = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** A server in folder; echo, when not null, also prints every line. */
    public StubServer(File folder, boolean withFloodgate, PrintStream echo) {
        this.folder = folder;
        this.echo = echo;
        this.floodgate = withFloodgate ? new Floodgate(this) : null;
        if (floodgate != null) plugins.put("floodgate", floodgate);
        Bukkit.setServer(this);
    }

    public void out(String line) {
        lines.add(line);
        if (echo != null) echo.println(line);
    }

    static String plain(Component c) {
        return c == null ? "" : PlainTextComponentSerializer.plainText().serialize(c);
    }

    /** Loads the plug-in that plugin.yml on the class path names, with data folder plugins/NAME, and enables it. */
    public JavaPlugin load() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = String.valueOf(yml.get("name"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(yml.get("main"))).getConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(folder, "plugins/" + name));
        Logger log = plugin.getLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                out("[" + name + "] " + r.getLevel() + ": " + r.getMessage() + (r.getThrown() == null ? "" : " " + r.getThrown()));
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        if (yml.get("commands") instanceof Map<?, ?> declared) {
            // Only the command names are registered; aliases and permissions from plugin.yml are
            // ignored, unlike Bukkit.
            declared.keySet().forEach(c -> commands.put(String.valueOf(c).toLowerCase(Locale.ROOT), plugin));
        }
        plugins.put(name, plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in. */
    public void stop() {
        plugins.values().forEach(p -> ((JavaPlugin) p).onDisable());
    }

    public StubPlayer join(String name, boolean bedrock) {
        StubPlayer p = new StubPlayer(this, name, bedrock);
        players.put(p.getUniqueId(), p);
        out(name + " joined" + (bedrock ? " from Bedrock" : ""));
        return p;
    }

    public void quit(StubPlayer p) {
        callEvent(new PlayerQuitEvent(p));
        players.remove(p.getUniqueId());
        p.online = false;
        out(p.getName() + " left");
    }

    /** An online player by name, in any case. */
    public StubPlayer player(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public StubPlayer player(UUID id) { return players.get(id); }

    /** The player types a command: PlayerCommandPreprocessEvent first, then it runs unless cancelled. */
    public void typeCommand(StubPlayer p, String message) {
        PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, message);
        callEvent(e);
        if (!e.isCancelled()) dispatch(p, message.substring(1));
    }

    /** Runs a command declared in a plug-in's plugin.yml; any other is unknown and gives false. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        out(sender.getName() + " dispatched /" + commandLine);
        String[] words = commandLine.trim().split("\\s+");
        JavaPlugin owner = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (owner == null) {
            sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help."));
            return false;
        }
        // This returns true even when onCommand returns false. Bukkit's plug-in commands would
        // check the plugin.yml permission first and send the usage text on false, and neither
        // happens here.
        owner.onCommand(sender, new Command(words[0]) {}, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** The player clicks a raw slot of the inventory they have open; null when none is open. */
    public InventoryClickEvent click(StubPlayer p, int rawSlot) {
        if (p.view() == null) {
            p.say("has no inventory open");
            return null;
        }
        InventoryClickEvent e = new InventoryClickEvent(p.view(), rawSlot);
        callEvent(e);
        return e;
    }

    @Override
    public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a private @EventHandler method is skipped here,
        // while Bukkit also registers declared non-public ones.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler h = m.getAnnotation(EventHandler.class);
            if (h != null && m.getParameterCount() == 1) handlers.add(new Registered(listener, m, h));
        }
        handlers.sort(Comparator.comparing((Registered r) -> r.handler().priority()));
    }

    @Override
    public void callEvent(Event event) {
        for (Registered r : List.copyOf(handlers)) {
            if (!r.method().getParameterTypes()[0].isInstance(event)) continue;
            if (r.handler().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (ReflectiveOperationException ex) {
                // One line is printed per failure, whereas Bukkit logs the full stack trace.
                out("Could not pass " + event.getClass().getSimpleName() + " to " + r.listener().getClass().getSimpleName()
                        + ": " + (ex.getCause() != null ? ex.getCause() : ex));
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 1); }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // Tasks run only when tick is called: time never passes on its own as it does on a running
        // server.
        Task t = new Task(tick + Math.max(1, delay), task);
        tasks.add(t);
        return t;
    }

    /** Runs n ticks; each runs the tasks due by then in the order they were scheduled. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick++;
            List<Task> due = tasks.stream().filter(t -> t.due() <= tick).toList();
            tasks.removeAll(due);
            due.forEach(t -> t.run().run());
        }
    }
}
