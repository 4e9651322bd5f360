package stubs.host;

import java.lang.reflect.Field;

import stubs.Signer;

/**
 * Host side (stubs/): hands the app the stand-in server's public key as a setting, as the trust
 * store hands it the server's certificate. The app's encryptors (utils.RsaUtil's and the plugin's
 * PublicKeyEncryptor's) start empty and are built from the embedded key on first use; this fills
 * them first, with the project's own RsaEncryptor classes, so that the stand-in can open what signed
 * requests carry in signid. Called from StubServer.ensureStarted, the tests' and the start command's start.
 */
public final class ServerKeySetting {
    private ServerKeySetting() {
    }

    public static void install() {
        ClassLoader app = ServerKeySetting.class.getClassLoader();
        try {
            byte[] key = Signer.publicKey();
            set(app, "com.qihoo.gamehome.utils.RsaUtil", "cipher", "com.qihoo.gamehome.utils.RsaEncryptor", key);
            set(app, "com.qihoo.gamecenter.sdk.plugin.PublicKeyEncryptor", "encryptor",
                    "com.qihoo.gamecenter.sdk.plugin.RsaEncryptor", key);
        } catch (ClassNotFoundException e) {
            // the server alone, without the app on its class path
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server key not handed to the app", e);
        }
    }

    private static void set(ClassLoader app, String owner, String field, String encryptor, byte[] key) throws Exception {
        Field f = Class.forName(owner, true, app).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, Class.forName(encryptor, true, app).getConstructor(byte[].class).newInstance((Object) key));
    }
}
