/*
 * Reads a Bukkit configuration into a list of triggers plus a set of defaults, and maps a typed
 * slash command to the first trigger listing its label. reload reads the defaults block first and
 * only then the triggers list, because every per-trigger read falls back, key by key, to those
 * freshly read defaults. Each field is volatile and replaced by a single assignment, so match and
 * the getters see either the old or the new triggers list, never one half built.
 */
package vb.clickaccept.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemoryConfiguration;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Loads the trigger configuration. Holds one {@link TriggerConfig} per trigger
 * plus the {@code defaults} block, and finds the trigger matching a
 * slash-command message.
 */
public final class TriggerRegistry {
    private final Logger logger;
    /**
     * Empty until the first reload, so match answers NO_MATCH for every message before then.
     */
    private volatile List<TriggerConfig> triggers = Collections.emptyList();
    private volatile MessageConfig defaultMessages = MessageConfig.DEFAULT;
    private volatile GuiConfig defaultGui = GuiConfig.DISABLED;
    private volatile BedrockFormConfig defaultBedrock = BedrockFormConfig.DISABLED;
    private volatile CueConfig defaultOnSend = CueConfig.EMPTY;
    private volatile CueConfig defaultOnAccept = CueConfig.EMPTY;
    private volatile CueConfig defaultOnCancel = CueConfig.EMPTY;
    /**
     * These two persist across reloads: when the defaults block or a response key is absent, the
     * value from the last reload stays instead of returning to these initial strings.
     */
    private volatile String defaultAccept = "/tpaccept";
    private volatile String defaultCancel = "/tpacancel";

    public TriggerRegistry(Logger logger) {
        this.logger = logger;
    }

    public List<TriggerConfig> triggers() { return triggers; }

    public MessageConfig defaultMessages()      { return defaultMessages; }
    public GuiConfig defaultGui()               { return defaultGui; }
    public BedrockFormConfig defaultBedrock()   { return defaultBedrock; }
    public CueConfig defaultOnSend()            { return defaultOnSend; }
    public CueConfig defaultOnAccept()          { return defaultOnAccept; }
    public CueConfig defaultOnCancel()          { return defaultOnCancel; }

    public void reload(FileConfiguration c) {
        ConfigurationSection def = c.getConfigurationSection("defaults");
        if (def != null) {
            // The other defaults are read against built-in fallbacks, so a key removed from the
            // config reverts to the built-in value on the next reload.
            defaultMessages = readMessages(def.getConfigurationSection("messages"), MessageConfig.DEFAULT);
            defaultGui = readGui(def.getConfigurationSection("gui"), GuiConfig.DISABLED);
            defaultBedrock = readBedrockForm(def.getConfigurationSection("bedrock-form"), BedrockFormConfig.DISABLED);
            // The dotted path "cues.on-send" reaches the on-send section nested in a cues section,
            // the same layout readTrigger walks in two steps.
            defaultOnSend = readCue(def.getConfigurationSection(joinCuePath("on-send")), CueConfig.EMPTY);
            defaultOnAccept = readCue(def.getConfigurationSection(joinCuePath("on-accept")), CueConfig.EMPTY);
            defaultOnCancel = readCue(def.getConfigurationSection(joinCuePath("on-cancel")), CueConfig.EMPTY);
            ConfigurationSection r = def.getConfigurationSection("response");
            if (r != null) {
                defaultAccept = r.getString("accept", defaultAccept);
                defaultCancel = r.getString("cancel", defaultCancel);
            }
        }

        List<TriggerConfig> out = new ArrayList<>();
        // A YAML list of maps usually comes back as plain Map objects rather than sections, hence
        // the toSection conversion below.
        List<?> rawList = c.getList("triggers");
        if (rawList != null) {
            for (int i = 0; i < rawList.size(); ++i) {
                Object o = rawList.get(i);
                ConfigurationSection section = toSection(o);
                // Entries that are neither maps nor sections, such as a bare string, are skipped
                // and reported by their position in the list.
                if (section == null) {
                    logger.warning("Skipping trigger entry #" + i + ": not a map section");
                    continue;
                }
                // A failing entry, for example one with no commands, is logged and dropped while
                // the remaining entries still load.
                try {
                    out.add(readTrigger(section));
                } catch (Exception ex) {
                    logger.warning("Failed to load trigger entry #" + i + ": " + ex.getMessage());
                }
            }
        }
        // The new list is built completely and then published in one write, replacing the old list
        // only after every entry has been read.
        triggers = Collections.unmodifiableList(out);
        logger.info("Loaded " + out.size() + " trigger entries.");
    }

