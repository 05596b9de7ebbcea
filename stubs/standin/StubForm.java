/* Stand-in for a Cumulus SimpleForm and its builder, as Floodgate would show it to a Bedrock player. */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.geysermc.cumulus.form.SimpleForm;
import org.geysermc.cumulus.response.SimpleFormResponse;

public final class StubForm implements SimpleForm, SimpleForm.Builder {
    private final List<String> buttons = new ArrayList<>();
    private String title;
    private String content;
    private Consumer<SimpleFormResponse> validHandler;
    private Runnable closedHandler;

    @Override public Builder title(String title) { this.title = title; return this; }
    @Override public Builder content(String content) { this.content = content; return this; }
    @Override public Builder button(String text) { buttons.add(text); return this; }
    @Override public Builder validResultHandler(Consumer<SimpleFormResponse> handler) { validHandler = handler; return this; }
    @Override public Builder closedResultHandler(Runnable handler) { closedHandler = handler; return this; }
    @Override public SimpleForm build() { return this; }

    /** The player's answer: a button index, or null when they closed the form. No button has that index: nothing runs. */
    void answer(Integer button) {
        if (button == null) {
            if (closedHandler != null) closedHandler.run();
        } else if (button >= 0 && button < buttons.size() && validHandler != null) {
            validHandler.accept(() -> button);
        }
    }

    @Override
    public String toString() { return title + " | " + content + " | " + String.join(" / ", buttons); }
}
