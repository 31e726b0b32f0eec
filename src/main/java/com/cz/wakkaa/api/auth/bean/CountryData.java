/*
 * One row of a country list: either a heading (title-only constructor, mIsTitle true) or a country
 * entry, where mIsTitle stays false.
 */
package com.cz.wakkaa.api.auth.bean;

public class CountryData {
    public String mTitle;
    public boolean mIsTitle;
    public CountryInfo mCountryInfo;

    public CountryData(String title) {
        mTitle = title;
        mIsTitle = true;
    }

    public CountryData(String title, CountryInfo countryInfo) {
        mTitle = title;
        mCountryInfo = countryInfo;
    }
}
