package com.zenrelin.huijia.view.active.data;

/**
 * One purchased option of an order (OrderDetailDataModel.item_list). price is a numeric string.
 */
public class OrderItem {
    public String name;
    /**
     * Kept as the received text; parse it before comparing or summing amounts.
     */
    public String price;

    public OrderItem() {
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
