/*
 * Order calls send their entity through the inherited execute and discard its String result, since
 * both methods return void.
 */
package com.zenrelin.huijia.business;

import com.zenrelin.huijia.net.business.pay.MyOrderBusinessEntity;
import com.zenrelin.huijia.net.business.pay.MyOrderRequest;
import com.zenrelin.huijia.net.business.pay.OrderCountBusinessEntity;

public class PayExecutor extends BusinessExecutor {

    public static void executeMyOrder(MyOrderRequest request, IExecutorCallback callBack) {
        execute(new MyOrderBusinessEntity(request), callBack);
    }
    
    /**
     * Takes no request at all; the count entity is built with its no-argument constructor.
     */
    public static void executeOrderCount(IExecutorCallback callBack) {
        execute(new OrderCountBusinessEntity(), callBack);
    }
    
    
}
