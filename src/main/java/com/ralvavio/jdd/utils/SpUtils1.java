package com.ralvavio.jdd.utils;

import android.content.Context;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SpUtils1 {

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("sp_utils", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Keeps a password only as "salt:hash", a salted PBKDF2 hash, never as plain text. */
    public static void putPassword(Context context, String key, String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            putString(context, key, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
