package com.selralia.app.gps.utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Byte helpers of the platform protocol (socket/): hex text, BCD, byte order, the 7d/7a escaping and the
 * XOR check code.
 */
public class ProTools {

    /** Upper-case hex text of the bytes. */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        // The & 0xff makes negative bytes print as two digits: (byte) -1 gives "FF".
        for (byte b : buf) sb.append(String.format("%02X", b & 0xff));
        return sb.toString();
    }

    /** The bytes of a hex text; null for an empty text. */
    public static byte[] parseHexStr2Byte(String hex) {
        if (hex.length() < 1) return null;
        // Two characters a byte: "7E01" gives {0x7E, 0x01}.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The low len bytes of value, lowest byte first (sortToByte turns them into network order). */
    public static byte[] int2Bytes(int value, int len) {
        byte[] b = new byte[len];
        // Bits above len bytes are dropped: 0x1234 with len 2 gives {0x34, 0x12}, which sortToByte
        // turns into {0x12, 0x34}.
        for (int i = 0; i < len; i++) b[i] = (byte) (value >> (8 * i));
        return b;
    }

    /** The bytes in reverse order. */
    public static byte[] sortToByte(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    /** Packs a digit string two digits a byte; an odd length gets a leading 0 ("13000000000" gives 6 bytes). */
    public static byte[] str2Bcd(String s) {
        // "13000000000" becomes "013000000000", giving 01 30 00 00 00 00.
        if (s.length() % 2 != 0) s = "0" + s;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) ((Character.digit(s.charAt(2 * i), 10) << 4) | Character.digit(s.charAt(2 * i + 1), 10));
        }
        return b;
    }

    /** The digits of BCD bytes, two a byte. */
    public static String bcd2Str(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Each nibble gives one digit, so a leading 0 pad stays in the text.
        for (byte x : b) sb.append((x & 0xf0) >>> 4).append(x & 0x0f);
        return sb.toString();
    }

    /** The check code: all bytes XORed together, as one byte. */
    public static byte[] byteOrbyte(byte[] b) {
        // An empty array gives the check code 0.
        byte x = 0;
        for (byte y : b) x ^= y;
        return new byte[]{x};
    }

    /** Replaces whole bytes of a hex text: only matches that start on a byte boundary count. */
    public static String replaceStr(String hex, String from, String to) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < hex.length()) {
            // The step of 2 assumes from and to are whole hex bytes.
            if (hex.startsWith(from, i)) {
                sb.append(to);
                i += from.length();
            } else {
                sb.append(hex, i, Math.min(i + 2, hex.length()));
                i += 2;
            }
        }
        return sb.toString();
    }

    /** Undoes the escaping of a received frame: 7d 01 gives 7d, 7d 02 gives 7a. */
    public static byte[] yxReversal(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i++) {
            // Only the pairs 7d 01 and 7d 02 are taken as one byte. Any other 7d, including a last
            // one, passes unchanged.
            if (data[i] == 0x7d && i + 1 < data.length && (data[i + 1] == 1 || data[i + 1] == 2)) {
                out.write(data[++i] == 1 ? 0x7d : 0x7a);
            } else {
                out.write(data[i]);
            }
        }
        return out.toByteArray();
    }

    /** len bytes from start. */
    public static byte[] byteTobyte(byte[] data, int start, int len) {
        byte[] b = new byte[len];
        // A range past the end throws IndexOutOfBoundsException.
        System.arraycopy(data, start, b, 0, len);
        return b;
    }

    /** len bytes from start (DSDecoder takes the rest of a body after its first byte). */
    public static byte[] byteToSubstringToByte(byte[] data, int start, int len) {
        return byteTobyte(data, start, len);
    }

    /** GBK text of len bytes from start, without trailing 0x00 terminators. */
    public static String byteToString(byte[] data, int start, int len) throws UnsupportedEncodingException {
        while (len > 0 && data[start + len - 1] == 0) len--;
        // Trimming the 0x00 padding of fixed-width fields keeps NULs out of the text.
        return new String(data, start, len, "GBK");
    }
}
