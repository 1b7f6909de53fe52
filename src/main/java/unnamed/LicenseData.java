package unnamed;

import java.util.Date;
import java.util.List;

/**
 * The fields of one license.
 */
public final class LicenseData
{
    /**
     * License id.
     */
    public final int licenseId;

    /**
     * Owner's name.
     */
    public final String owner;

    /**
     * License type code; 'F' is the free license.
     */
    public final char type;

    /**
     * Expiry in milliseconds since 1970; 0 means never.
     */
    public final long expires;

    /**
     * Owner's email.
     */
    public final String email;

    /**
     * Machines the license is bound to.
     */
    public final List<LicenseEntry> entries;

    /**
     * Creates license data.
     *
     * @param id license id
     * @param ownerName owner's name
     * @param typeCode type code
     * @param expiry expiry in milliseconds, 0 for never
     * @param mail owner's email
     * @param machines machines the license is bound to
     */
    public LicenseData(final int id,
                       final String ownerName,
                       final char typeCode,
                       final long expiry,
                       final String mail,
                       final List<LicenseEntry> machines)
    {
        licenseId = id;
        owner = ownerName;
        type = typeCode;
        expires = expiry;
        email = mail;
        entries = machines;
    }

    /**
     * Checks if the license never expires.
     *
     * @return true if it never does
     */
    public boolean isPerpetual()
    {
        return expires == 0;
    }

    /**
     * Gets the expiration date.
     *
     * @return date, or null for a perpetual license
     */
    public Date getExpirationDate()
    {
        return isPerpetual() ? null : new Date(expires);
    }
}
