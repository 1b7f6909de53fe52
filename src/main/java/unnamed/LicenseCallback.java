package unnamed;

/**
 * Called when the application should exit.
 */
public interface LicenseCallback
{
    /**
     * Exits the application.
     */
    void exit();
}
