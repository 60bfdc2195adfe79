/*
 * Shared harness for the tests. start() serves stub replies from an HTTP server on a free local
 * port, points a copy of the game's JAD at it, records every request and every URL the MIDlet asks
 * to open, and boots the MIDlet headless. waitFor polls a condition, current reads the shown
 * screen, and choose fires a soft-key command. The lists are static and never cleared, so they
 * keep what earlier starts recorded, and a test may change adStatus for later /status replies.
 */
package unnamed;

import static org.junit.Assert.fail;

import com.sensiblemobiles.BikeRaceGuru.BikeRaceGuruMidlet;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts the MIDlet in MicroEmulator's Headless runner, as the README's start does, with its
 * settings (src/main/game.jad) pointed at a server on this machine that serves stubs/adserver.
 */
final class Phone {
    /** What the ad server was asked: each path with the headers the game set. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /** The URLs the MIDlet asked the phone to open. */
    static final List<String> opened = new CopyOnWriteArrayList<>();
    /**
     * The body of each /status reply. It is volatile because the server thread reads it while
     * tests change it.
     */
    static volatile String adStatus;
    static String server;

    static void start(String status) throws Exception {
        adStatus = status;
        // Port 0 lets the system pick a free port, which the next line reads back.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server = "127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + exchange.getRequestHeaders().entrySet());
            // /status answers with adStatus, and any other path is read from stubs/adserver, e.g.
            // /ad.json from stubs/adserver/ad.json.
            byte[] body = path.equals("/status") ? adStatus.getBytes()
                    : Files.readAllBytes(Paths.get("stubs/adserver", path));
            if (path.endsWith(".json")) {
                body = new String(body).replace("127.0.0.1:8765", server).getBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        Path jad = Files.createTempFile("game", ".jad");
        // The same address rewrite is applied to a temporary copy of the JAD, so the app's ad URL
        // settings point at this server.
        Files.write(jad, new String(Files.readAllBytes(Paths.get("src/main/game.jad"))).replace("127.0.0.1:8765", server).getBytes());
        // The emulator reports each request to open a URL as a message starting "MIDlet requests",
        // and the message's last word is taken as the URL.
        Message.addListener((level, title, text, error) -> {
            if (text.startsWith("MIDlet requests")) {
                opened.add(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "400",
                BikeRaceGuruMidlet.class.getName(), "--propertiesjad", jad.toString()});
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 tries 50 ms apart allow about ten seconds before the test fails.
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    static Displayable current() {
        return BikeRaceGuruMidlet.display.getCurrent();
    }

    /** Chooses the current screen's command with this label, as its soft key does. */
    static void choose(String label) throws Exception {
        Displayable screen = current();
        // getCommands is not public, so it is reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (List<?>) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                // The command goes through the display, as a soft key press would, so the screen's
                // own listener handles it.
                MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction((Command) command, screen);
                return;
            }
        }
        // Reached only when no command on the current screen has this label.
        fail("no command " + label + " on " + screen);
    }
}
