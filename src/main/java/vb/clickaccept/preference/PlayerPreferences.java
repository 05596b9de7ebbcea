package vb.clickaccept.preference;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Persistent player preferences: which prompts are disabled for each player.
 * Backed by a YAML file in the plugin data folder.
 *
 * Stored under: players.<uuid> = [lowercase overlay names..., or "all"]
 */
public final class PlayerPreferences {
    private final Plugin plugin;
    private final File file;
    private final FileConfiguration yaml;

    /**
     * Stored as the lowercased name, so FORMS is kept as "forms".
     */
    public enum Overlay { GUI, FORMS, ALL }

    private final ConcurrentHashMap<UUID, Set<String>> disabled = new ConcurrentHashMap<>();

    public PlayerPreferences(Plugin plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "player-prefs.yml");
        this.yaml = YamlConfiguration.loadConfiguration(file);
        load();
    }

    private void load() {
        ConfigurationSection root = yaml.getConfigurationSection("players");
        if (root == null) return;
        for (String key : root.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                List<String> entries = root.getStringList(key);
                // Empty lists are not loaded, so they mean the same as an absent player.
                if (!entries.isEmpty()) {
                    disabled.put(uuid, new HashSet<>(entries));
                }
            } catch (IllegalArgumentException ignored) {
                // malformed UUID key in config; skip
            }
        }
    }

    public boolean isDisabled(UUID uuid, Overlay o) {
        Set<String> s = disabled.get(uuid);
        if (s == null || s.isEmpty()) return false;
        // "all" outweighs any single overlay.
        if (s.contains("all")) return true;
        return s.contains(o.name().toLowerCase(Locale.ROOT));
    }

    /**
     * Toggles disabled state for a mode. Returns the new disabled state for convenience.
     */
    public boolean toggle(UUID uuid, Overlay o, boolean disable) {
        // Example: {gui} then disabling FORMS gives {gui, forms}; disabling ALL collapses that to
        // {all}; enabling GUI from {all} drops "all" and leaves {}, so every overlay is enabled
        // again.
        Set<String> s = disabled.computeIfAbsent(uuid, k -> new HashSet<>());
        if (disable) {
            s.add(o.name().toLowerCase(Locale.ROOT));
        } else {
            s.remove(o.name().toLowerCase(Locale.ROOT));
            // if turning one off, ensure "all" is removed too
            if (o == Overlay.ALL) {
                s.clear();
            } else {
                s.remove("all");
            }
        }
        if (s.contains("all")) {
            // If disabling all, remove other overlay specifics and store just "all"
            s.clear();
            s.add("all");
        }
        // persist
        yaml.set("players." + uuid.toString(), new ArrayList<>(s));
        save();
        return isDisabled(uuid, o);
    }

    /**
     * Reload entries from disk into the in-memory map.
     */
    public void reload() {
        // Reload underlying YAML from disk and repopulate the in-memory map.
        disabled.clear();
        YamlConfiguration fresh = YamlConfiguration.loadConfiguration(file);
        // copy keys from fresh into this.yaml
        for (String k : new ArrayList<>(yaml.getKeys(true))) {
            yaml.set(k, null);
        }
        for (String k : fresh.getKeys(true)) {
            yaml.set(k, fresh.get(k));
        }
        ConfigurationSection root = fresh.getConfigurationSection("players");
        if (root == null) return;
        for (String key : root.getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(key);
                List<String> entries = root.getStringList(key);
                if (!entries.isEmpty()) {
                    disabled.put(uuid, new HashSet<>(entries));
                }
            } catch (IllegalArgumentException ignored) {
                // skip malformed
            }
        }
    }

    private void save() {
        try {
            // A failed mkdirs is only logged and the save is still attempted; a save failure is
            // also only logged, so callers get the new state even when nothing reached disk.
            if (!plugin.getDataFolder().exists()) {
                if (!plugin.getDataFolder().mkdirs()) {
                    plugin.getLogger().warning("Could not create plugin data folder for player-prefs.yml");
                }
            }
            yaml.save(file);
        } catch (IOException ex) {
            plugin.getLogger().warning("Failed to save player-prefs.yml: " + ex.getMessage());
        }
    }
}
