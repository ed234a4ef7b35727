/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, masking each byte so that
 * -1 prints as ff; any exception returns null.
 */
package com.prinevia.shengba.project.common.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5 {

    public static String getMessageDigest(byte[] buffer) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(buffer)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
