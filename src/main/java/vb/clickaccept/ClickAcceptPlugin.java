/*
 * Loads config.yml into a PluginConfig, loads player preferences, starts the Floodgate hook and
 * registers the GUI manager and command listener, which receive this plug-in and reach the shared
 * objects through the accessors at the end. onCommand handles reload, which refills the same
 * PluginConfig and clears the listener, and toggle, which flips one overlay for the calling
 * player. Every field is null until onEnable has run.
 */
package vb.clickaccept;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import vb.clickaccept.config.PluginConfig;
import vb.clickaccept.cues.Cues;
import vb.clickaccept.floodgate.FloodgateHook;
import vb.clickaccept.gui.AcceptGUI;
import vb.clickaccept.gui.GUIManager;
import vb.clickaccept.listener.CommandPreprocessListener;
import vb.clickaccept.message.Messages;
import vb.clickaccept.preference.PlayerPreferences;

/** Start class: reads config.yml, wires the parts together and handles /clickaccept. */
public final class ClickAcceptPlugin extends JavaPlugin {
    /**
     * The backslash stops MiniMessage from reading <gui|forms|all> as a tag, so the text is shown
     * as written.
     */
    private static final String USAGE = "<red>Usage: /clickaccept toggle \\<gui|forms|all> | /clickaccept reload</red>";

    private PluginConfig config;
    private Messages messages;
    private Cues cues;
    private PlayerPreferences prefs;
    private FloodgateHook floodgateHook;
    private CommandPreprocessListener listener;

    @Override
    public void onEnable() {
        // Copies the bundled config.yml only when no file exists yet, so an edited file is kept.
        saveDefaultConfig();
        config = new PluginConfig(getLogger());
        config.reload(getConfig());
        prefs = new PlayerPreferences(this);
        floodgateHook = new FloodgateHook(getLogger());
        floodgateHook.init();
        messages = new Messages();
        cues = new Cues(getLogger());
        GUIManager guiManager = new GUIManager(this);
        listener = new CommandPreprocessListener(this, new AcceptGUI(messages), guiManager);
        Bukkit.getPluginManager().registerEvents(guiManager, this);
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    @Override
    public void onDisable() {
        if (listener != null) listener.clear();
    }

    /** /clickaccept toggle &lt;gui|forms|all&gt; (players) and /clickaccept reload (clickaccept.reload). */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the subcommand is empty, matches neither branch and falls through to
        // usage.
        String sub = args.length > 0 ? args[0].toLowerCase(Locale.ROOT) : "";
        if (sub.equals("reload") && args.length == 1) {
            if (!sender.hasPermission("clickaccept.reload")) {
                messages.send(sender, config.triggers().defaultMessages().permDenied());
                return true;
            }
            // reloadConfig must re-read the file before getConfig is handed to PluginConfig, or
            // the old values would be parsed again.
            reloadConfig();
            config.reload(getConfig());
            prefs.reload();
            listener.clear();
            messages.send(sender, "<green>ClickAccept reloaded.</green>");
            return true;
        }
        if (sub.equals("toggle") && args.length == 2) {
            PlayerPreferences.Overlay overlay;
            try {
                // valueOf needs the exact constant name, hence the upper-casing; an unknown word
                // such as "nope" throws and gets usage.
                overlay = PlayerPreferences.Overlay.valueOf(args[1].toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ex) {
                messages.send(sender, USAGE);
                return true;
            }
            if (!(sender instanceof Player player)) {
                messages.send(sender, "<red>Only players can toggle their prompts.</red>");
                return true;
            }
            // Passes the opposite of the current state, so each call flips it: if gui was on, true
            // is passed and the reply says off.
            boolean off = prefs.toggle(player.getUniqueId(), overlay, !prefs.isDisabled(player.getUniqueId(), overlay));
            messages.send(sender, "<gray>" + args[1].toLowerCase(Locale.ROOT) + " prompts are now "
                    + (off ? "<red>off</red>" : "<green>on</green>") + ".</gray>");
            return true;
        }
        messages.send(sender, USAGE);
        // Returning true keeps Bukkit from printing the plugin.yml usage line; every wrong form
        // gets this message instead.
        return true;
    }

    public PluginConfig config()           { return config; }
    public Messages messages()             { return messages; }
    public Cues cues()                     { return cues; }
    public PlayerPreferences prefs()       { return prefs; }
    public FloodgateHook floodgateHook()   { return floodgateHook; }
}
