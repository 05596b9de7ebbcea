package vb.clickaccept.config;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

/** The settings read from config.yml: the triggers, the permission names and the prompt delay. */
public final class PluginConfig {
    private final TriggerRegistry triggers;
    private String permSender;
    private String permReceiver;
    private String permGui;
    private int promptDelayTicks;

    public PluginConfig(Logger logger) {
        this.triggers = new TriggerRegistry(logger);
    }

    /** A key that config.yml leaves out keeps its built-in value. */
    public void reload(FileConfiguration c) {
        permSender = c.getString("permissions.sender", "clickaccept.send");
        permReceiver = c.getString("permissions.receiver", "clickaccept.receive");
        permGui = c.getString("permissions.gui", "clickaccept.gui");
        promptDelayTicks = c.getInt("prompt-delay-ticks", 0);
        triggers.reload(c);
    }

    public TriggerRegistry triggers()  { return triggers; }
    public String permSender()         { return permSender; }
    public String permReceiver()       { return permReceiver; }
    public String permGui()            { return permGui; }
    public int promptDelayTicks()      { return promptDelayTicks; }
}
