/*
 * A country entry with its dialing code, display name and sort letter. It is Serializable, so it
 * can be put in a Bundle.
 */
package com.cz.wakkaa.api.auth.bean;

import java.io.Serializable;

public class CountryInfo implements Serializable {
    ///区号，如 +86
    public String code;
    public String name;
    ///排序字母
    public String index;

    public CountryInfo(String code, String name, String index) {
        this.code = code;
        this.name = name;
        this.index = index;
    }
}
