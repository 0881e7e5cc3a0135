/*
 * Static helpers that open the activity, order, apply and pay screens. Each one builds an explicit
 * Intent, copies the caller's pageID under "KEY_LAST_PAGT_ID", and starts the target with
 * startActivityForResult so the caller can react to the result. Overloads fill in defaults and
 * then delegate to the fuller form.
 */
package com.zenrelin.huijia.view.active2.componet;

import android.content.Intent;

import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataModel;
import com.zenrelin.huijia.view.active.ActiveApplyActivity;
import com.zenrelin.huijia.view.active.OrderDetailActivity;
import com.zenrelin.huijia.view.active2.ActiveDetailActivity;
import com.zenrelin.huijia.view.pay.MyOrderActivity;
import com.zenrelin.huijia.view.pay.PayActivity;

public class ActiveViewUtils {

    /**
     * Passes requestCode -1. Under Android's startActivityForResult a negative code delivers no
     * result back, so this behaves like a plain start.
     */
    public static void toActiveDetailActivity(BaseActivity activity, String activeID){
        toActiveDetailActivity(activity, activeID, -1);
    }
    /**
     * The active ID goes in twice: under "intentActiveId" for the detail screen, and under
     * "KEY_REF_DATA_ID" next to the last-page ID.
     */
    public static void toActiveDetailActivity(BaseActivity activity, String activeID, int requestCode){
        Intent intent = new Intent(activity, ActiveDetailActivity.class);
        intent.putExtra("intentActiveId", activeID);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        intent.putExtra("KEY_REF_DATA_ID", activeID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toMyOrderActivity(BaseActivity activity, int requestCode){
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toOrderDetailActivity(BaseActivity activity, int requestCode, String orderID){
        // Delegates with a null actionType, so the "intentActionType" extra is present but holds
        // null.
        toOrderDetailActivity(activity, requestCode, orderID, null);
    }
    public static void toOrderDetailActivity(BaseActivity activity, int requestCode, String orderID, String actionType){
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("intentOrderId", orderID);
        intent.putExtra("intentActionType", actionType);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * The whole ActivitiesDataModel travels inside the Intent as a serializable or parcelable
     * extra, not as an ID.
     */
    public static void toActiveApplyActivity(BaseActivity activity, ActivitiesDataModel newActive, String actionType, int requestCode){
        Intent intent = new Intent(activity, ActiveApplyActivity.class);
        intent.putExtra("intentActive", newActive);
        intent.putExtra("intentActionType", actionType);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The price is passed as the display string the caller already formatted, under
     * "intentDisplayPrice".
     */
    public static void toPayActivity(BaseActivity activity, String actionType, String orderID, String orderPrice, int requestCode){
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("intentActionType", actionType);
        intent.putExtra("intentOrderId", orderID);
        intent.putExtra("intentDisplayPrice", orderPrice);
        intent.putExtra("KEY_LAST_PAGT_ID", activity.pageID);
        activity.startActivityForResult(intent, requestCode);
    }

}
