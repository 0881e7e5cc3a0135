package com.zenrelin.huijia.activity.msg.data;

import java.io.Serializable;

/**
 * Parameter of a Task (Serializable with it); nothing reads its fields.
 */
public class TaskParam implements Serializable {
}
