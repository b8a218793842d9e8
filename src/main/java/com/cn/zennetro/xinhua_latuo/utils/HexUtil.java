/*
 * Wraps commons-codec Hex for bytes-to-hex and hex-to-UTF-8 text conversions.
 */
package com.cn.zennetro.xinhua_latuo.utils;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.StandardCharsets;

/**
 * 十六进制与字节、文本之间的转换
 */
public class HexUtil {

    // 字节数组转小写十六进制字符串（用于md5签名）
    public static String bytesToHex(byte[] bytes) {
        return Hex.encodeHexString(bytes);
    }

    // 十六进制字符串（UTF-8字节，大小写均可）转文本
    public static String hexToString(String hex) {
        try {
            // Example: "414243" gives "ABC"; an odd length or a non-hex character raises
            // DecoderException, rethrown unchecked.
            return new String(Hex.decodeHex(hex), StandardCharsets.UTF_8);
        } catch (DecoderException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
