/*
 * Body for creating a feed, with text, picture info, a ref_id, a feed_type code that defaults to
 * 0, and the arrays ats and tags, which start empty rather than null.
 */
package com.zenrelin.huijia.net.business.forum;

import com.zenrelin.huijia.base.BusinessBean;
import com.zenrelin.huijia.net.business.model.PicDataModel;
import com.zenrelin.huijia.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedsPostRequest extends BusinessBean{
    public String content = "";
    public List<PicDataModel> pics_info = new ArrayList<>();
    public String ref_id = "";
    public int feed_type = 0;
    public int[] ats = new int[0];
    public String[] tags = new String[0];
    @Override
    public FeedsPostRequest clone() {
        FeedsPostRequest cloneObject = null;
        try {
            // No field is reassigned after this, so this method does not copy pics_info, ats or
            // tags.
            cloneObject = (FeedsPostRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logError("", e);
        }
        return cloneObject;
    }
}
