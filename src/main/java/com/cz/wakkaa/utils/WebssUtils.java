/*
 * Prepares a WebSocket client for TLS when its URL uses the wss scheme.
 */
package com.cz.wakkaa.utils;

import org.java_websocket.client.WebSocketClient;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

public class WebssUtils {

    //wss 地址给 client 设置 ssl socket
    public static void setSslSocket(String url, WebSocketClient client) {
        if (url.startsWith("wss")) {
            try {
                // An unconnected socket from the platform's default SSL factory; the client
                // connects it itself, so call this before connect.
                client.setSocket(SSLSocketFactory.getDefault().createSocket());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
