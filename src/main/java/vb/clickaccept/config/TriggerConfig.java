/*
 * Holds one trigger: the command labels that activate it, its accept and cancel command strings,
 * and its message, GUI, Bedrock-form and three cue settings, all fixed once built. The constructor
 * replaces any null settings block with a built-in default, so those six getters never return
 * null, while the two command strings are kept as given. matches tests a lowercased label against
 * the stored labels.
 */
package vb.clickaccept.config;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One trigger entry from the configuration. Bundles:
 * <ul>
 *   <li>the slash-command labels that activate this trigger,</li>
 *   <li>the accept and cancel commands,</li>
 *   <li>per-trigger overrides of messages, GUI, Bedrock-form, and cue
 *       layout.</li>
 * </ul>
 */
public final class TriggerConfig {
    private final List<String> commands;
    private final String acceptCommand;
    private final String cancelCommand;

    private final MessageConfig messages;
    private final GuiConfig gui;
    private final BedrockFormConfig bedrockForm;
    private final CueConfig onSend;
    private final CueConfig onAccept;
    private final CueConfig onCancel;

    /** Any {@code null} block falls back to its built-in default. */
    public TriggerConfig(List<String> commands, String acceptCommand, String cancelCommand,
                         MessageConfig messages, GuiConfig gui,
                         BedrockFormConfig bedrockForm,
                         CueConfig onSend, CueConfig onAccept, CueConfig onCancel) {
        // List.copyOf throws NullPointerException on a null element and returns an unmodifiable
        // copy, so later edits to the caller's list never reach this trigger.
        this.commands = List.copyOf(Objects.requireNonNull(commands, "commands"));
        // Unlike the blocks below, the accept and cancel commands get no default here, so null
        // passes straight through.
        this.acceptCommand = acceptCommand;
        this.cancelCommand = cancelCommand;
        this.messages = messages == null ? MessageConfig.DEFAULT : messages;
        this.gui = gui == null ? GuiConfig.DISABLED : gui;
        this.bedrockForm = bedrockForm == null ? BedrockFormConfig.DISABLED : bedrockForm;
        this.onSend = onSend == null ? CueConfig.EMPTY : onSend;
        this.onAccept = onAccept == null ? CueConfig.EMPTY : onAccept;
        this.onCancel = onCancel == null ? CueConfig.EMPTY : onCancel;
    }

    public List<String> commands()           { return commands; }
    public String acceptCommand()            { return acceptCommand; }
    public String cancelCommand()            { return cancelCommand; }
    public MessageConfig messages()          { return messages; }
    public GuiConfig gui()                   { return gui; }
    public BedrockFormConfig bedrockForm()   { return bedrockForm; }
    public CueConfig onSend()                { return onSend; }
    public CueConfig onAccept()              { return onAccept; }
    public CueConfig onCancel()              { return onCancel; }

    /**
     * Only the incoming label is lowercased; stored labels are compared as they are, so "TPA" is
     * found only when "tpa" was stored, and a null label gives false.
     */
    public boolean matches(String label) {
        if (label == null) return false;
        return commands.contains(label.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        // Only the labels and the two response commands are printed; the settings blocks are left
        // out.
        return "TriggerConfig{commands=" + commands + ", accept='" + acceptCommand
                + "', cancel='" + cancelCommand + "'}";
    }
}
