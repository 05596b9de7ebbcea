package vb.clickaccept.listener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

import vb.clickaccept.ClickAcceptPlugin;
import vb.clickaccept.config.MatchResult;
import vb.clickaccept.config.TriggerConfig;
import vb.clickaccept.gui.AcceptGUI;
import vb.clickaccept.gui.GUIIdentifier;
import vb.clickaccept.gui.GUIManager;
import vb.clickaccept.preference.PlayerPreferences;

/**
 * Plugin-wide trigger interceptor and GUI click router.
 *
 * <p>GUI dispatch is bound by {@link GUIIdentifier} so the click handler does
 * not need to guess which trigger a slot belongs to: the holder gives us the
 * trigger ID stored at creation time.
 */
public final class CommandPreprocessListener implements Listener {

    /** Listener-side state for one pending accept/cancel decision. */
    private record Pending(TriggerConfig trigger, UUID senderUuid) {}

    /** triggerId → TriggerConfig; removed on the decision or by clear(). */
    private final Map<Integer, TriggerConfig> triggerIdIndex = new ConcurrentHashMap<>();
    /** receiverUuid → Pending. Cleared after the decision is made or on quit. */
    private final Map<UUID, Pending> pending = new ConcurrentHashMap<>();
    /**
     * IDs start at 1 and grow with every prompt. clear() does not reset the counter, so a GUI left
     * open across clear() keeps an ID that is no longer indexed.
     */
    private final AtomicInteger idCounter = new AtomicInteger(1);

    private final ClickAcceptPlugin plugin;
    private final AcceptGUI acceptGUI;
    private final GUIManager guiManager;

    // Reflective handle on the Floodgate form, resolved lazily so the
    // Floodgate/Cumulus classes are only loaded when a form is sent.
    private volatile Object acceptFormReflect;
    private volatile Method acceptFormSendMethod;

