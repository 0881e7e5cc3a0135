/*
 * Processor whose processData leaves the given cache untouched.
 */
package com.zenrelin.huijia.view.community;

import com.zenrelin.huijia.base.Cache;
import com.zenrelin.huijia.base.Processor;

public class UserInfoProcessor extends Processor {

    @Override
    public void processData(Cache cache) {
        // do nothing
    }
}