    private TriggerConfig readTrigger(ConfigurationSection t) {
        // Labels are trimmed, lowercased and stripped of blanks, so [" TPA ", "", "tpask"] becomes
        // ["tpa", "tpask"]; if nothing is left the trigger is rejected.
        List<String> commands = lowercasedList(t.getStringList("commands"));
        if (commands.isEmpty()) {
            throw new IllegalArgumentException("missing 'commands' list");
        }
        ConfigurationSection r = t.getConfigurationSection("response");
        // Falls back to the defaults just refreshed by reload, since the defaults block was read
        // before this trigger.
        String acceptCmd = r != null ? r.getString("accept", defaultAccept) : defaultAccept;
        String cancelCmd = r != null ? r.getString("cancel", defaultCancel) : defaultCancel;

        // Each block uses the loaded defaults as its fallback, so a trigger only needs to list the
        // keys it changes.
        MessageConfig msg = readMessages(t.getConfigurationSection("messages"), defaultMessages);
        GuiConfig gui = readGui(t.getConfigurationSection("gui"), defaultGui);
        BedrockFormConfig bform = readBedrockForm(t.getConfigurationSection("bedrock-form"), defaultBedrock);
        // Unlike the defaults, a trigger's cues are fetched in two steps, so a missing cues
        // section leaves all three cues on their defaults.
        ConfigurationSection cueSection = t.getConfigurationSection("cues");
        CueConfig onSend = readCue(cueSection == null ? null : cueSection.getConfigurationSection("on-send"), defaultOnSend);
        CueConfig onAccept = readCue(cueSection == null ? null : cueSection.getConfigurationSection("on-accept"), defaultOnAccept);
        CueConfig onCancel = readCue(cueSection == null ? null : cueSection.getConfigurationSection("on-cancel"), defaultOnCancel);

        return new TriggerConfig(commands, acceptCmd, cancelCmd, msg, gui, bform, onSend, onAccept, onCancel);
    }

    private MessageConfig readMessages(ConfigurationSection s, MessageConfig fallback) {
        // A missing section returns the fallback object itself rather than a copy.
        if (s == null) return fallback;
        // Each absent key takes the fallback's value; a key set to an empty string stays empty
        // here.
        return new MessageConfig(
            s.getString("sender-prompt", fallback.senderPrompt()),
            s.getString("receiver-prompt", fallback.receiverPrompt()),
            s.getString("sender-accepted", fallback.senderAccepted()),
            s.getString("receiver-accepted", fallback.receiverAccepted()),
            s.getString("sender-cancelled", fallback.senderCancelled()),
            s.getString("receiver-cancelled", fallback.receiverCancelled()),
            s.getString("perm-denied", fallback.permDenied()),
            s.getString("target-offline", fallback.targetOffline())
        );
    }

    private GuiConfig readGui(ConfigurationSection s, GuiConfig fallback) {
        if (s == null) return fallback;
        ConfigurationSection acceptItem = s.getConfigurationSection("accept-item");
        ConfigurationSection cancelItem = s.getConfigurationSection("cancel-item");

        String accMaterial, cancelMaterial;
        String accName, cancelName;
        List<String> accLore, cancelLore;
        if (acceptItem != null) {
            accMaterial = acceptItem.getString("material", fallback.acceptMaterial());
            accName = acceptItem.getString("name", fallback.acceptName());
            // An empty or absent lore list falls back to the default lore, so a trigger cannot
            // clear the lore to nothing.
            accLore = acceptItem.getStringList("lore");
            if (accLore.isEmpty()) accLore = fallback.acceptLore();
        } else {
            accMaterial = fallback.acceptMaterial();
            accName = fallback.acceptName();
            accLore = fallback.acceptLore();
        }
        if (cancelItem != null) {
            cancelMaterial = cancelItem.getString("material", fallback.cancelMaterial());
            cancelName = cancelItem.getString("name", fallback.cancelName());
            cancelLore = cancelItem.getStringList("lore");
            if (cancelLore.isEmpty()) cancelLore = fallback.cancelLore();
        } else {
            cancelMaterial = fallback.cancelMaterial();
            cancelName = fallback.cancelName();
            cancelLore = fallback.cancelLore();
        }

        // Top-level GUI keys like size and slots are read directly, each falling back to the
        // default when absent.
        return new GuiConfig(
            s.getBoolean("enabled", fallback.enabled()),
            s.getString("title", fallback.title()),
            s.getInt("size", fallback.size()),
            s.getInt("accept-slot", fallback.acceptSlot()),
            s.getInt("cancel-slot", fallback.cancelSlot()),
            accMaterial, accName, accLore,
            cancelMaterial, cancelName, cancelLore
        );
    }

