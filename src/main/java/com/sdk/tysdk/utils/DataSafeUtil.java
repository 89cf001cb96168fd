/*
 * Builds the API token: an MD5 digest of the action, time and client key, joined in that order, as
 * 32 lowercase hex digits.
 */
package com.sdk.tysdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DataSafeUtil
{
    public static String code = "tysdk";

    /** MD5 hex of action + time + clientKey. */
    public static String getApiToken(String action, long time, String clientKey)
    {
        try
        {
            // The parts are joined with no separator: action "login", time 123 and key "k" hash
            // the text "login123k".
            byte[] d = MessageDigest.getInstance("MD5").digest((action + time + clientKey).getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the digest back to the full 32
            // digits.
            return String.format("%032x", new BigInteger(1, d));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
