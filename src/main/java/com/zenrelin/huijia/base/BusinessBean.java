/*
 * Base bean whose clone() makes a shallow field copy via Object.clone.
 */
package com.zenrelin.huijia.base;

public class BusinessBean implements Cloneable {
    @Override
    public BusinessBean clone() throws CloneNotSupportedException {
        return (BusinessBean) super.clone();
    }
}
