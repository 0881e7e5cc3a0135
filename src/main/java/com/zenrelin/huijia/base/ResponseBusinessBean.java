/*
 * Response bean that adds a status code and message to BusinessBean, cloneable as its own type.
 */
package com.zenrelin.huijia.base;

public class ResponseBusinessBean extends BusinessBean implements Cloneable {
    public int code;
    public String message;

    @Override
    public ResponseBusinessBean clone() throws CloneNotSupportedException {
        return (ResponseBusinessBean) super.clone();
    }
}