    private BedrockFormConfig readBedrockForm(ConfigurationSection s, BedrockFormConfig fallback) {
        if (s == null) return fallback;
        return new BedrockFormConfig(
            s.getBoolean("enabled", fallback.enabled()),
            s.getString("title", fallback.title()),
            s.getString("content", fallback.content()),
            s.getString("accept-button", fallback.acceptButton()),
            s.getString("cancel-button", fallback.cancelButton())
        );
    }

    private CueConfig readCue(ConfigurationSection s, CueConfig fallback) {
        if (s == null) return fallback;
        // Volume and pitch are read as doubles and narrowed to float, so a value like 1.25 arrives
        // unchanged while very precise decimals are rounded.
        return new CueConfig(
            s.getString("sound", fallback.sound()),
            (float) s.getDouble("volume", fallback.volume()),
            (float) s.getDouble("pitch", fallback.pitch()),
            s.getString("particle", fallback.particle()),
            s.getInt("particle-count", fallback.particleCount())
        );
    }

    private static List<String> lowercasedList(List<String> in) {
        List<String> out = new ArrayList<>(in.size());
        for (String s : in) {
            // Null entries are dropped instead of failing the whole trigger.
            if (s == null) continue;
            String trimmed = s.trim().toLowerCase(Locale.ROOT);
            if (!trimmed.isEmpty()) {
                out.add(trimmed);
            }
        }
        return out;
    }

    private static String joinCuePath(String cueName) {
        return "cues." + cueName;
    }

    /**
     * Looks up a slash-command message against the loaded triggers.
     * The target is the token following the command label, or {@code null}
     * when the message has no second token.
     */
    public MatchResult match(String message) {
        // Only messages beginning with a slash are considered; the slash is dropped before
        // splitting.
        if (message == null || message.isEmpty() || message.charAt(0) != '/') {
            return MatchResult.NO_MATCH;
        }
        // The limit of 3 keeps everything after the target in the last part, so "/TPA Steve hi
        // there" yields ["TPA", "Steve", "hi there"], label "tpa" and target "Steve".
        String[] parts = message.substring(1).split("\\s+", 3);
        if (parts.length == 0) {
            return MatchResult.NO_MATCH;
        }
        String label = parts[0].toLowerCase(Locale.ROOT);
        // The target keeps its original case; only the label is lowercased.
        String target = parts.length >= 2 ? parts[1] : null;
        // Triggers are tried in config order, so when two share a label the earlier one wins.
        for (TriggerConfig t : triggers) {
            if (t.matches(label)) {
                return new MatchResult(t, target);
            }
        }
        return MatchResult.NO_MATCH;
    }

    /**
     * Each map entry is copied into a MemoryConfiguration so the same section getters can read it;
     * nested maps become sections through createSection. Keys are assumed to be strings.
     */
    private static ConfigurationSection toSection(Object o) {
        if (o == null) return null;
        // An existing section is returned as is, with no copy.
        if (o instanceof ConfigurationSection s) return s;
        if (o instanceof Map<?, ?> map) {
            @SuppressWarnings("unchecked") Map<String, Object> stringKeyed = (Map<String, Object>) map;
            MemoryConfiguration mc = new MemoryConfiguration();
            for (Map.Entry<String, Object> e : stringKeyed.entrySet()) {
                // Nested maps become real sections so getConfigurationSection can find blocks such
                // as response or cues inside a list entry.
                if (e.getValue() instanceof Map<?, ?> nested) mc.createSection(e.getKey(), nested);
                else mc.set(e.getKey(), e.getValue());
            }
            return mc;
        }
        // Any other type gives null, which reload reports and skips.
        return null;
    }
}
