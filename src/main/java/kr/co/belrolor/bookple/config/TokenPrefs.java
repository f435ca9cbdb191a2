/*
 * Wraps PrefUtil for login, logout, notice and app-version preference values and for the stored
 * token user. The token user is saved as text encrypted by TokenCrypto under KEY_TOKEN. An older
 * form encrypted with AesCrypto under KEY_TOKEN_LEGACY is kept only so IntroActivity can move it
 * to the current key. Load methods return null when the value is missing or cannot be decrypted or
 * parsed, and save methods discard any exception, leaving the earlier stored value unchanged.
 */
package kr.co.belrolor.bookple.config;

import android.content.Context;

import kr.co.belrolor.bookple.BPDataType.Common.BPTokenUser;
import kr.co.belrolor.bookple.log.AesCrypto;
import kr.co.belrolor.bookple.network.PrefUtil;
import kr.co.belrolor.bookple.network.TokenCrypto;

public class TokenPrefs {
    /**
     * The current and legacy keys must stay distinct, because the migration reads one and then
     * empties the other.
     */
    private static final String KEY_TOKEN = "bp_t_18";
    private static final String KEY_TOKEN_LEGACY = "bp_t_141104";
    private static final String KEY_LAYER_NOTICE = "KEY_LAYER_NOTICE";

    public static String getLoginToken(Context context){
        return PrefUtil.getString(context, "bplogin");
    }
    public static String getLogoutValue(Context context){
        return PrefUtil.getString(context, "key_logout");
    }
    public static boolean isLayerNoticeShown(Context context){
        return PrefUtil.getBoolean(context, KEY_LAYER_NOTICE);
    }
    public static String getNewAppVersion(Context context){
        return PrefUtil.getString(context, "KEY_NEWAPPVERSION_2016");
    }

    public static BPTokenUser loadTokenUser(Context context) {
        String enc = PrefUtil.getString(context, KEY_TOKEN);
        // Any failure to decrypt or parse is treated the same as a missing token, so callers only
        // need a null check.
        if (enc != null) {
            try {
                return new BPTokenUser().setStringToData(
                        TokenCrypto.decrypt(context, enc));
            } catch (Exception e) {}
        }
        return null;
    }

    @Deprecated
    public static BPTokenUser loadLegacyTokenUser(Context context) {
        String enc = PrefUtil.getString(context, KEY_TOKEN_LEGACY);
        if (enc != null) {
            try {
                return new BPTokenUser().setStringToData(
                        AesCrypto.decrypt("bp_c", enc));
            } catch (Exception e) {}
        }
        return null;
    }

    public static void clearStoredToken(Context context) {
        // Only the current key is removed; the legacy entry is emptied separately during migration
        // in IntroActivity.
        PrefUtil.remove(context, KEY_TOKEN);
    }

    public static void saveLoginToken(Context context, String token){
        PrefUtil.putString(context, "bplogin", token);
    }
    public static void saveLogoutValue(Context context, String bool){
        PrefUtil.putString(context, "key_logout", bool);
    }
    public static void setLayerNoticeShown(Context context, boolean bool){
        PrefUtil.putBoolean(context, KEY_LAYER_NOTICE, bool);
    }
    public static void saveNewAppVersion(Context context, String version){
        PrefUtil.putString(context, "KEY_NEWAPPVERSION_2016", version);
    }

    public static void saveTokenUserData(Context context, BPTokenUser data) {
        try {
            PrefUtil.putString(context, KEY_TOKEN,
                    TokenCrypto.encrypt(context, data.toString()));
        } catch (Exception e) {}
    }

    @Deprecated
    public static void saveLegacyTokenUser(Context context, BPTokenUser data) {
        try {
            // A null user writes null under the legacy key, which is how the migration empties it
            // after copying.
            PrefUtil.putString(context, KEY_TOKEN_LEGACY,
                    data == null ? null : AesCrypto.encrypt("bp_c", data.toString()));
        } catch (Exception e) {}
    }
}
