/*
 * Rebuilds frames bounded by 0x7A flag bytes from the chunks read off the socket and passes each
 * complete frame to DSDecoder.decoderDS808Data. Chunks are handled as uppercase hex text. A
 * partial frame is kept between calls in the static tcp7ABuffer, so chunks must be fed in arrival
 * order. A chunk may hold part of a frame, one frame, or several frames joined as 7A7A, where one
 * frame's end flag meets the next frame's start flag.
 */
package com.selralia.app.gps.socket;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.selralia.app.gps.TApplication;
import com.selralia.app.gps.utils.ProTools;

/**
 * 通讯平台粘包处理
 * 
 */
public class StickPackage
{
    // 粘包缓存
    private static StringBuffer tcp7ABuffer = new StringBuffer();

    // 粘包处理
    private static Context context = TApplication.getInstance()
            .getApplicationContext();

    /**
     * 处理上位机的数据
     */
    public static void stick7APackage(byte[] x)
    {

        try
        {
            // Hex text lets flags be found with string searches, and uppercasing matches the 7A
            // patterns used below.
            String peerData = ProTools.parseByte2HexStr(x);
            peerData = peerData.toUpperCase();

            // Fast path: the chunk is exactly one frame. A chunk that starts with 7A7A is accepted
            // only when nothing is buffered. Because this is a hex string, a "7A" match may be
            // misaligned by a nibble.
            int flagAt = peerData.indexOf("7A7A");
            if (peerData.startsWith("7A") && peerData.endsWith("7A")
                    && (flagAt < 0 || (flagAt == 0 && tcp7ABuffer.length() == 0)))
            {
                // On this path the chunk is decoded directly and anything already buffered stays
                // as it is. A lone 7A is buffered as the start flag of a frame whose rest comes
                // later.
                if(!peerData.equals("7A")){
                    byte[] data = ProTools.parseHexStr2Byte(peerData);
                    DSDecoder.decoderDS808Data(data, context);
                    return;
                }else{
                	tcp7ABuffer.append("7A");
                    return;
                }
            }

            // "7A7A" marks an end flag followed by a start flag; splitFlags removes both, so every
            // piece is re-wrapped with 7A below. Trailing empty pieces are dropped, keeping one.
            String temp[] = splitFlags(peerData);
            // Example with an empty buffer: chunk 7A01027A7A03047A splits into 7A0102 and 03047A.
            // The first piece gets a closing 7A and is decoded as 7A01027A. The last piece already
            // ends with 7A, gets 7A in front and is decoded as 7A03047A.
            int len = temp.length;
            if (len > 1)
            {

                for (int i = 0; i < len; i++)
                {
                    String peerData2 = temp[i];
                    if (i == 0)
                    {
                        // The first piece completes whatever frame is buffered, or forms a whole
                        // frame if it begins with 7A. Only this check also requires an even
                        // length, that is, whole bytes.
                        tcp7ABuffer.append(peerData2 + "7A");
                        // 继续接收数据
                        if (tcp7ABuffer.toString().startsWith("7A")
                                && tcp7ABuffer.toString().endsWith("7A")
                                && tcp7ABuffer.toString().length() % 2 == 0)
                        {
                            // 收到完整的GPRS数据
                            byte[] peerDataByte = ProTools
                                    .parseHexStr2Byte(tcp7ABuffer.toString());
                            // 具体处理数据
                            DSDecoder.decoderDS808Data(peerDataByte, context);
                            // 清空以保存数据
                            tcp7ABuffer = new StringBuffer();
                        }

                    } else if (i == len - 1)
                    {

                        // The chunk ended with an end flag followed by a start flag. The last
                        // piece is therefore a whole frame, and a fresh 7A is buffered to open the
                        // next one.
                        if (peerData.endsWith("7A7A"))
                        {
                            tcp7ABuffer.append("7A" + peerData2 + "7A");
                            // 继续接收数据
                            if (tcp7ABuffer.toString().startsWith("7A")
                                    && tcp7ABuffer.toString().endsWith("7A"))
                            {
                                // 收到完整的GPRS数据
                                byte[] peerDataByte = ProTools
                                        .parseHexStr2Byte(tcp7ABuffer
                                                .toString());
                                // 具体处理数据
                                DSDecoder
                                        .decoderDS808Data(peerDataByte, context);
                                // 清空以保存数据
                                tcp7ABuffer = new StringBuffer();
                            }

                            tcp7ABuffer.append("7A");

                        } else if (peerData2.endsWith("7A"))
                        {
                            // The chunk ended with a single closing flag, so adding the start flag
                            // gives a whole frame.
                            tcp7ABuffer.append("7A" + peerData2);
                            // 继续接收数据
                            if (tcp7ABuffer.toString().startsWith("7A")
                                    && tcp7ABuffer.toString().endsWith("7A"))
                            {
                                // 收到完整的GPRS数据
                                byte[] peerDataByte = ProTools
                                        .parseHexStr2Byte(tcp7ABuffer
                                                .toString());
                                // 具体处理数据
                                DSDecoder
                                        .decoderDS808Data(peerDataByte, context);
                                // 清空以保存数据
                                tcp7ABuffer = new StringBuffer();
                            }
                        } else
                        {
                            // The chunk ends inside a frame, and the partial frame stays buffered
                            // with its start flag.
                            tcp7ABuffer.append("7A" + peerData2);

                        }
                    } else
                    {
                        // A middle piece lies between two 7A7A pairs, so wrapping it in flags
                        // gives a whole frame.
                        tcp7ABuffer.append("7A" + peerData2 + "7A");
                        // 继续接收数据
                        if (tcp7ABuffer.toString().startsWith("7A")
                                && tcp7ABuffer.toString().endsWith("7A"))
                        {
                            // 收到完整的GPRS数据
                            byte[] peerDataByte = ProTools
                                    .parseHexStr2Byte(tcp7ABuffer.toString());
                            // 具体处理数据
                            DSDecoder.decoderDS808Data(peerDataByte, context);
                            // 清空以保存数据
                            tcp7ABuffer = new StringBuffer();
                        }
                    }

                }

            } else
            {
                // A single piece means the chunk has no byte-aligned 7A7A except a trailing one,
                // which splitFlags has removed.
                if (peerData.endsWith("7A7A"))
                {
                    // The piece closes the buffered frame, which is decoded, and the 7A appended
                    // after it opens the next frame.
                    tcp7ABuffer.append(temp[0] + "7A");
                    // 继续接收数据
                    if (tcp7ABuffer.toString().startsWith("7A")
                            && tcp7ABuffer.toString().endsWith("7A"))
                    {
                        // 收到完整的GPRS数据
                        byte[] peerDataByte = ProTools
                                .parseHexStr2Byte(tcp7ABuffer.toString());
                        // 具体处理数据
                        DSDecoder.decoderDS808Data(peerDataByte, context);
                        // 清空以保存数据
                        tcp7ABuffer = new StringBuffer();
                    }
                    tcp7ABuffer.append("7A");
                } else if (peerData.endsWith("7A"))
                {
                    // The chunk ends with a flag. Once appended, the buffer is decoded and reset
                    // only if it also starts with 7A; otherwise it is kept.
                    tcp7ABuffer.append(temp[0]);

                    if (peerData.startsWith("7A"))
                    {
                        // 继续接收数据
                        if (tcp7ABuffer.toString().startsWith("7A")
                                && tcp7ABuffer.toString().endsWith("7A"))
                        {
                            // 收到完整的GPRS数据
                            byte[] peerDataByte = ProTools
                                    .parseHexStr2Byte(tcp7ABuffer.toString());
                            // 具体处理数据
                            DSDecoder.decoderDS808Data(peerDataByte, context);
                            // 清空以保存数据
                            tcp7ABuffer = new StringBuffer();
                        }
                    } else
                    {
                        // 继续接收数据
                        if (tcp7ABuffer.toString().startsWith("7A")
                                && tcp7ABuffer.toString().endsWith("7A"))
                        {
                            // 收到完整的GPRS数据
                            byte[] peerDataByte = ProTools
                                    .parseHexStr2Byte(tcp7ABuffer.toString());
                            // 具体处理数据
                            DSDecoder.decoderDS808Data(peerDataByte, context);
                            // 清空以保存数据
                            tcp7ABuffer = new StringBuffer();
                        }

                    }

                } else if (tcp7ABuffer.toString().endsWith("7A")
                        && temp[0].startsWith("7A"))
                {
                    // The buffer ends with its flag and this chunk opens the next frame: the
                    // buffered frame is whole, and the chunk is kept for the reads that follow.
                    String peerData22 = tcp7ABuffer.toString();
                    if (peerData22.startsWith("7A")
                            && peerData22.endsWith("7A"))
                    {
                        // 收到完整的GPRS数据
                        byte[] peerDataByte = ProTools
                                .parseHexStr2Byte(peerData22);
                        // 具体处理数据
                        DSDecoder.decoderDS808Data(peerDataByte, context);
                    }
                    // 清空以保存数据
                    tcp7ABuffer = new StringBuffer(temp[0]);
                } else
                {
                    // Middle of a frame: the chunk is buffered until a closing flag arrives.
                    tcp7ABuffer.append(temp[0]);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Splits on 7A7A at byte-aligned positions only.
     */
    private static String[] splitFlags(String s)
    {
        // Pieces exclude the 7A7A pairs themselves. For 7A01027A7A0304 the match at offset 6
        // yields 7A0102 and 0304.
        List<String> parts = new ArrayList<String>();
        int from = 0;
        int idx = s.indexOf("7A7A");
        while (idx >= 0)
        {
            // A match at an odd offset straddles two bytes, so the search moves on by one
            // character. In A7A7A7 the match at offset 1 is skipped and the string stays whole.
            if (idx % 2 == 0)
            {
                parts.add(s.substring(from, idx));
                from = idx + 4;
                idx = s.indexOf("7A7A", from);
            } else
            {
                idx = s.indexOf("7A7A", idx + 1);
            }
        }
        parts.add(s.substring(from));
        // Trailing empty pieces are dropped, but one piece is always kept, so 7A7A yields a single
        // empty string and the result is never empty.
        while (parts.size() > 1 && parts.get(parts.size() - 1).length() == 0)
        {
            parts.remove(parts.size() - 1);
        }
        return parts.toArray(new String[parts.size()]);
    }

 
}
