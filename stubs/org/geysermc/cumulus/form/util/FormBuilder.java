/* Stand-in for the Cumulus form API of Floodgate: only the members that ClickAccept and the stand-in server call. */
package org.geysermc.cumulus.form.util;

import java.util.function.Consumer;

import org.geysermc.cumulus.form.Form;

public interface FormBuilder<B extends FormBuilder<B, F, R>, F extends Form, R> {
    B title(String title);
    B validResultHandler(Consumer<R> handler);
    B closedResultHandler(Runnable handler);
    F build();
}
