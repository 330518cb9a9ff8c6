package com.selralia.app.gps.utils.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Chat message bodies. A picture or a voice clip travels inside the message text as Base64 after a head
 * ("IMG:" or "AUDIO:"); a received clip is written to a file to be played. createXML wraps a message for XMPP.
 */
public class FileUtil {
    public static final String IMG_HEAD = "IMG:";
    public static final String AUDIO_HEAD = "AUDIO:";

    /**
     * The XMPP body of a chat message: &lt;msg&gt; with the elements to, from, type, content, time, userid and
     * headurl.
     */
    public static String createXML(String to, String from, String type, String content, String time, String userid,
            String headurl) {
        return "<msg><to>" + esc(to) + "</to><from>" + esc(from) + "</from><type>" + esc(type) + "</type><content>"
                + esc(content) + "</content><time>" + esc(time) + "</time><userid>" + esc(userid)
                + "</userid><headurl>" + esc(headurl) + "</headurl></msg>";
    }

    private static String esc(String s) {
        // "&" is replaced first, so the entities added after it are not escaped twice.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String addImageHead(byte[] image) {
        // NO_WRAP leaves the Base64 without line breaks, so the body is one line of text.
        return IMG_HEAD + Base64.encodeToString(image, Base64.NO_WRAP);
    }

    public static Bitmap getImage(String content) {
        // The head is cut off by its length without a check, so content must start with IMG_HEAD.
        byte[] b = Base64.decode(content.substring(IMG_HEAD.length()), Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /** The recorded file at path as a message body (only the head when the file can't be read). */
    public static String addAudioHead(String path) {
        try {
            File file = new File(path);
            // The file length is cast to int, so the clip must fit in memory.
            byte[] b = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(b);
            } finally {
                in.close();
            }
            return AUDIO_HEAD + Base64.encodeToString(b, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return AUDIO_HEAD;
        }
    }

    /** The clip of a received message, written once to the temporary directory. */
    public static File getAudioS(String content) throws IOException {
        // The name comes from the content's hash, so the same message maps to the same file and is
        // decoded once.
        File file = new File(System.getProperty("java.io.tmpdir"), "voice_" + Integer.toHexString(content.hashCode()) + ".amr");
        if (!file.exists()) {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // A body that is only the head writes an empty file.
                out.write(Base64.decode(content.substring(AUDIO_HEAD.length()), Base64.NO_WRAP));
            } finally {
                out.close();
            }
        }
        return file;
    }

    public static File getAudio(String content) throws IOException {
        return getAudioS(content);
    }
}
