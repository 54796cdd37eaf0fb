/*
 * Encrypts text with an RSA public key given as Base64 text and returns the ciphertext as Base64.
 * Any failure is printed and yields null.
 */
package com.taldavia.gatepass14mar17.Utility;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {

    public static String encrypt(String plainText, String publicKey) {
        String encrypted = null;
        try {

            // The key string must be Base64 of an X.509 SubjectPublicKeyInfo encoding, which is
            // the form X509EncodedKeySpec expects below.
            byte[] encodedBytes = Base64.decode(publicKey, Base64.DEFAULT);

            //Getting Public key from the string
            KeyFactory fact = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(encodedBytes);
            PublicKey publicKey1 = fact.generatePublic(pubKeySpec);

            Cipher cipher;
            byte[] cipherText = null;
            // PKCS#1 v1.5 padding limits the UTF-8 plaintext to the key size in bytes minus 11;
            // longer input makes doFinal throw, so the method returns null.
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

            // Encrypting the data
            cipher.init(Cipher.ENCRYPT_MODE, publicKey1);
            cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));

            // Base64.DEFAULT inserts line breaks into the returned text.
            encrypted = Base64.encodeToString(cipherText, Base64.DEFAULT);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }
}
