/*
 * A simple data holder with a public name and an int length, extending Bean.
 */
package com.zenrelin.huijia.third.chooseimages.bean;

public class Dir extends Bean {
	public String name;
	public int length;
}
