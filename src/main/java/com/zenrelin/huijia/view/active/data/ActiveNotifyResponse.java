/*
 * Wraps a list of ActiveNotify items, stored and returned as the same list reference, null until
 * set.
 */
package com.zenrelin.huijia.view.active.data;

import java.util.List;

public class ActiveNotifyResponse {

    private List<ActiveNotify> list;

    public List<ActiveNotify> getList() {
        return list;
    }

    public void setList(List<ActiveNotify> list) {
        this.list = list;
    }
}
