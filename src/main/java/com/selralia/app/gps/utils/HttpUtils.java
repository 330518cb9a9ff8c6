package com.selralia.app.gps.utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Form POSTs to the web service (plain http). The client is given its own http-only connection manager, so it
 * never loads the TLS socket factory, whose org.apache.http.conn.ssl classes clash with Android's own copies.
 */
public class HttpUtils {
    /**
     * 10 s to connect and 20 s for a silent socket, per attempt.
     */
    private static final RequestConfig CONFIG = RequestConfig.custom().setConnectTimeout(10000)
            .setSocketTimeout(20000).build();

    /** POSTs the pairs as a UTF-8 form, trying up to times times; the last failure is thrown. */
    public static HttpEntity getEntity(String url, List<? extends NameValuePair> pairs, int times) throws IOException {
        return getEntityDelay(url, pairs, times, 0);
    }

    /** As getEntity, waiting delay ms before each retry. */
    public static HttpEntity getEntityDelay(String url, List<? extends NameValuePair> pairs, int times, long delay)
            throws IOException {
        IOException last = null;
        // With times of 0 or less, no request is made and the no-request IOException is thrown.
        for (int i = 0; i < times; i++) {
            // There is no wait before the first attempt. With times 3 and delay 2000, there are
            // two 2 s waits in all.
            if (i > 0 && delay > 0) {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    // An interrupt ends the retries, and the last failure so far is thrown.
                    break;
                }
            }
            try {
                HttpPost post = new HttpPost(url);
                post.setConfig(CONFIG);
                post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                // A new http-only client for each attempt, as the class comment explains.
                HttpResponse response = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                        .build().execute(post);
                int code = response.getStatusLine().getStatusCode();
                // The entity is returned unread; the caller reads it through getStream.
                if (code == 200) return response.getEntity();
                // Any other status counts as a failure and is retried like an IOException.
                last = new IOException("HTTP " + code + " from " + url);
            } catch (IOException e) {
                last = e;
            }
        }
        throw last != null ? last : new IOException("no request made to " + url);
    }

    public static InputStream getStream(HttpEntity entity) throws IOException {
        return entity.getContent();
    }
}
