package unnamed;

/**
 * A license that is not valid, or a registration that was refused.
 */
public class LicenseException extends Exception
{
    /**
     * Creates the exception.
     *
     * @param message reason
     */
    public LicenseException(final String message)
    {
        super(message);
    }
}
