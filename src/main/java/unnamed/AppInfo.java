package unnamed;

/**
 * The website's addresses, all under the one address that the system property app.website sets.
 */
public final class AppInfo
{
    private AppInfo()
    {
    }

    /**
     * Gets the website's address.
     *
     * @return address
     */
    public static String getWebsiteUrl()
    {
        return System.getProperty("app.website", "https://www.example.com");
    }

    /**
     * Gets the purchase page's address.
     *
     * @return address
     */
    public static String getPurchaseUrl()
    {
        return getWebsiteUrl() + "/buy";
    }

    /**
     * Gets the contact page's address.
     *
     * @return address
     */
    public static String getContactUrl()
    {
        return getWebsiteUrl() + "/contact";
    }

    /**
     * Gets the license server's registration address.
     *
     * @return address
     */
    public static String getRegistrationUrl()
    {
        return getWebsiteUrl() + "/register";
    }
}
