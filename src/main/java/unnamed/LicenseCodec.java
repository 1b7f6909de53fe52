package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and checks signed license text, and registers license keys with the license server.
 * License text has one name=value a line: licenseId, owner, type, expires, email, an entry line
 * for each machine, and last a signature over the lines before it.
 */
public final class LicenseCodec
{
    /**
     * Parses license text and checks its signature.
     *
     * @param text license text
     * @return license data
     * @throws LicenseException the text is not a validly signed license
     */
    public static LicenseData validate(final String text) throws LicenseException
    {
        final String[] lines = text.strip().split("\\R");
        final String last = lines[lines.length - 1];
        if (!last.startsWith("signature=")) {
            throw new LicenseException(Messages.getString("err.licformat"));
        }
        final String signed = String.join("\n", Arrays.copyOf(lines, lines.length - 1));
        try (InputStream in = LicenseCodec.class.getResourceAsStream("/license.pub")) {
            final String pem = new String(in.readAllBytes(), StandardCharsets.US_ASCII)
                               .replaceAll("-----[A-Z ]+-----|\\s", "");
            final PublicKey key = KeyFactory.getInstance("RSA")
                                  .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
            final Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(key);
            signature.update(signed.getBytes(StandardCharsets.UTF_8));
            if (!signature.verify(Base64.getDecoder().decode(last.substring(10)))) {
                throw new LicenseException(Messages.getString("err.licsignature"));
            }
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            throw new LicenseException(Messages.getString("err.licsignature"));
        }

        final Map<String, String> fields = new HashMap<>();
        final List<LicenseEntry> entries = new ArrayList<>();
        for (int i = 0; i < lines.length - 1; i++) {
            final String[] field = lines[i].split("=", 2);
            if (field[0].equals("entry")) {
                entries.add(new LicenseEntry(field[1]));
            } else {
                fields.put(field[0], field.length > 1 ? field[1] : "");
            }
        }
        try {
            return new LicenseData(Integer.parseInt(fields.get("licenseId")),
                                   fields.get("owner"),
                                   fields.get("type").charAt(0),
                                   Long.parseLong(fields.get("expires")),
                                   fields.get("email"),
                                   entries);
        } catch (RuntimeException e) {
            throw new LicenseException(Messages.getString("err.licformat"));
        }
    }

    /**
     * Registers a license key with the license server.
     *
     * @param key license key
     * @return the license text that the server answers
     * @throws LicenseException the server refused the key, or answered an invalid license
     * @throws RemoteException the server cannot be reached
     */
    public String register(final String key) throws LicenseException, RemoteException
    {
        final HttpResponse<String> response;
        try {
            response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(AppInfo.getRegistrationUrl()))
                .POST(HttpRequest.BodyPublishers.ofString(createManualRequest(key)))
                .build(),
                HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            throw new RemoteException(AppInfo.getRegistrationUrl(), e);
        }
        if (response.statusCode() != 200) {
            throw new LicenseException(response.body());
        }
        validate(response.body());
        return response.body();
    }

    /**
     * Creates the registration request that the user carries to the website by hand.
     *
     * @param key license key
     * @return request text
     */
    public String createManualRequest(final String key)
    {
        final StringBuilder request = new StringBuilder("key=").append(key.strip()).append('\n');
        for (final LicenseEntry entry : LicenseUtils.getLocalEntries()) {
            request.append("entry=").append(entry.getHostName()).append('\n');
        }
        return request.toString();
    }
}
