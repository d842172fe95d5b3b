/*
 * Reversibly scrambles strings by XOR-ing each byte with a character of a static key and wrapping
 * the result in Base64; decode undoes encode because the same XOR applied twice restores each
 * byte.
 */
package com.minoto.sdandroidcrm.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * 客户端加密、解密工具类
 */
public class EncryptUtils {
    //密钥
    private static String secret = "ENCRYPT_SECRET_PLACEHOLDER";

    /**
     * 用于加密
     *
     * @throws UnsupportedEncodingException
     */
    public static String encode(String mingwen) throws UnsupportedEncodingException {
        byte[] mw = mingwen.getBytes();
        for (int i = 0; i < mw.length; i++) {
            // The key index cycles over positions 0 to length-2, so the key's last character is
            // never used; with a five-character key, byte 7 uses character 7 % 4 = 3.
            mw[i] = (byte) (((int) ((mw[i]) & 0xff)) ^ secret.charAt(i % (secret.length() - 1)));
        }
        return new String(Base64.encodeBase64(mw), "US-ASCII");
    }

    /**
     * 解密
     *
     * @throws UnsupportedEncodingException
     */
    public static String decode(String miwen) throws UnsupportedEncodingException {
        // Base64 is removed first so the XOR runs on the same bytes that encode produced.
        byte[] mw = Base64.decodeBase64(miwen.getBytes());
        for (int i = 0; i < mw.length; i++) {
            mw[i] = (byte) (((int) (mw[i] & 0xff)) ^ secret.charAt(i % (secret.length() - 1)));
        }
        String s = new String(mw, "UTF-8");
        return s;
    }

    /**
     * Params参数加密方式：按字节异或后Base64编码
     *
     * @throws UnsupportedEncodingException
     */
    public static String encodeParams(String mingwen) throws UnsupportedEncodingException {
        String previousParam = "";
        byte[] mw = mingwen.getBytes();
        // The length check keeps the modulo divisor above zero, since a one-character key would
        // make length-1 equal zero.
        for (int i = 0; i < mw.length && previousParam.length() > 1; i++) {
            mw[i] = (byte) (((int) ((mw[i]) & 0xff)) ^ previousParam.charAt(i % (previousParam.length() - 1)));
        }
        return new String(Base64.encodeBase64(mw), "US-ASCII");
    }
}
