package vb.clickaccept.floodgate;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Optional soft-dependency on Floodgate. References {@code FloodgateApi}
 * only via reflection, so this class still loads when Floodgate is absent.
 */
public final class FloodgateHook {

    private final Logger logger;
    /**
     * Volatile, so a result set by one thread is seen by the others.
     */
    private volatile boolean enabled;
    private volatile boolean initialised;

    public FloodgateHook(Logger logger) {
        this.logger = logger;
    }

    /** Attempts discovery once; later calls return the cached result. */
    public boolean init() {
        if (initialised) return enabled;
        // The flag is set before the lookup. If the lookup throws, later calls return false
        // without retrying.
        initialised = true;
        // This only checks that the plugin is present. Its API is reached later through
        // reflection.
        Plugin plugin = Bukkit.getPluginManager().getPlugin("floodgate");
        if (plugin == null) {
            this.enabled = false;
            logger.info("Floodgate not installed; Bedrock players will use the Java GUI.");
            return false;
        }
        this.enabled = true;
        logger.info("Floodgate detected (" + plugin.getDescription().getVersion() + "); Bedrock forms enabled.");
        return true;
    }

    public boolean isEnabled() {
        if (!initialised) init();
        return enabled;
    }

    /** True when Floodgate has confirmed the player as Bedrock. */
    public boolean isBedrock(Player player) {
        if (!isEnabled()) return false;
        try {
            // The class is resolved on every call. Any failure, including a missing class, makes
            // the player count as non-Bedrock.
            Class<?> api = Class.forName("org.geysermc.floodgate.api.FloodgateApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            UUID uuid = player.getUniqueId();
            // The reflective result is unboxed here; a null result throws and ends up as false.
            return (Boolean) instance.getClass()
                    .getMethod("isFloodgatePlayer", UUID.class)
                    .invoke(instance, uuid);
        } catch (Throwable t) {
            logger.fine("FloodgateApi probe failed: " + t.toString());
            return false;
        }
    }
}
