/*
 * A sellable item wrapping a Course, with its SKU name and whether it has been bought.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class Product implements Serializable {
    public int type;
    public Course resource;
    public String skuName;
    public boolean isBuy;
}