    public CommandPreprocessListener(ClickAcceptPlugin plugin, AcceptGUI acceptGUI, GUIManager guiManager) {
        this.plugin = plugin;
        this.acceptGUI = acceptGUI;
        this.guiManager = guiManager;
        // The manager holds a single handler, so a later setClickHandler call replaces this one.
        this.guiManager.setClickHandler(this::onGUIClick);
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Only commands handled on the main thread are processed.
        if (event.isAsynchronous()) return;

        var config = plugin.config();
        MatchResult m = config.triggers().match(event.getMessage());
        if (!m.matched()) return;

        Player sender = event.getPlayer();
        TriggerConfig trigger = m.trigger();

        // This class never cancels the event, so the matched command itself is not blocked here.
        if (!sender.hasPermission(config.permSender())) {
            plugin.messages().send(sender, trigger.messages().permDenied());
            return;
        }

        String targetArg = m.target();
        // Without a target, nothing is registered and no prompt is sent.
        if (targetArg == null || targetArg.isBlank()) return; // no target → let the original command run

        // The name must match exactly; partial names count as offline.
        Player target = Bukkit.getPlayerExact(targetArg);
        if (target == null) {
            plugin.messages().send(sender, trigger.messages().targetOffline());
            return;
        }
        if (target.getUniqueId().equals(sender.getUniqueId())) {
            // Self-targeting: let the original command run unchanged.
            return;
        }
        if (!target.hasPermission(config.permReceiver())) {
            // Target cannot receive the decision: do nothing further.
            return;
        }

        Map<String, String> ctx = new HashMap<>();
        ctx.put("sender", sender.getName());
        ctx.put("target", target.getName());
        // The first configured command fills {trigger}, so commands() must not be empty.
        ctx.put("trigger", trigger.commands().get(0));

        // Register the pending decision state before the prompts are sent.
        int triggerId = idCounter.getAndIncrement();
        // A GUI decision removes the entry; prompts that are never decided stay until clear().
        triggerIdIndex.put(triggerId, trigger);
        // There is one pending decision per receiver; a second prompt to the same receiver
        // replaces the earlier sender.
        pending.put(target.getUniqueId(), new Pending(trigger, sender.getUniqueId()));

        // Announce phase. Scheduled to honour the per-config delay before
        // delivering the actual prompts; both chat and GUI open in the task.
        int delayTicks = Math.max(0, config.promptDelayTicks());

        Runnable deliver = () -> {
            // If either player leaves during the delay, nothing is delivered, but the pending and
            // index entries remain.
            if (!sender.isOnline() || !target.isOnline()) return;
            plugin.messages().send(sender, trigger.messages().senderPrompt(), ctx);
            plugin.messages().send(target, trigger.messages().receiverPrompt(), ctx);
            plugin.cues().play(sender, trigger.onSend());
            plugin.cues().play(target, trigger.onSend());

            // Without the GUI permission, the receiver only gets the chat prompt and the cue.
            if (!target.hasPermission(config.permGui())) return;

            // Respect per-player Overlay toggles: if the player opted out of
            // FORMS then skip Bedrock; if they opted out of GUI then the Java
            // overlay is not opened.
            var prefs = plugin.prefs();
            // A null preferences store leaves both overlays allowed.
            boolean bedrockAllowed = prefs == null
                    || !prefs.isDisabled(target.getUniqueId(),
                        PlayerPreferences.Overlay.FORMS);
            boolean guiAllowed = prefs == null
                    || !prefs.isDisabled(target.getUniqueId(),
                        PlayerPreferences.Overlay.GUI);

            boolean sentBedrock = false;
            if (bedrockAllowed && trigger.bedrockForm().enabled()
                    && plugin.floodgateHook().isEnabled() && plugin.floodgateHook().isBedrock(target)) {
                sentBedrock = attemptSendBedrockForm(triggerId, trigger, target, ctx);
            }
            // The Java GUI is the fallback whenever no form was sent, including when sending the
            // form failed.
            if (guiAllowed && !sentBedrock && trigger.gui().enabled()) {
                Inventory inv = acceptGUI.build(triggerId, trigger, target, ctx);
                // Clicks are routed by the inventory's holder. A fallback marker is only stored in
                // openGuis, so clicks in an inventory without a GUIIdentifier holder are not
                // routed here.
                GUIIdentifier marker = inv.getHolder() instanceof GUIIdentifier gi
                        ? gi
                        : new GUIIdentifier(triggerId, target.getUniqueId(), trigger.gui().title());
                guiManager.open(target, inv, marker);
            }
        };

        if (delayTicks > 0) {
            Bukkit.getScheduler().runTaskLater(plugin, deliver, delayTicks);
        } else {
            deliver.run();
        }
    }

    /** Attempts to send a Bedrock form via the lazily-resolved Floodgate form. On any failure, returns false. */
    private boolean attemptSendBedrockForm(int triggerId, TriggerConfig trigger, Player receiver, Map<String, String> ctx) {
        try {
            Object impl = ensureAcceptForm();
            if (impl == null) return false;
            // The form runs the command itself through AcceptForm. dispatch() is not used, so no
            // accept/cancel cues or messages are sent and the pending entry is left in place.
            acceptFormSendMethod.invoke(impl, triggerId, trigger, receiver, ctx);
            return true;
        } catch (Throwable t) {
            plugin.getLogger().log(Level.WARNING, "Floodgate form invocation failed for " + receiver.getName(), t);
            return false;
        }
    }

