package unnamed;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The program's texts, from messages.properties.
 */
public final class Messages
{
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("messages");

    private Messages()
    {
    }

    /**
     * Gets a text.
     *
     * @param key key
     * @return text
     */
    public static String getString(final String key)
    {
        return BUNDLE.getString(key);
    }

    /**
     * Gets a text with its placeholders filled in.
     *
     * @param key key
     * @param args values of the placeholders
     * @return text
     */
    public static String format(final String key, final Object... args)
    {
        return MessageFormat.format(getString(key), args);
    }
}
