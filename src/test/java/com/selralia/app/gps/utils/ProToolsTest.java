package com.selralia.app.gps.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The protocol helpers as socket/DSEncoder and DSDecoder call them. */
public class ProToolsTest {

    /** DSEncoder.tropeYXByte: 7d first, then 7a, on the hex text. */
    private static byte[] escape(byte[] b) {
        // Lowercase, because the patterns below are lowercase.
        String hex = ProTools.parseByte2HexStr(b).toLowerCase();
        // 7d must be escaped first: 7a becomes 7d02, and escaping 7d afterwards would turn that
        // into 7d0102.
        hex = ProTools.replaceStr(hex, "7d", "7d01");
        return ProTools.parseHexStr2Byte(ProTools.replaceStr(hex, "7a", "7d02"));
    }

    @Test
    public void loginNameIsPackedAsSixBcdBytesAndReadBack() {
        // Eleven digits are padded with a leading 0 to twelve, giving six bytes.
        assertEquals("013000000000", ProTools.parseByte2HexStr(ProTools.str2Bcd("13000000000")));
        assertEquals("241231235959", ProTools.bcd2Str(ProTools.str2Bcd("241231235959")));
    }

    @Test
    public void headerFieldsAreInNetworkOrder() {
        // sortToByte reverses the bytes from int2Bytes, so 0x0102 comes out high byte first.
        assertEquals("0102", ProTools.parseByte2HexStr(ProTools.sortToByte(ProTools.int2Bytes(0x0102, 2))));
    }

    @Test
    public void escapingHidesTheFlagAndIsUndoneByTheDecoder() {
        byte[] body = {0x01, 0x7a, 0x7d, 0x17, (byte) 0xa0};
        byte[] escaped = escape(body);
        assertEquals("017D027D0117A0", ProTools.parseByte2HexStr(escaped));
        assertArrayEquals(body, ProTools.yxReversal(escaped));
    }

    @Test
    public void checkCodeIsTheXorOfAllBytesAndChangesWithAnyByte() {
        byte[] frame = {0x40, 0x01, 0x00, 0x04, 0x01};
        // 40 ^ 01 ^ 00 ^ 04 ^ 01 = 0x44.
        assertEquals("44", ProTools.parseByte2HexStr(ProTools.byteOrbyte(frame)));
        frame[2] = 0x10;
        assertNotEquals("44", ProTools.parseByte2HexStr(ProTools.byteOrbyte(frame)));
    }

    @Test
    public void heartbeatHasNoBody() {
        // An empty hex string gives null, not an empty array.
        assertNull(ProTools.parseHexStr2Byte(""));
    }

    @Test
    public void textMessageDropsItsTerminator() throws Exception {
        byte[] body = {0x01, (byte) 0xc4, (byte) 0xe3, 0x00};
        // Drops the first byte and the trailing 00, leaving the two bytes of one character.
        byte[] content = ProTools.byteToSubstringToByte(body, 1, body.length - 1);
        assertEquals("你", ProTools.byteToString(content, 0, content.length));
    }
}
