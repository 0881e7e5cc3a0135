/*
 * Robolectric tests of paying for an order, the order screen and the my-orders list, each run
 * against the stub server. Each test logs in, places an order through Orders.place and then drives
 * OrderDetailActivity, PayActivity or MyOrderActivity. It checks both the screen and the order
 * stored on the server. PayTask's next answer and StatService.EVENTS are static and outlive a
 * test, so they are set or cleared before the click that uses them. openOrder opens a detail
 * screen and returns only once the order's price is shown, so later text checks see loaded data.
 */
package com.zenrelin.huijia.active;

import static com.zenrelin.huijia.active.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.zenrelin.huijia.AppTest;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.stubserver.State;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.pay.MyOrderActivity;
import com.zenrelin.huijia.view.pay.PayActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order, the order screen, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {

    @Test
    public void paidAlipayAnswerReturnsThePaidOrder() throws Exception {
        login("13800000001", "abc123");
        // Activity 202 option 3 is the order whose ￥39.9 price the tests below expect to see.
        String id = Orders.place("202", "3");
        // Opening with "actionTypeApply" is what makes the screen finish with RESULT_SUCCESS and
        // the order id once payment comes back.
        ActivityController<OrderDetailActivity> order = openOrder(id, "actionTypeApply");
        click(order.get(), R.id.btn_order_detail_pay);
        // The started intent is kept so that returnResult can hand PayActivity's result back to
        // this screen under the matching request.
        Intent toPay = shadowOf(order.get()).getNextStartedActivity();
        PayActivity pay = open(toPay);
        assertEquals("￥39.9", text(pay, R.id.total_fee));

        // The answer must be queued before the click, since clicking the Alipay row is what runs
        // the pay task; this is the answer the test treats as paid.
        PayTask.setNextResult("resultStatus={9000};memo={};result={success=\"true\"}");
        click(pay, R.id.alipay_layout);
        // The pay answer is handled asynchronously, so the test polls until the cashier finishes
        // itself.
        waitFor("paid", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        server.markOrderPaid(id); // what Alipay's notification to the backend does

        // Delivers PayActivity's RESULT_OK to the order screen, which then finishes with
        // RESULT_SUCCESS and puts the order id under "dataOrderId".
        returnResult(order.get(), toPay, pay);
        assertEquals(OrderDetailActivity.RESULT_SUCCESS, shadowOf(order.get()).getResultCode());
        assertEquals(id, shadowOf(order.get()).getResultIntent().getStringExtra("dataOrderId"));
        order.destroy();
        // A fresh screen with no action type reads the status from the server again, so "支付成功"
        // shows only because the order was marked paid above.
        ActivityController<OrderDetailActivity> again = openOrder(id, null);
        assertEquals("支付成功", text(again.get(), R.id.tv_order_detail_status));
        again.destroy();
    }

    @Test
    public void unpaidAnswersKeepTheCashierOpenAndLeavingWarns() throws Exception {
        login("13800000001", "abc123");
        String id = Orders.place("202", "3");
        PayTask.setNextResult(null); // no answer left over from another test
        // The cashier is built directly with the extras it reads: action type, order id and
        // display price.
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra("intentActionType", "actionTypeNative").putExtra("intentOrderId", id)
                .putExtra("intentDisplayPrice", "39.9")).setup();
        PayActivity pay = controller.get();
        // Cleared so that the wait below can only be met by an event logged after this click.
        StatService.EVENTS.clear();
        click(pay, R.id.alipay_layout);
        // Logging this event is the sign that the unpaid answer was handled; only then is it safe
        // to check the dialog and the activity.
        waitFor("unpaid answer logged", () -> StatService.EVENTS.contains("event 261_25 25 1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no spinner left over the cashier
        assertFalse(pay.isFinishing());
        // Taken before the WeChat click: the X-Auth-T header sent must be at least t0, which
        // proves the request was made in this test.
        long t0 = System.currentTimeMillis();
        click(pay, R.id.weixin_layout);
        // The progress dialog closing marks the end of the WeChat order request.
        waitFor("WeChat request", () -> !ShadowDialog.getLatestDialog().isShowing());
        String sent = server.lastHeader("/v2/orders/" + id + "/weixin", "X-Auth-T");
        assertTrue("WeChat order asked", !sent.isEmpty() && Long.parseLong(sent) >= t0);
        // After the round trip to WeChat with no payment, the cashier must stay open.
        controller.pause().resume(); // back from WeChat
        assertFalse(pay.isFinishing());
        // Leaving an unpaid cashier shows the continue-later toast, never reports RESULT_OK, and
        // leaves the stored status at "1".
        pay.onBackPressed();
        assertEquals("订单尚未完成支付，可进入“我的小区”一起玩订单列表中继续支付。", toast());
        assertNotEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("1", server.orders("13800000001").get(0).status());
    }

    @Test
    public void orderScreenShowsTheOrderCallsServiceAndCancels() throws Exception {
        login("13800000001", "abc123");
        String id = Orders.place("202", "3");
        ActivityController<OrderDetailActivity> controller = openOrder(id, null);
        OrderDetailActivity o = controller.get();
        View screen = o.getWindow().getDecorView();
        // The live stored order, so status() read after the cancel shows the server's change.
        State.Order stored = server.orders("13800000001").get(0);
        assertEquals("有机蔬菜团购", text(screen, R.id.tv_order_detail_active_title));
        assertEquals("订单号：" + stored.orderNo, text(screen, R.id.tv_order_detail_no));
        assertEquals("￥39.9", text(screen, R.id.tv_order_detail_price));
        assertEquals("张阿姨", text(screen, R.id.tv_order_detail_contact_name));
        // Each option row lists its name, then its price.
        assertEquals(List.of("5斤装", "￥39.9"), texts(o.findViewById(R.id.ll_order_detail_option_wrapper)));
        assertEquals(View.GONE, o.findViewById(R.id.ll_order_detail_active_info).getVisibility());
        // The countdown keeps ticking as hours, minutes and seconds, e.g. "23小时59分钟58秒".
        waitFor("countdown", () -> text(screen, R.id.tv_order_detail_expired_time).matches("\\d+小时\\d+分钟\\d+秒"));

        // The title's right button offers the service number; confirming starts ACTION_DIAL with a
        // tel: URI, which is checked below.
        click(o, R.id.ib_title_right);
        assertEquals("400-000-0000", tipDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        Intent dial = shadowOf(o).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getData().toString());

        // Cancelling needs a confirm in the tip dialog. The screen then finishes with
        // RESULT_CANCEL, and the server stores status "2".
        click(o, R.id.tv_order_detail_cancel);
        assertEquals("确定取消该订单吗？", tipDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_confirm).performClick();
        waitFor("cancelled", o::isFinishing);
        assertEquals("取消成功", toast());
        assertEquals(OrderDetailActivity.RESULT_CANCEL, shadowOf(o).getResultCode());
        assertEquals("2", stored.status());
        controller.destroy();
    }

    @Test
    public void anOrderPaidWhileItsScreenCountsDownStaysPaid() throws Exception {
        login("13800000001", "abc123");
        String id = Orders.place("202", "3");
        ActivityController<OrderDetailActivity> order = openOrder(id, null);
        // Waits until the countdown is running, so a stale tick could still reach the status after
        // the reload.
        waitFor("countdown", () -> text(order.get(), R.id.tv_order_detail_expired_time).endsWith("秒"));
        server.markOrderPaid(id);
        // Expiry is moved into the past, so a countdown still running on the old data would show
        // the order as expired instead of paid.
        server.orders("13800000001").get(0).expiredAt = "2000-01-01 12:00:00";
        // Resuming reloads the order, which picks up the paid status and the new expiry.
        order.pause().resume(); // back on the screen: it reloads the order
        waitFor("paid", () -> "支付成功".equals(text(order.get(), R.id.tv_order_detail_status)));
        long later = System.currentTimeMillis() + 2500; // past a countdown tick or two
        waitFor("ticks", () -> System.currentTimeMillis() > later);
        assertEquals("支付成功", text(order.get(), R.id.tv_order_detail_status));
        order.destroy();
    }

    @Test
    public void myOrdersOpenOnTheUnpaidTabAndFilterByStatus() throws Exception {
        login("13800000001", "abc123");
        // Activity 201 option 2 ends up on the paid tab; its id is compared with the row opened
        // below.
        String free = Orders.place("201", "2");
        Orders.place("202", "3");
        MyOrderActivity m = start(MyOrderActivity.class, new Intent());
        ListView list = (ListView) m.findViewById(R.id.lv_my_order_list);
        // The list opens on the unpaid tab: only the 202 order ("有机蔬菜团购") shows there, and the 201
        // order does not.
        waitFor("unpaid orders", () -> texts(list).contains("待支付"));
        assertTrue(texts(list).contains("有机蔬菜团购"));
        assertFalse(texts(list).contains("亲子烘焙课"));

        click(m, R.id.tv_my_order_tab_success);
        waitFor("paid orders", () -> texts(list).contains("已支付"));
        assertTrue(texts(list).containsAll(List.of("亲子烘焙课", "旁听")));
        // The first data row sits just past the header views, so its position is
        // getHeaderViewsCount().
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(m).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(free, detail.getStringExtra("intentOrderId"));

        click(m, R.id.tv_my_order_tab_cancel);
        // The cancelled tab has no orders, so the list's empty message "暂无数据" shows instead.
        waitFor("no cancelled orders", () -> "暂无数据".equals(text(m, R.id.error_message)));
    }

    /** Opens an order the way ActiveViewUtils.toOrderDetailActivity does; returns once it is shown. */
    private static ActivityController<OrderDetailActivity> openOrder(String id, String actionType) {
        // setup() runs create, start and resume; a null action type opens the screen as a plain
        // view of the order.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("intentOrderId", id).putExtra("intentActionType", actionType)).setup();
        View screen = c.get().getWindow().getDecorView();
        // The price is filled in only after the server's answer is shown, so an empty text means
        // the order is still loading.
        waitFor("order " + id, () -> !text(screen, R.id.tv_order_detail_price).isEmpty());
        return c;
    }
}
