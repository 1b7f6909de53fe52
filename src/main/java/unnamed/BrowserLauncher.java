package unnamed;

import java.awt.Desktop;
import java.net.URI;

import org.apache.log4j.Logger;

/**
 * Opens addresses in the desktop's browser.
 */
public final class BrowserLauncher
{
    private static final Logger LOG = Logger.getLogger(BrowserLauncher.class);

    private BrowserLauncher()
    {
    }

    /**
     * Opens an address in the browser, or logs why it cannot.
     *
     * @param url address
     */
    public static void open(final String url)
    {
        LOG.info("Opening " + url);
        try {
            Desktop.getDesktop().browse(URI.create(url));
        } catch (Exception e) {
            LOG.warn("Cannot open a browser: " + e);
        }
    }
}
