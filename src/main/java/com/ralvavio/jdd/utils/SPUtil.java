/*
 * Stores per-device flags and strings in private SharedPreferences. The two guide flags live in
 * the "sp_util" file. They are read with a default of 0 and written through save, which picks
 * either a blocking commit or a background apply. putPassword derives a salted hash and hands the
 * encoded text to putString, which always writes with apply.
 */
package com.ralvavio.jdd.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * First-visit flags of the home and price guides (0 until the guide has been shown), and kept
 * strings such as the last password's hash.
 */
public class SPUtil {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("sp_util", Context.MODE_PRIVATE);
    }

    public static int isHomeFirVisit(Context context) {
        // Returns 0 when the key has never been written, so a fresh install reads as not yet
        // visited. Any other number is whatever a caller last stored.
        return sp(context).getInt("home_first_visit", 0);
    }

    public static void setHomeFirVist(Context context, int value, boolean commit) {
        save(sp(context).edit().putInt("home_first_visit", value), commit);
    }

    public static int isPriceFirVisit(Context context) {
        return sp(context).getInt("price_first_visit", 0);
    }

    public static void setPriceFirVist(Context context, int value, boolean commit) {
        save(sp(context).edit().putInt("price_first_visit", value), commit);
    }

    /**
     * commit writes before it returns, and its boolean result is ignored here. apply returns at
     * once and writes in the background, but a read right after it still sees the new value in
     * memory.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Keeps a password only as "salt:hash", a salted PBKDF2 hash, never as plain text. */
    public static void putPassword(Context context, String key, String password) {
        // Each call draws 16 new random bytes, so storing the same password twice gives different
        // stored text.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations with a 256-bit key give a 32-byte hash. With NO_WRAP the 16-byte
            // salt encodes to 24 characters and the hash to 44, so the stored value is 69
            // characters long.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            putString(context, key, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // Raised only when the platform lacks the algorithm or rejects the key spec. It is
            // wrapped so that callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
