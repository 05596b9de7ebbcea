/* Stand-in for the Floodgate plug-in: the players who joined from Bedrock, and the forms sent to them. */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.geysermc.cumulus.form.Form;
import org.geysermc.floodgate.api.FloodgateApi;

public final class Floodgate extends JavaPlugin implements FloodgateApi {
    private final StubServer server;
    private final Map<UUID, StubForm> forms = new HashMap<>();

    Floodgate(StubServer server) {
        this.server = server;
        init(new PluginDescriptionFile("floodgate", "stand-in"), null);
    }

    @Override
    public boolean isFloodgatePlayer(UUID uuid) {
        StubPlayer p = server.player(uuid);
        return p != null && p.bedrock;
    }

    @Override
    public boolean sendForm(UUID uuid, Form form) {
        if (!isFloodgatePlayer(uuid)) return false;
        forms.put(uuid, (StubForm) form);
        server.player(uuid).say("form: " + form);
        return true;
    }

    /** The player answers the form last sent to them: a button index, or null to close it. False when none is open. */
    public boolean answer(StubPlayer player, Integer button) {
        StubForm form = forms.remove(player.getUniqueId());
        if (form == null) return false;
        player.say(button == null ? "closed the form" : "pressed button " + button);
        form.answer(button);
        return true;
    }
}
