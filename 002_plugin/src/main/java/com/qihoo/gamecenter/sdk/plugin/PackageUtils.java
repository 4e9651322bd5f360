/*
 * Inspects installed packages and a bundled asset to find account-center versions, classify
 * account strings and check a service's signing key. hasLegalPublicKey resolves services for an
 * Intent and finds the target package among the packages that share each service's uid. It then
 * compares the MD5 hex of each signing certificate's public key with the expected value. Version
 * lookups read either an app's manifest metadata or a Version-Code line from a configs entry
 * inside an APK stored in assets, and they return -1 whenever the value cannot be found or parsed.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class PackageUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Returns the 32-character uppercase hex MD5 of the bytes, or null if MD5 is unavailable.
     */
    private static String md5Hex(byte[] message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message);
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (int i = 0; i < digest.length; i++) {
                // Masking before the shift stops sign extension of negative bytes: 0xAB (-85)
                // gives index 10 and then 11, producing "AB".
                sb.append(HEX_DIGITS[(digest[i] & 240) >>> 4]);
                sb.append(HEX_DIGITS[digest[i] & 15]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getAccountType(String account) {
        if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account)) {
            return 1;
        }
        if (Pattern.matches("^1\\d{10}", account)) {
            return 2;
        }
        return 4;
    }

    public static boolean isAccountCenterInstalled(Context context) {
        return isPackageInstalled(context, "com.qihoo.accountcenter");
    }

    /**
     * Returns false when the target package is not found among the resolved services or its
     * signatures cannot be read. Null entries left by a certificate failure never match.
     * targetPublicKey must be non-null, and the case-insensitive comparison accepts either hex
     * case.
     */
    public static boolean hasLegalPublicKey(Context context, Intent intent, String targetPackage, String targetPublicKey) {
        PackageManager packageManager = context.getPackageManager();
        String[] signaturePublicKeys = getSignaturePublicKeys(packageManager, packageManager.queryIntentServices(intent, 0), targetPackage);
        if (signaturePublicKeys == null) {
            return false;
        }
        for (int i = signaturePublicKeys.length - 1; i >= 0; i--) {
            if (targetPublicKey.equalsIgnoreCase(signaturePublicKeys[i])) {
                new StringBuilder("foundLegalPublicKey=").append(targetPublicKey).toString();
                Logger.log();
                return true;
            }
        }
        return false;
    }

    /**
     * Flags 0 only checks that the package exists; NameNotFoundException leaves packageInfo null
     * and the method returns false.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        PackageManager manager = context.getPackageManager();
        try {
            packageInfo = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            new StringBuilder().append(packageName).append("包名找不到").toString();
            Logger.log();
        }
        if (packageInfo == null) {
            return false;
        }
        new StringBuilder().append(packageName).append("已安装!!").toString();
        Logger.log();
        return true;
    }

    /**
     * Returns null when no resolved service has a uid that includes targetPackage, or when that
     * package's info cannot be read. If a certificate fails to parse, the array keeps null entries
     * from that index on.
     */
    private static String[] getSignaturePublicKeys(PackageManager packageManager, List<ResolveInfo> services, String targetPackage) {
        String[] signaturePublicKeys = null;
        String findTargetUid = null;
        if (services != null) {
            // Services and their uid packages are scanned from last to first, and the first match
            // stops both loops.
            for (int i = services.size() - 1; i >= 0; i--) {
                String[] packages = packageManager.getPackagesForUid(services.get(i).serviceInfo.applicationInfo.uid);
                if (packages != null) {
                    int j = packages.length - 1;
                    while (true) {
                        if (j < 0) {
                            break;
                        }
                        new StringBuilder("package").append(i).append("|").append(j).append("=").append(packages[j]).toString();
                        Logger.log();
                        if (targetPackage.equalsIgnoreCase(packages[j])) {
                            // Stores the argument rather than packages[j], so the lookup below
                            // uses the caller's spelling, which matched only case-insensitively.
                            findTargetUid = targetPackage;
                            new StringBuilder("包名匹配:").append(targetPackage).toString();
                            Logger.log();
                            break;
                        }
                        j--;
                    }
                }
                if (findTargetUid != null) {
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(findTargetUid)) {
            try {
                // 64 is PackageManager.GET_SIGNATURES, which is needed for packageInfo.signatures
                // to be filled.
                PackageInfo packageInfo = packageManager.getPackageInfo(findTargetUid, 64);
                X509Certificate cert = null;
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                int sigLen = packageInfo.signatures.length;
                signaturePublicKeys = new String[sigLen];
                for (int j2 = 0; j2 < sigLen; j2++) {
                    cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(packageInfo.signatures[j2].toByteArray()));
                    // Each key is identified by the MD5 hex of its encoded public key, the form
                    // that hasLegalPublicKey compares against.
                    signaturePublicKeys[j2] = md5Hex(cert.getPublicKey().getEncoded());
                }
            } catch (PackageManager.NameNotFoundException e) {
                new StringBuilder().append(findTargetUid).append("包名找不到").toString();
                Logger.log();
            } catch (CertificateException e2) {
                e2.printStackTrace();
            }
        }
        return signaturePublicKeys;
    }

    /**
     * Reads the int metadata ACCOUNT_SERVICE_VERSION_CODE from com.qihoo.appstore; flag 128 is
     * PackageManager.GET_META_DATA. A missing package, metadata or key, or any exception, gives
     * -1.
     */
    public static int getAccountServiceVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.qihoo.appstore", 128);
            if (packageInfo != null && packageInfo.applicationInfo != null
                    && packageInfo.applicationInfo.metaData != null) {
                return packageInfo.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE", -1);
            }
            return -1;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log();
            return -1;
        } catch (Exception e2) {
            e2.printStackTrace();
            return -1;
        }
    }

    // Searches the first "configs" entry of the bundled apk for a line containing the keyword.
    private static String readConfigLine(Context context, String keyword) {
        // Closing this outer stream also closes the zip and asset streams it wraps, so the finally
        // block is the only cleanup needed.
        DataInputStream isr = null;
        try {
            InputStream assetsInputStream = context.getAssets().open("360AccountCenter.apk");
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(assetsInputStream));
            isr = new DataInputStream(zipInputStream);
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                new StringBuilder("zipEntry.getName()=").append(zipEntry.getName()).toString();
                Logger.log();
                // Only the first entry whose name ends in configs is searched; if it lacks the
                // keyword, the method returns null without looking at later entries.
                if (zipEntry.getName().endsWith("configs")) {
                    String content;
                    // readLine on the wrapping stream reads only the current entry's data, because
                    // ZipInputStream reports end of stream at the end of each entry.
                    while ((content = isr.readLine()) != null) {
                        new StringBuilder("content=").append(content).toString();
                        Logger.log();
                        if (content.contains(keyword)) {
                            return content;
                        }
                    }
                    return null;
                }
                zipInputStream.closeEntry();
            }
            return null;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    public static int getAccountCenterVersionCode(Context context) {
        String line = readConfigLine(context, "Version-Code");
        if (line != null) {
            new StringBuilder("line=").append(line).toString();
            Logger.log();
            // Expects a line such as "Version-Code: 25": the text after the first colon is trimmed
            // and parsed to 25. A colon at index 0, no colon, or non-numeric text falls through to
            // -1.
            int index = line.indexOf(":");
            if (index > 0) {
                String strVerCode = line.substring(index + 1).trim();
                new StringBuilder("strVerCode=").append(strVerCode).toString();
                Logger.log();
                try {
                    return Integer.valueOf(strVerCode).intValue();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }
}
