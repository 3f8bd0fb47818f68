// Stand-in for the maker's HTTP SDK (com.https.url.*), written from its caller
// (app.api.BaseApiClient.refreshPublicKey): holder of the server's RSA public key, whose text
// arrives as the data of a code -100 reply.
package com.https.url.result;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class GoagalInfo {

    private static GoagalInfo instance;

    /** The key in use; set by the caller from getPublicKey(getPublicKeyString()). */
    public PublicKey publicKey;

    /** JSON field of the -100 reply's data. */
    public String public_key;

    public static synchronized GoagalInfo get() {
        if (instance == null) {
            instance = new GoagalInfo();
        }
        return instance;
    }

    public String getPublicKeyString() {
        return public_key;
    }

    /** Turns a Base64 (optionally PEM-wrapped) X.509 RSA key text into a key; null if it is not one. */
    public PublicKey getPublicKey(String keyText) {
        try {
            String body = keyText.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(body, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            return null;
        }
    }
}
