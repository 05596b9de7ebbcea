package vb.clickaccept;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.io.TempDir;

import standin.StubPlayer;
import standin.StubServer;

/** Starts the stand-in server in a fresh folder and loads ClickAccept from its plugin.yml. */
abstract class ServerTest {
    @TempDir
    File folder;
    StubServer server;
    ClickAcceptPlugin plugin;
    StubPlayer alice;
    StubPlayer bob;

    /** configYml, when not null, is written as the plug-in's config.yml before it starts. */
    void start(boolean floodgate, String configYml) throws Exception {
        if (configYml != null) {
            File dataFolder = new File(folder, "plugins/ClickAccept");
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, "config.yml").toPath(), configYml);
        }
        server = new StubServer(folder, floodgate, null);
        plugin = (ClickAcceptPlugin) server.load();
        alice = server.join("Alice", false);
        bob = server.join("Bob", false);
    }

    /** The config.yml that ships with the plug-in. */
    static String shippedConfig() throws Exception {
        try (InputStream in = ServerTest.class.getClassLoader().getResourceAsStream("config.yml")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    boolean saw(String line) {
        return server.lines.contains(line);
    }

    /** Lines printed from now on. */
    int mark() {
        return server.lines.size();
    }

    /** Whether a line printed since mark starts with text: a player's name and a space, say. */
    boolean sawSince(int mark, String text) {
        return server.lines.subList(mark, server.lines.size()).stream().anyMatch(l -> l.startsWith(text));
    }
}
