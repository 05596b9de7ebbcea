/* Stand-in for running ClickAccept by hand: a console host for the stand-in server, one typed action a line. */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public final class Console {
    private static final String HELP = "join <name> [bedrock] | deny <name> <permission> | <name> /<command> | "
            + "<name> click <slot> | <name> form <button|close> | <name> quit | tick [n] | stop";

    private Console() {}

    /** Arguments: the server folder (default "server") and --floodgate to start the Floodgate stand-in too. */
    public static void main(String[] args) throws Exception {
        List<String> opts = List.of(args);
        String folder = opts.stream().filter(a -> !a.startsWith("--")).findFirst().orElse("server");
        StubServer server = new StubServer(new File(folder), opts.contains("--floodgate"), System.out);
        server.load();
        System.out.println("Actions: " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line.trim().split("\\s+", 3));
            } catch (RuntimeException ex) {
                System.out.println("? " + ex.getMessage() + "\nActions: " + HELP);
            }
        }
        server.stop();
    }

    private static void run(StubServer server, String[] w) {
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("bedrock"));
            case "deny" -> player(server, w[1]).denied.add(w[2]);
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            default -> {
                StubPlayer p = player(server, w[0]);
                String action = w.length > 1 ? w[1] : "";
                if (action.startsWith("/")) {
                    server.typeCommand(p, action + (w.length > 2 ? " " + w[2] : ""));
                } else if (action.equals("click")) {
                    server.click(p, Integer.parseInt(w[2]));
                } else if (action.equals("form")) {
                    if (server.floodgate == null) throw new IllegalStateException("the server runs without --floodgate");
                    if (!server.floodgate.answer(p, w[2].equals("close") ? null : Integer.valueOf(w[2]))) {
                        p.say("has no form open");
                    }
                } else if (action.equals("quit")) {
                    server.quit(p);
                } else {
                    throw new IllegalArgumentException("unknown action '" + action + "'");
                }
            }
        }
    }

    private static StubPlayer player(StubServer server, String name) {
        StubPlayer p = server.player(name);
        if (p == null) throw new IllegalArgumentException("no player " + name + " is online");
        return p;
    }
}
