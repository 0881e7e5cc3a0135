/*
 * Abstract base whose subclasses each supply an init() step.
 */
package com.zenrelin.huijia.base;

public abstract class Cache {
    public abstract void init();
}
