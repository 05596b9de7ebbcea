/* Stand-in for the Cumulus form API of Floodgate: only the members that ClickAccept and the stand-in server call. */
package org.geysermc.cumulus.form;

import org.geysermc.cumulus.form.util.FormBuilder;
import org.geysermc.cumulus.response.SimpleFormResponse;

import standin.StubForm;

public interface SimpleForm extends Form {
    static Builder builder() { return new StubForm(); }

    interface Builder extends FormBuilder<Builder, SimpleForm, SimpleFormResponse> {
        Builder content(String content);
        Builder button(String text);
    }
}
