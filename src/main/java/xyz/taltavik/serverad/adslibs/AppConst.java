/*
 * Holds the site and server URLs, a run-mode flag and two checks on the installed package.
 * SetModeSandBox and SetModeProduction set the mode string that GetMode returns and
 * mUnityAdsListener reads, and the mode starts as SANDBOX until one of them is called.
 * VerifySignature hashes each signing certificate with SHA, Base64-encodes the digest and compares
 * it with a stored value. VerifyInstaller checks the name of the package that installed the app.
 */
package xyz.taltavik.serverad.adslibs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class AppConst {

    /**
     * Mutable and static, so the last setter called wins for every reader.
     */
    protected static String DEV_MODE = "SANDBOX";
    public static final String URL_SITE = "https://site.example/site/cadastro";
    public static final String URL_SITE1 = "https://site.example/site/comousar";
    public static final String URL_SITE2 = "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID";
    public static final String URL_SEND = "https://site.example/AppMobile/SendCode";
    public static final String URL_VALIDATE = "https://site.example/AppMobile/CheckCode";
    public static final String UrlRegister = "https://site.example/AppMobile/NotificationCenter";

    private static final String SIGNATURE = "ojfbNGayadBR8FdaXaD7KWZ5vCY=";
    private static final String PLAY_STORE_APP_ID = "xyz.taltavik.serverad";
    private static final int VALID = 0;
    private static final int INVALID = 1;


    public static void SetModeSandBox() {
        DEV_MODE = "SANDBOX";
    }

    public static void SetModeProduction() {
        DEV_MODE = "PRODUCTION";
    }

    public static String GetMode() {
        return DEV_MODE;
    }

    /**
     * Returns VALID as soon as any certificate matches. Any exception, such as a failed package
     * lookup, yields INVALID, as does a package with no matching certificate.
     */
    public static int VerifySignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);

                if (SIGNATURE.equals(currentSignature)) {
                    return VALID;
                }
            }

        } catch (Exception e) {
            return INVALID;
        }
        return INVALID;
    }
    public static boolean VerifyInstaller(Context context) {
        String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        // A null installer, when none is recorded, gives false; otherwise the name must begin with
        // PLAY_STORE_APP_ID.
        return installer != null && installer.startsWith(PLAY_STORE_APP_ID);
    }
}
