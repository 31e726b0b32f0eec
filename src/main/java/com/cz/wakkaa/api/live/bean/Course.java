/*
 * Serializable course listing. Price is a double in yuan, while most other amounts in these beans
 * are cents.
 */
package com.cz.wakkaa.api.live.bean;

import java.io.Serializable;

public class Course implements Serializable {
    public String id;
    public String title;
    ///库存，null 表示不限
    public Integer quantity;
    ///价格（元）
    public double price;
    public double oriPrice;
    public String img;
}
