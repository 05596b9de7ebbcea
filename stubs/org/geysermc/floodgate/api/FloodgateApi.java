/* Stand-in for the Floodgate API: only the members that ClickAccept calls. Its instance is the stand-in Floodgate plug-in. */
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.geysermc.cumulus.form.Form;

public interface FloodgateApi {
    static FloodgateApi getInstance() {
        return (FloodgateApi) Bukkit.getPluginManager().getPlugin("floodgate");
    }

    boolean isFloodgatePlayer(UUID uuid);
    boolean sendForm(UUID uuid, Form form);
}