    private Object ensureAcceptForm() {
        try {
            // Both fields must be set before the cached instance is reused.
            if (acceptFormReflect != null && acceptFormSendMethod != null) return acceptFormReflect;
            Class<?> cls = Class.forName("vb.clickaccept.floodgate.AcceptForm");
            Constructor<?> ctor = cls.getConstructor(
                    Plugin.class,
                    Logger.class,
                    BiConsumer.class);
            // A null dispatcher makes AcceptForm fall back to Bukkit.dispatchCommand.
            Object impl = ctor.newInstance(plugin, plugin.getLogger(), null);
            acceptFormSendMethod = cls.getMethod("send",
                    int.class,
                    Class.forName("vb.clickaccept.config.TriggerConfig"),
                    Player.class,
                    Map.class);
            acceptFormReflect = impl;
            return impl;
        } catch (Throwable t) {
            // Failures are not cached, so loading is attempted again on every send.
            plugin.getLogger().log(Level.WARNING, "Failed to lazily load AcceptForm", t);
            return null;
        }
    }

    /** Routes a Bukkit {@link InventoryClickEvent} to the owning trigger. */
    private void onGUIClick(GUIIdentifier marker, InventoryClickEvent event) {
        TriggerConfig trigger = triggerIdIndex.get(marker.triggerId());
        // After clear(), clicks in GUIs that are still open arrive here and are ignored.
        if (trigger == null) {
            plugin.getLogger().warning("GUI click arrived for unknown triggerId=" + marker.triggerId());
            return;
        }

        Player player = (Player) event.getWhoClicked();
        // Only top-inventory clicks reach this handler, so the slot lines up with the configured
        // GUI slots.
        int slot = event.getSlot();
        // If acceptSlot equals cancelSlot, the click counts as accept.
        boolean accept = slot == trigger.gui().acceptSlot();
        boolean cancel = slot == trigger.gui().cancelSlot();
        if (!accept && !cancel) return;
        triggerIdIndex.remove(marker.triggerId());

        // Close the GUI first so further clicks on it cannot fire the
        // command again.
        player.closeInventory();
        // With no pending entry, the sender shows as "??" and receives no message.
        Pending p = pending.remove(player.getUniqueId());
        dispatch(trigger, player, p != null ? p.senderUuid() : null, accept);
    }

    private void dispatch(TriggerConfig trigger, Player receiver, UUID senderUuid, boolean accept) {
        Map<String, String> ctx = new HashMap<>();
        ctx.put("target", receiver.getName());
        ctx.put("trigger", trigger.commands().get(0));
        Player sender = senderUuid != null ? Bukkit.getPlayer(senderUuid) : null;
        ctx.put("sender", sender != null ? sender.getName() : "??");

        String cmd = accept ? trigger.acceptCommand() : trigger.cancelCommand();
        // Only one leading slash is removed. A null command reaches dispatchCommand and its error
        // is logged below.
        if (cmd != null && cmd.startsWith("/")) cmd = cmd.substring(1);
        try {
            // The command runs as the receiver, so the receiver's permissions apply.
            boolean ok = Bukkit.dispatchCommand(receiver, cmd);
            if (!ok) {
                plugin.getLogger().warning("dispatchCommand returned false for '"
                        + cmd + "'. Is the target command registered (e.g. EssentialsX)?");
            }
        } catch (Throwable t) {
            plugin.getLogger().warning("dispatchCommand threw on '" + cmd + "': " + t);
        }

        // Cue for the receiver; messages for both sides (sender only if online).
        plugin.cues().play(receiver, accept ? trigger.onAccept() : trigger.onCancel());
        plugin.messages().send(receiver,
                accept ? trigger.messages().receiverAccepted() : trigger.messages().receiverCancelled(),
                ctx);
        if (sender != null) {
            plugin.messages().send(sender,
                    accept ? trigger.messages().senderAccepted() : trigger.messages().senderCancelled(),
                    ctx);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // Only the receiver's entry is removed. A quitting sender leaves the entry, and dispatch
        // then finds no online sender.
        pending.remove(e.getPlayer().getUniqueId());
    }

    /** Flushes all in-memory state. */
    public void clear() {
        // The GUI markers held by GUIManager are not touched here.
        triggerIdIndex.clear();
        pending.clear();
    }
}
