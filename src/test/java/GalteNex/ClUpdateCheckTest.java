/*
 * Runs ClUpdateCheck against a small HTTP server on the loopback address that answers with
 * whatever the version field holds, so each test chooses the server's reply by setting version
 * before a check. The checker reaches the server through the galtenex.updateUrl property. Checks
 * go through the Help menu, through the update menu shown after start, and directly through
 * updateCheck without a dialog.
 */
package GalteNex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The update check against an update server that the test runs on this machine.
 */
class ClUpdateCheckTest extends GuiTest {
    private HttpServer server;
    private String version;
    private String urlBefore;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which server.getAddress() reports for the URL
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.txt", exchange -> {
            // The reply is the version plus a newline, the single line ClUpdateCheck reads, and
            // the length header matches the body bytes.
            byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        urlBefore = System.getProperty("galtenex.updateUrl");
        System.setProperty("galtenex.updateUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/version.txt");
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
        System.setProperty("galtenex.updateUrl", urlBefore);
    }

    private static String checkFromHelpMenu(GalteNexUi ui) {
        later(() -> ((AbstractButton) field(ui, "mNewVersion")).doClick());
        return closeMessage();
    }

    @Test
    void helpMenuTellsNewerSameOrWhyTheCheckFailed() {
        GalteNexUi ui = start();
        version = "2.0.0.11";
        assertEquals("A new version of Galtenex is available: 2.0.0.11", checkFromHelpMenu(ui));
        version = "2.0.0.10";
        assertEquals("This is the newest version of Galtenex.", checkFromHelpMenu(ui));
        // A single part instead of four makes ClUpdateCheck throw NumberFormatException, which
        // gives the message about what the server sent.
        version = "<html>";
        assertTrue(checkFromHelpMenu(ui).startsWith("The check for a new version failed: the update server sent"));
        // With the server stopped, the connection fails with an IOException, which gives the
        // unreachable-server message.
        server.stop(0);
        assertTrue(checkFromHelpMenu(ui).startsWith("The check for a new version failed: the update server cannot"));
    }

    @Test
    void updateMenuAppearsAfterStartWhenNewerAndTellsIt() {
        // The version is set before start because the program runs a check on its own after
        // starting; the test then waits up to 15000 ms for the update menu to appear.
        version = "2.0.0.11";
        GalteNexUi ui = start();
        JMenu update = field(ui, "mUpdate");
        assertFalse(get(update::isVisible));
        waitUntil(update::isVisible, 15000);
        later(() -> update.dispatchEvent(new MouseEvent(update, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false,
                MouseEvent.BUTTON1)));
        assertEquals("A new version of Galtenex is available: 2.0.0.11", closeMessage());
    }

    @Test
    void versionsCompareInOrderAndSilentFailureIsFalse() {
        ClUpdateCheck check = new ClUpdateCheck();
        version = "2.0.1.0";
        assertTrue(check.updateCheck(false, "Galtenex", 2, 0, 0, 10));
        version = "3.0.0.0";
        assertTrue(check.updateCheck(false, "Galtenex", 2, 9, 9, 99));
        version = "1.9.9.99";
        assertFalse(check.updateCheck(false, "Galtenex", 2, 0, 0, 10));
        version = "2.0.0.9";
        assertFalse(check.updateCheck(false, "Galtenex", 2, 0, 0, 10));
        // Two parts fail the length check, and a failed check returns false with no dialog, since
        // dialog is false.
        version = "2.0";
        assertFalse(check.updateCheck(false, "Galtenex", 2, 0, 0, 10));
        server.stop(0);
        assertFalse(check.updateCheck(false, "Galtenex", 2, 0, 0, 10));
    }
}
