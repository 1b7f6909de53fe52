/*
 * Drives LicenseManager through its load, check, registration and exit paths, answering its modal
 * dialogs from the test thread. Calls that may show a dialog start on the event thread without
 * waiting, and the test thread then finds each option pane as it appears, fills it in and picks an
 * option. Each answer waits for its dialog to close before returning, so consecutive answers must
 * follow the order in which the manager shows its dialogs.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseManagerTest
{
    private final LicenseManager manager = new LicenseManager();

    /**
     * Each test gets a fresh temporary home directory and a new codec on the shared manager.
     */
    @BeforeEach
    void useEmptyHome(@TempDir final Path home)
    {
        System.setProperty("user.home", home.toString());
        manager.setCodec(new LicenseCodec());
    }

    /** Runs a call on the event thread, where the dialogs and Foxtrot need it, without waiting. */
    private static <T> CompletableFuture<T> onEventThread(final Supplier<T> call)
    {
        final CompletableFuture<T> result = new CompletableFuture<>();
        // Returning before the call finishes lets the test thread answer the dialogs that block
        // it.
        SwingUtilities.invokeLater(() -> result.complete(call.get()));
        return result;
    }

    /**
     * Waits for the next option pane to show, types the text, if any, into its text area and picks
     * the option at the index. Returns the pane.
     */
    private static JOptionPane answer(final String text, final int option) throws Exception
    {
        // 200 tries with a 50 ms pause give a dialog about 10 seconds to show before the test
        // fails.
        for (int tries = 0; tries < 200; tries++) {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog
                    && ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
                    final JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                    SwingUtilities.invokeAndWait(() -> {
                        if (text != null) {
                            textArea(pane).setText(text);
                        }
                        // Panes with no custom options take the option as an Integer such as
                        // OK_OPTION; otherwise the value is the option object at that index.
                        pane.setValue(pane.getOptions() == null ? Integer.valueOf(option) : pane.getOptions()[option]);
                    });
                    // Waiting for the close keeps the next answer from finding this same dialog
                    // again.
                    while (window.isShowing()) {
                        Thread.sleep(20);
                    }
                    return pane;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog showed");
    }

    /**
     * Depth-first search that returns the first JTextArea under the container, or null when there
     * is none.
     */
    private static JTextArea textArea(final Container container)
    {
        for (final Component c : container.getComponents()) {
            final JTextArea found = c instanceof JTextArea ? (JTextArea) c
                : c instanceof Container ? textArea((Container) c) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void noLicenseFileGivesTheFreeLicense() throws Exception
    {
        // Waited for, since no dialog is expected when there is no license file.
        SwingUtilities.invokeAndWait(manager::loadLicense);
        assertEquals('F', manager.getLicenseData().type);
        assertFalse(manager.isDowngraded());
    }

    @Test
    void garbageOrAlteredLicenseFileWarnsThenGivesTheFreeLicense() throws Exception
    {
        // Well-formed fields with a signature that does not verify, so the expected error is about
        // the signature, not the format.
        final String forged = "licenseId=5\nowner=Ann\ntype=P\nexpires=0\nemail=a@b.c\nsignature="
                              + Base64.getEncoder().encodeToString(new byte[256]);
        for (final String text : List.of("garbage", forged)) {
            // The parent directories are created first because the temporary home starts empty.
            Files.createDirectories(AppPaths.getDataDirectory().toPath());
            Files.writeString(Path.of(LicenseManager.getLicenseFilePath()), text);
            final CompletableFuture<Boolean> loaded = onEventThread(() -> {
                manager.loadLicense();
                return true;
            });
            // The warning is the general invalid-license text, a newline, then the reason:
            // signature for the forged file, format for the garbage.
            assertEquals(Messages.getString("err.licinvalid.text") + "\n"
                         + Messages.getString(text.equals(forged) ? "err.licsignature" : "err.licformat"),
                         answer(null, 0).getMessage());
            // The load finishes only after the warning is dismissed.
            loaded.get(10, TimeUnit.SECONDS);
            assertEquals('F', manager.getLicenseData().type);
        }
    }

    @Test
    void checkEntriesNeedsNoEntryOrOneLocalEntry() throws Exception
    {
        final LicenseEntry local = LicenseUtils.getLocalEntries().get(0);
        final LicenseEntry foreign = new LicenseEntry("elsewhere.invalid");
        // An empty entry list passes, a list with a local entry among foreign ones passes, and
        // only foreign entries throw.
        LicenseManager.checkEntries(new LicenseData(1, "", 'P', 0, "", List.of()));
        LicenseManager.checkEntries(new LicenseData(1, "", 'P', 0, "", List.of(foreign, local, foreign)));
        assertThrows(LicenseException.class,
                     () -> LicenseManager.checkEntries(new LicenseData(1, "", 'P', 0, "", List.of(foreign))));
    }

    @Test
    void unreachableServerOffersManualRegistrationWhichRefusesInvalidText() throws Exception
    {
        // Nothing is expected to listen on port 1, so the request to the server fails.
        System.setProperty("app.website", "http://localhost:1");
        final CompletableFuture<Boolean> registered = onEventThread(manager::promptRegistration);
        // The first dialog takes the key; the next offers retry, manual and cancel, and index 1
        // picks manual.
        answer("KEY-1", JOptionPane.OK_OPTION);
        assertArrayEquals(new Object[] {Messages.getString("dlg.regserver.retry"),
                                        Messages.getString("dlg.regserver.manual"),
                                        Messages.getString("dlg.regserver.cancel")},
                          answer(null, 1).getOptions());
        // The manual dialog shows the request text to send, starting with the key and then an
        // entry line.
        assertTrue(textArea(answer(null, 0)).getText().startsWith("key=KEY-1\nentry="));
        // Pasted license text with a signature that does not verify must be refused with the
        // signature reason.
        answer("licenseId=1\nsignature=AAAA", 0);
        assertEquals(Messages.getString("err.licdatainvalid.text") + "\n" + Messages.getString("err.licsignature"),
                     answer(null, 0).getMessage());
        answer(null, 1);
        // The registration gives false after being refused.
        assertFalse(registered.get(10, TimeUnit.SECONDS));
    }

    @Test
    void exitAppCallsTheExitHandler()
    {
        // A one-element array lets the lambda record the call.
        final boolean[] exited = new boolean[1];
        manager.setExitHandler(() -> exited[0] = true);
        manager.exitApp();
        assertTrue(exited[0]);
    }
}
