/* Stand-in for the Cumulus form API of Floodgate: only the members that ClickAccept and the stand-in server call. */
package org.geysermc.cumulus.response;

public interface SimpleFormResponse {
    int clickedButtonId();
}
