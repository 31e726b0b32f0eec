/*
 * Holds one boolean flag, isHome, which is false unless it is set.
 */
package com.cz.wakkaa.api.auth.bean;

public class IsHomeBean {
    public boolean isHome;
}
