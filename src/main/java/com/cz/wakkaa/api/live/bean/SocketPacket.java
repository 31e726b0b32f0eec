/*
 * A class with no fields or methods of its own.
 */
package com.cz.wakkaa.api.live.bean;

public class SocketPacket {
}
