/*
 * Decides which license the application runs under and shows the Swing dialogs around it.
 * loadLicense reads stored data through a background LicenseLoadTask. When nothing loads it falls
 * back to a free license, and an expired license leads to a renewal prompt or a downgrade.
 * promptRegistration turns a key into license text through the injected codec, either online or by
 * manual exchange, then writes it to the license file; the expiry and upgrade prompts exit the
 * application after a successful registration. setCodec must be called before any registration is
 * attempted.
 */
package unnamed;

import foxtrot.Worker;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public final class LicenseManager
{
    /**
     * Logging.
     */
    public final Logger log = Logger.getLogger("libo");

    /**
     * License data.
     */
    public LicenseData licenseData;

    /**
     * Exit handler.
     */
    private LicenseCallback exitHandler;

    /**
     * Codec.
     */
    private LicenseCodec codec;

    /**
     * Flag indicating we're downgraded.
     */
    public boolean downgraded = false;


    /**
     * Gets the path for the license data file.
     *
     * @return path as string
     */
    public static String getLicenseFilePath()
    {
        // The file sits in the application data directory; promptRegistration writes it there and
        // deleteLicenseFile removes the same path.
        return new File(AppPaths.getDataDirectory(),
                        "licensedata.txt")
                   .getAbsolutePath();
    }

    /**
     * Sets the license codec.
     *
     * @param licenseCodec license codec object
     */
    @Inject
    public final void setCodec(final LicenseCodec licenseCodec)
    {
        codec = licenseCodec;
    }

    /**
     * Sets the handler that is called when the application should exit.
     *
     * @param handler exit handler
     */
    @Inject
    public final void setExitHandler(final LicenseCallback handler)
    {
        exitHandler = handler;
    }

    /**
     * Gets license data.
     *
     * @return data
     */
    public final LicenseData getLicenseData()
    {
        return licenseData;
    }

    /**
     * Loads license.
     */
    public final void loadLicense()
    {
        try {
            // Worker.post runs the task away from the event thread and hands back its result,
            // rethrowing whatever the task threw; the cast assumes that result is LicenseData.
            licenseData = (LicenseData) Worker.post(new LicenseLoadTask(this));
        } catch (IOException e) {
            // A read failure is only logged, so licenseData keeps its earlier value (null on a
            // first load) and the code below falls back to the free license.
            log.warn("Cannot parse license data, failed to read file "
                     + getLicenseFilePath()
                     + " - "
                     + e.getMessage());

        } catch (LicenseException e) {

            // Unlike a read failure, invalid license data is also reported to the user before the
            // same fallback.
            log.warn("License is bad " + e.getMessage());
            JOptionPane.showMessageDialog(
                MainWindow.frame,
                Messages.getString("err.licinvalid.text")
                + "\n"
                + e.getMessage(),
                Messages.getString("err.licinvalid.title"),
                JOptionPane.WARNING_MESSAGE);
        } catch (RuntimeException re) {
            // Unchecked exceptions pass through unchanged, while other checked exceptions from
            // Worker.post are wrapped so loadLicense declares none.
            throw re;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }

        if (licenseData != null) {

            if (isExpired(licenseData)) {
                final Date expiredOn = licenseData.getExpirationDate();
                // handleExpired returns true only after a new key was registered and exitApp was
                // called; any other choice marks the manager as downgraded and swaps in the free
                // license.
                if (!handleExpired(expiredOn)) {
                    downgraded = true;
                    useFreeLicense();
                }
            }
        } else {
            useFreeLicense();
        }
    }

    /**
     * True only when loadLicense replaced an expired license; calling useFreeLicense directly
     * leaves it false.
     */
    public final boolean isDowngraded()
    {
        return downgraded;
    }

    /**
     * Uses free license.
     */
    public final void useFreeLicense()
    {
        // Replaces whatever data was loaded with a license built from zeros, empty strings, the
        // 'F' marker and the entries LicenseUtils reports for this machine.
        licenseData = new LicenseData(0,
                                      "",
                                      'F',
                                      0,
                                      "",
                                      LicenseUtils.
                                      getLocalEntries());
    }

    /**
     * Check license entries.
     *
     * @param d license data
     *
     * @throws LicenseException license data is not valid
     */
    static void checkEntries(final LicenseData d) throws LicenseException
    {
        // Counts entries that LicenseUtils accepts as local against those it does not. For
        // example, [remote, local] passes and [remote, remote] throws.
        int correct = 0;
        int bad = 0;
        for (final LicenseEntry e : d.entries) {
            if (LicenseUtils.isLocal(e)) {
                correct++;
            } else {
                bad++;
            }
        }

        // An entry list that is empty passes, so data carrying no entries is accepted.
        if (bad == 0 && correct == 0) {
            return;
        }

        // A single local entry is enough, however many others fail.
        if (correct != 0) {
            return;
        }

        throw new LicenseException(Messages.getString("err.licdifferent"));
    }

    /**
     * Checks if the license is expired.
     *
     * @param d license data
     * @return true if is
     */
    private static boolean isExpired(final LicenseData d)
    {
        // A perpetual license never expires; otherwise it counts as expired only once the current
        // time is strictly after the expiration date.
        return !d.isPerpetual() && new Date().after(d.getExpirationDate());
    }

    /**
     * Deletes the license data file.
     */
    public static void deleteLicenseFile()
    {
        new File(getLicenseFilePath()).delete();
    }

    /**
     * Handles expired licenses.
     *
     * @param date expiration date
     *
     * @return true if a new license was registered
     */
    private boolean handleExpired(final Date date)
    {
        log.info("License expired.");
        // The order matters because the dialog returns the index of the chosen entry: 0 skip, 1
        // enter a key, 2 buy.
        final Object options[] =
        {
            Messages.getString("dlg.licexpired.skip"),
            Messages.getString("dlg.licexpired.enternew"),
            Messages.getString("dlg.licexpired.buynew")
        };
        // The buy entry is preselected. Closing the window returns CLOSED_OPTION (-1), which falls
        // through to the downgrade branch like skip.
        final int result =
            JOptionPane.showOptionDialog(MainWindow.frame,
                                         TextWrapper
                                         .wrap(Messages.format("dlg.licexpired.text",
                                                                    date),
                                                    90),
                                         Messages.getString("dlg.licexpired.title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options,
                                         options[2]);
        if (result == 2) {
            // Buying opens the purchase page and then still asks for a key, so a newly bought key
            // can be entered right away.
            BrowserLauncher.open(AppInfo.getPurchaseUrl());
            if (promptRegistration()) {
                // After a successful registration the application exits through exitApp, and true
                // tells loadLicense not to downgrade.
                exitApp();
                return true;
            }
            return false;
        } else if (result == 1) {
            if (promptRegistration()) {
                exitApp();
                return true;
            }
            return false;
        } else {
            log.info("Downgrading license to free version.");
            return false;
        }
    }

    /**
     * Shows nag upgrade.
     */
    public final void showNagUpgrade()
    {
        final Object options[] =
        {
            Messages.getString("dlg.nagupgrade.skip"),
            Messages.getString("dlg.nagupgrade.enter"),
            Messages.getString("dlg.nagupgrade.buynew")
        };

        // Same three-way choice as the expiry prompt, but nothing is returned and skipping or
        // closing simply leaves the current license in place.
        final int result = JOptionPane.showOptionDialog(MainWindow.frame,
                                         TextWrapper
                                         .wrap(Messages.getString("dlg.nagupgrade.text"),
                                                    90),
                                         Messages.getString("dlg.nagupgrade.title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.INFORMATION_MESSAGE,
                                         null,
                                         options,
                                         options[2]);
        if (result == 2) {
            BrowserLauncher.open(AppInfo.getPurchaseUrl());
            if (promptRegistration()) {
                exitApp();
            }
        } else if (result == 1) {
            if (promptRegistration()) {
                exitApp();
            }
        }
    }

    /**
     * Routes exits through the exit handler if one is set.
     */
    public final void exitApp()
    {
        if (exitHandler != null) {
            exitHandler.exit();
        } else {
            System.exit(0);
        }
    }

    /**
     * Prompts to enter license key
     *
     * @return true on success
     */
    public final boolean promptRegistration()
    {
        // Stays null until the codec produces license text, which is what ends the do-while loop
        // below.
        String licKeyData = null;

        // The panel is built once outside the loop, so after a rejected key the dialog reappears
        // with the text the user typed.
        final TextEditor text = new TextEditor();
        text.setFont(new Font("Monospaced", Font.PLAIN, 11));
        text.setEditable(true);
        final JScrollPane scroll = new JScrollPane(text);
        scroll.setPreferredSize(new Dimension(350, 100));
        final JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("insets 0"));
        panel.add(new JLabel(Messages.getString("dlg.regkey.text")), "wrap");
        panel.add(scroll, "wrap");
        do {
            final int result =
                JOptionPane.showOptionDialog(MainWindow.frame,
                                             panel,
                                             Messages.getString("dlg.regkey.title"),
                                             JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE,
                                             null,
                                             null,
                                             null);

            // Pressing cancel ends the prompt with false without touching the license file.
            if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }

            final String regKeyTxt = text.getText();
            try {
                // The codec turns the key into license text; the RemoteException branch shows this
                // step may contact a server.
                licKeyData = codec.register(regKeyTxt);
            } catch (LicenseException e) {
                // A rejected key only shows the error, leaving licKeyData null so the loop asks
                // again.
                JOptionPane.showMessageDialog(MainWindow.frame,
                                              Messages.getString("err.regkeyinvalid.text")
                                              + "\n"
                                              + e.getMessage(),
                                              Messages.getString("err.regkeyinvalid.title"),
                                              JOptionPane.WARNING_MESSAGE);
            } catch (RemoteException e) {
                /*
                 * Error contacting server.  We can retry or ask user if he wants to enter
                 * registration manually...
                 */
                final String optionsServer[] =
                {
                    Messages.getString("dlg.regserver.retry"),
                    Messages.getString("dlg.regserver.manual"),
                    Messages.getString("dlg.regserver.cancel")
                };

                // Entry indexes are 0 retry, 1 manual entry, 2 cancel, matching the checks below.
                final int result2 =
                    JOptionPane.showOptionDialog(MainWindow.frame,
                                                 TextWrapper.wrap(Messages.getString("dlg.regserver.text"),
                                                                          90),
                                                 Messages.getString("dlg.regserver.title"),
                                                 JOptionPane.YES_NO_CANCEL_OPTION,
                                                 JOptionPane.WARNING_MESSAGE,
                                                 null,
                                                 optionsServer,
                                                 optionsServer[0]);

                if (result2 == 2) {
                    return false;
                }

                try {
                    // Retry (0) leaves licKeyData null, so the loop shows the key dialog again and
                    // repeats the server call; any other result, including a closed window (-1),
                    // starts manual registration.
                    if (result2 != 0) {
                        licKeyData = manualRegistration(regKeyTxt);
                        // Null from manualRegistration means the user cancelled one of its steps.
                        if (licKeyData == null) {
                            return false;
                        }
                    }
                } catch (LicenseException le) {
                    // A failure to build the manual request becomes unchecked and leaves
                    // promptRegistration entirely.
                    throw new RuntimeException(le);
                }
            }
        } while (licKeyData == null);

        /*
         * Save license data to local file.
         */
        try {
            // Missing parent directories are created first so the write below has a place to go.
            final File file = new File(getLicenseFilePath());

            if (!file.getParentFile().exists()) {
                log.debug("Creating directory " + file.getParentFile());
                file.getParentFile().mkdirs();
            }

            FileUtils.writeFile(getLicenseFilePath(),
                               licKeyData.getBytes("utf-8"));
        } catch (Exception e) {
            // A write failure is only logged; the success dialog still appears and the method
            // still returns true.
            log.error("Failed to store license data in "
                      + getLicenseFilePath()
                      + "-"
                      + e.getMessage());
        }

        JOptionPane.showMessageDialog(MainWindow.frame,
                                      TextWrapper
                                      .wrap(Messages.getString("dlg.regok.text"),
                                                 65),
                                      Messages.getString("dlg.regok.title"),
                                      JOptionPane.INFORMATION_MESSAGE);

        return true;
    }

    /**
     * Displays dialogs to allow manual transfer of the license key.
     */
    private String manualRegistration(final String regKeyTxt) throws LicenseException
    {
        // The process has two steps. The first shows the request text from the codec for the user
        // to copy, and the second asks for the response text. The response is checked with
        // LicenseCodec.validate and asked for again until it passes or the user cancels, and null
        // is returned on cancel.
        final String key = codec.createManualRequest(regKeyTxt);

        String result = null;

        {
            final TextEditor text = new TextEditor();
            text.setFont(new Font("Monospaced", Font.PLAIN, 11));
            text.setEditable(false);
            text.setText(key);
            final JScrollPane scroll = new JScrollPane(text);
            scroll.setPreferredSize(new Dimension(450, 200));
            final JPanel panel = new JPanel();
            panel.setLayout(new MigLayout("insets 0"));
            panel.add(new JLabel(Messages.getString("dlg.manreg1.text1")),
                      "wrap");
            panel.add(new JLabel(Messages.format("dlg.manreg1.text2",
                                                         AppInfo.getWebsiteUrl())),
                      "wrap");
            panel.add(scroll, "wrap");

            // The title is formatted with 1 and 2 to mark this as step one of two; Next is index 0
            // and cancel is index 1.
            final int result2 =
                JOptionPane.showOptionDialog(MainWindow.frame,
                                             panel,
                                             Messages.format("dlg.manreg1.title",
                                                                       1,
                                                                       2),
                                             JOptionPane.OK_CANCEL_OPTION,
                                             JOptionPane.PLAIN_MESSAGE,
                                             null,
                                             new String[]
                                             {
                                                 Messages.getString("dlg.manreg1.next"),
                                                 Messages.getString("dlg.manreg1.cancel")
                                             },
                                             null);
            // index of the cancel option
            if (result2 == 1) {
                log.info("Manual registration canceled.");
                return null;
            }
        }

        // The loop runs until validate accepts the text or the user cancels. Each pass builds a
        // fresh empty editor, so rejected text is not shown again.
        while (true) {
            {
                final TextEditor text = new TextEditor();
                text.setFont(new Font("Monospaced", Font.PLAIN, 11));
                text.setEditable(true);
                final JScrollPane scroll = new JScrollPane(text);
                scroll.setPreferredSize(new Dimension(450, 300));
                final JPanel panel = new JPanel();
                panel.setLayout(new MigLayout("insets 0"));
                panel.add(new JLabel(Messages.format("dlg.manreg2.text1",
                                                             AppInfo.getWebsiteUrl())),
                          "wrap");
                panel.add(new JLabel(Messages.getString("dlg.manreg2.text2")),
                          "wrap");
                panel.add(scroll, "wrap");

                // Step two of two uses the same title key with 2 and 2; Finish is index 0 and
                // cancel is index 1.
                final int result2 =
                    JOptionPane.showOptionDialog(MainWindow.frame,
                                                 panel,
                                                 Messages.format("dlg.manreg1.title",
                                                                           2,
                                                                           2),
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 null,
                                                 new String[]
                                                 {
                                                     Messages.getString("dlg.manreg2.finish"),
                                                     Messages.getString("dlg.manreg2.cancel")
                                                 },
                                                 null);
                // index of the cancel option
                if (result2 == 1) {
                    log.info("Manual registration canceled.");
                    return null;
                }

                result = text.getText();
            }

            try {
                // validate throws on bad text, so reaching break means result holds text that
                // passed the check.
                LicenseCodec.validate(result);
                break;
            } catch (LicenseException e) {
                // Invalid response text is reported and the loop shows the step-two dialog again.
                JOptionPane.showMessageDialog(
                    MainWindow.frame,
                    Messages.getString("err.licdatainvalid.text")
                    + "\n"
                    + e.getMessage(),
                    Messages.getString("err.licdatainvalid.title"),
                    JOptionPane.WARNING_MESSAGE);
            }
        }

        return result;
    }

    /**
     * Shows a reminder.
     */
    public final void showRenewalReminder()
    {
        final Object options[] =
        {
            Messages.getString("dlg.nagreminder.skip"),
            Messages.getString("dlg.nagreminder.contact"),
        };
        // Reads the expiration date from licenseData, so license data must already be loaded.
        final int result =
            JOptionPane.showOptionDialog(MainWindow.frame,
                                         TextWrapper
                                         .wrap(Messages.format("dlg.nagreminder.text",
                                                                    licenseData
                                                                    .getExpirationDate()),
                                                    90),
                                         Messages.getString("dlg.nagreminder.title"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.WARNING_MESSAGE,
                                         null,
                                         options,
                                         options[1]);

        // Contact (index 1) opens the contact URL with a subject naming the license. For example,
        // license id 42 yields "?subject=Renew+license+42"; skipping or closing does nothing.
        if (result == 1) {
            BrowserLauncher.open(AppInfo.getContactUrl()
                                           + "?subject=Renew+license+"
                                           + licenseData.licenseId);
        }
    }
}
