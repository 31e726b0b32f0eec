/*
 * Serializable type with no fields of its own.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class Media implements Serializable {
}
