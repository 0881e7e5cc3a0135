/*
 * Backs a list of neighbour users that can each be ticked for an activity invite. Selection is
 * held apart from the data as a map from row position to a ticked flag. The map is filled once in
 * the constructor with one entry per row. check, selectAll, getSelectedCount and getResult all
 * read or change that map, and getView draws each row's tick from it. The toggling methods call
 * notifyDataSetChanged so visible rows redraw.
 */
package com.zenrelin.huijia.view.active.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenrelin.huijia.R;
import com.zenrelin.huijia.base.MyBaseAdapter;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.community.model.CommunityNeighborsUserModel;
import com.zenrelin.huijia.util.CreateLabelUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActiveInviteUserAdapter extends MyBaseAdapter<CommunityNeighborsUserModel> {

    private CreateLabelUtil mCreateLabelUtil;
    /**
     * Keys are row positions 0 to size-1 of the list given to the constructor, so it matches that
     * list's length at construction time.
     */
    private Map<Integer, Boolean> mIsChecked;
    private Context context;
    private Integer screenWidth;

    public ActiveInviteUserAdapter(Context context, List<CommunityNeighborsUserModel> dataList, Integer screenWidth) {
        super(context, dataList);
        this.context = context;
        this.screenWidth = screenWidth;
        mCreateLabelUtil = new CreateLabelUtil(context, context.getResources().getDimensionPixelSize(R.dimen.font_size4));
        mIsChecked = new HashMap<Integer, Boolean>();
        // Every row starts unticked, so getSelectedCount is 0 and getResult is empty until check
        // or selectAll runs.
        for (int i = 0; i < dataList.size(); i++) {
            mIsChecked.put(i, false);
        }
    }

    /**
     * Flips row i's flag, then scans the whole map and returns true only if no entry is false.
     * With 3 rows set to [true, false, true], check(1) makes every flag true and returns true;
     * calling check(1) again returns false.
     */
    public Boolean check(int i) {
        if (mIsChecked.get(i)) {
            mIsChecked.put(i, false);
        } else {
            mIsChecked.put(i, true);
        }
        Boolean isAllSelected = true;
        Iterator<Map.Entry<Integer, Boolean>> iter = mIsChecked.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            if (!entry.getValue()) {
                isAllSelected = false;
                break;
            }
        }
        // Redraws rows so the tick mark shown by getView follows the flag that was just changed.
        notifyDataSetChanged();
        return isAllSelected;
    }

    /**
     * Writes b into every existing entry through Map.Entry.setValue, which updates the HashMap in
     * place; no entries are added or removed.
     */
    public void selectAll(Boolean b) {
        Iterator<Map.Entry<Integer, Boolean>> iter = mIsChecked.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            entry.setValue(b);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the true flags on each call rather than keeping a running total.
     */
    public Integer getSelectedCount() {
        Integer selectedCount = 0;
        Iterator<Map.Entry<Integer, Boolean>> iter = mIsChecked.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            if (entry.getValue()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * Builds the ticked rows' user_id values joined by commas, each followed by a comma, so ids 12
     * and 30 give "12,30,". With no rows ticked it returns "". The order follows the HashMap's
     * iteration, not necessarily list order.
     */
    public String getResult() {
        String result = "";
        Iterator<Map.Entry<Integer, Boolean>> iter = mIsChecked.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            if (entry.getValue()) {
                CommunityNeighborsUserModel userinfo = (CommunityNeighborsUserModel) getItem(entry.getKey());
                result += userinfo.user_id + ",";
            }
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and binds a new holder only when there is no view to reuse; a reused view
        // carries its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.active_invite_user_list_item_layout, null);
            // Fills the holder's @ViewInject fields with the matching views found in the inflated
            // row.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommunityNeighborsUserModel userinfo = (CommunityNeighborsUserModel) getItem(position);
        String usericon = userinfo.avatar;
        // An empty or null avatar address shows the default drawable; otherwise the image is
        // loaded by address, with that same drawable passed in.
        if (TextUtils.isEmpty(usericon)) {
            holder.avatar.setImageResource(R.drawable.user_logo2);
        } else {
            EHomeApplication.getInstance().getBitmapUtils(R.drawable.user_logo2).display(
                    holder.avatar, usericon);
        }

        EHomeApplication.getInstance().setVerifyIcon(userinfo, holder.verify_icon);

        String userName = userinfo.name;
        holder.nameTv.setText(userName);
        initSkillView(userinfo, holder.community_nameLayout);
        // Both branches are needed because rows are reused: without the GONE branch, a recycled
        // row would keep a tick it drew for another position.
        if (mIsChecked.get(position)) {
            holder.checkBox.setImageResource(R.drawable.common_ok);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Hides the layout every time and does not read data.
     */
    private void initSkillView(CommunityNeighborsUserModel data, final LinearLayout llSkillWrapper) {
        llSkillWrapper.setVisibility(View.GONE);
    }

    /**
     * Caches one row's child views so getView avoids repeated lookups on reused rows.
     */
    private class ViewHolder {

        @ViewInject(R.id.avatar)
        private ImageView avatar;

        @ViewInject(R.id.checkBox)
        private ImageView checkBox;

        @ViewInject(R.id.name)
        private TextView nameTv;

        @ViewInject(R.id.verify_icon)
        private ImageView verify_icon;

        @ViewInject(R.id.community_name)
        private LinearLayout community_nameLayout;
    }
}
