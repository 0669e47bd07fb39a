package GalteNex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * ClUpdateCheck.java
 * 
 * Asks the update server for the newest version of the program. The server sends one line
 * "major.minor.build.revision".
 *
 */
public class ClUpdateCheck {
    private static final String updateUrl = "http://forum.example/galtenex-version.txt";
    /**
     * When set, this system property replaces updateUrl.
     */
    private static final String propUpdateUrl = "galtenex.updateUrl";
    private static final int timeout = 3000;
    private static final String space1 = " ";

    /**
     * Checks for a newer version.
     * 
     * @param dialog Tell the outcome in a message dialog.
     * @param title Title of the message dialog.
     * @param majorVersion Running major version.
     * @param minorVersion Running minor version.
     * @param build Running build.
     * @param revision Running revision.
     * @return True only when the server names a newer version.
     */
    public boolean updateCheck(boolean dialog, String title, int majorVersion, int minorVersion, int build,
            int revision) {
        final ResourceBundle translation = ResourceBundle.getBundle("GalteNex/resources/ClUpdateCheck");
        final int[] running = {majorVersion, minorVersion, build, revision};
        boolean newer = false;
        String message;
        String line = null;
        try {
            final URLConnection connection = new URL(System.getProperty(propUpdateUrl, updateUrl)).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                    StandardCharsets.UTF_8))) {
                line = in.readLine();
            }
            final String[] parts = String.valueOf(line).trim().split("\\.");
            if (parts.length != running.length) {
                throw new NumberFormatException(line);
            }
            // Compares major, minor, build and revision in this order; the first that differs
            // decides.
            int compare = 0;
            for (int i = 0; i < running.length && compare == 0; i++) {
                compare = Integer.compare(Integer.parseInt(parts[i]), running[i]);
            }
            newer = compare > 0;
            if (newer) {
                message = translation.getString("New_version_available") + space1 + line.trim();
            } else {
                message = translation.getString("Newest_version");
            }
        } catch (NumberFormatException ex) {
            message = translation.getString("Check_failed") + space1 + translation.getString("No_version") + space1
                    + line;
        } catch (IOException ex) {
            message = translation.getString("Check_failed") + space1 + translation.getString("Server_unreachable")
                    + space1 + ex.getMessage();
        }
        if (dialog) {
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
        return newer;
    }
}
