package unnamed;

/**
 * Breaks text into lines.
 */
public final class TextWrapper
{
    private TextWrapper()
    {
    }

    /**
     * Breaks text at spaces into lines of at most the given length; a longer word has a line of
     * its own.
     *
     * @param text text
     * @param width most characters in a line
     * @return wrapped text
     */
    public static String wrap(final String text, final int width)
    {
        final StringBuilder out = new StringBuilder();
        int lineLength = 0;
        for (final String word : text.split(" ")) {
            if (lineLength > 0 && lineLength + 1 + word.length() > width) {
                out.append('\n');
                lineLength = 0;
            } else if (lineLength > 0) {
                out.append(' ');
                lineLength++;
            }
            out.append(word);
            lineLength += word.length();
        }
        return out.toString();
    }
}
