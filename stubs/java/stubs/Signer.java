// Stand-in server (stubs/): the server's side of the key that signed requests are sent with. The build
// makes an RSA key pair beside the https key (${build}/stubs/signer.jks); the host hands the app its
// public key as a setting (stubs.host.ServerKeySetting), and the server opens `rkey` with the private
// key and `signid` with the DES key inside it: the reverse of AppUtils/PluginUtils.buildSignedUrl.
// The reply to such a request is sealed with that DES key (seal), as decryptJson/decryptData open it.
package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Signer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static KeyStore.PrivateKeyEntry entry;

    private Signer() {
    }

    private static synchronized KeyStore.PrivateKeyEntry entry() throws Exception {
        if (entry == null) {
            File ks = new File(System.getProperty("stubs.keystore", "target/stubs/stubs.jks"));
            KeyStore store = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(new File(ks.getParentFile(), "signer.jks"))) {
                store.load(in, PASSWORD);
            }
            entry = (KeyStore.PrivateKeyEntry) store.getEntry("signer", new KeyStore.PasswordProtection(PASSWORD));
        }
        return entry;
    }

    /** The public key, X.509-encoded (162 bytes: the 1024-bit key the app's RsaEncryptor takes). */
    public static byte[] publicKey() throws Exception {
        return entry().getCertificate().getPublicKey().getEncoded();
    }

    /** The DES key inside rkey; null where rkey is not this server's. */
    static byte[] key(String rkey) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, entry().getPrivateKey());
            return rsa.doFinal(base64(rkey));
        } catch (Exception e) {
            // sent with another key (the embedded one, the real server's): the plain parameters are all there is
            return null;
        }
    }

    /** The fields inside signid (sign=...&name=value...), opened with the key from rkey. */
    static Map<String, String> open(byte[] key, String signid) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        try {
            String plain = new String(des(Cipher.DECRYPT_MODE, key).doFinal(base64(signid)), StandardCharsets.UTF_8);
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            // not sealed with that key: the plain parameters are all there is
        }
        return fields;
    }

    /**
     * A reply to a signed request as the app reads it (AppUtils.decryptJson, PluginUtils.decryptData):
     * sealed with the request's key, in Base64. A plain reply is read only where that opening fails.
     */
    static byte[] seal(byte[] body, byte[] key) throws Exception {
        return Base64.getEncoder().encode(des(Cipher.ENCRYPT_MODE, key).doFinal(body));
    }

    private static Cipher des(int mode, byte[] key) throws Exception {
        Cipher des = Cipher.getInstance("DES/CBC/PKCS5Padding");
        des.init(mode, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return des;
    }

    private static byte[] base64(String s) {
        // Android's Base64 breaks lines
        return Base64.getMimeDecoder().decode(s);
    }
}
