/*
 * Serializable trade: the amount due in cents and its products. TradeProduct wraps each Product in
 * an extra object with a product field.
 */
package com.cz.wakkaa.api.my.bean;

import com.cz.wakkaa.api.live.bean.Product;

import java.io.Serializable;
import java.util.List;

public class TradeInfo implements Serializable {
    ///应付金额（分）
    public int payAmount;
    public List<TradeProduct> products;

    public static class TradeProduct implements Serializable {
        public Product product;
    }
}
