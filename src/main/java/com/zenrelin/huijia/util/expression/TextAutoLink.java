/*
 * Turns a plain message string into styled text for a TextView, marking web links, @names, #topic#
 * runs and [..] tokens. addURLSpan tags each match with a URLSpan and replaces each bracket token
 * with the same drawable. The main parseString links matches through the nested ClickableSpan
 * classes, which open a web page, a user page or a topic or activity screen. It also picks each
 * bracket token's drawable from EHomeApplication.emojMap. Its overloads reduce Profile/Active,
 * FeedListDataModel or ActivitiesDataFeedModel inputs to id/name pairs before calling it. Both
 * routes keep the characters being scanned in the shared static strarray.
 */
package com.zenrelin.huijia.util.expression;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.zenrelin.huijia.R;
import com.zenrelin.huijia.activity.WebActivity;
import com.zenrelin.huijia.base.BaseActivity;
import com.zenrelin.huijia.component.entity.Profile;
import com.zenrelin.huijia.framework.EHomeApplication;
import com.zenrelin.huijia.net.business.active.model.ActivitiesDataFeedModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListAtsModel;
import com.zenrelin.huijia.net.business.forum.model.FeedListDataModel;
import com.zenrelin.huijia.util.StringUtil;
import com.zenrelin.huijia.view.active.data.Active;
import com.zenrelin.huijia.view.active2.componet.ActiveViewUtils;
import com.zenrelin.huijia.view.forum.ForumPageExchangeManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 匹配 @@ # 中间的特定颜色
 */
public class TextAutoLink {

    /**
     * Character copy of the text being scanned, filled at the start of addURLSpan and the main
     * parseString and set back to null at the end of a pass that finishes. A pass that throws
     * leaves it set.
     */
    public static char[] strarray;


    /**
     * 设置超链接，这里设置http://开头的超链接,包括@@ ##
     *
     * @param str
     *         未生成超链接的文本内容
     * @param tv
     *         设置的文本对象
     */
    public static void addURLSpan(Activity act, String str, TextView tv) {
        // Any exception thrown in the scans is caught and printed at the end, and in that case the
        // TextView is not given the new text.
        try {
            SpannableString spannableString = new SpannableString(str);
            strarray = str.toCharArray();
            int totalLength = str.length();
            int length = totalLength - 10;
            boolean flag = false;
            StringBuffer urlBuffer = null;
            int startIndex = 0;
            int i = 0;
            for (i = 0; i < length; i++) {
                if (strarray[i] == 'h' && strarray[i + 1] == 't'
                        && strarray[i + 2] == 't' && strarray[i + 3] == 'p'
                        && strarray[i + 4] == ':' && strarray[i + 5] == '/'
                        && strarray[i + 6] == '/') {
                    urlBuffer = new StringBuffer("http://");
                    int j = i + 7;
                    // The link runs from the "h" to the next space or the end of the text, so
                    // trailing punctuation becomes part of the URL.
                    while (j < strarray.length && strarray[j] != ' ') {
                        urlBuffer.append(strarray[j]);
                        j++;
                    }
                    Log.d("http", urlBuffer.toString());
                    spannableString.setSpan(new URLSpan(urlBuffer.toString()), i, j,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    // Jumping to the space that ended the link, then the loop's own increment,
                    // resumes the scan after that space.
                    i = j;
                }

            }
            length = str.length();
            for (i = 0; i < length; i++) {
                if (strarray[i] == '@') {
                    flag = true;
                    startIndex = i;
                    urlBuffer = new StringBuffer("weibo://weibo.view/");
                } else if (flag) {
                    if (strarray[i] == ':') {
                        spannableString.setSpan(new URLSpan(urlBuffer.toString()), startIndex, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        urlBuffer = null;
                        flag = false;
                    } else {
                        urlBuffer.append(strarray[i]);
                    }
                }
            }
            flag = false;
            for (i = 0; i < length; i++) {
                if (strarray[i] == '#') {
                    if (!flag) {
                        startIndex = i;
                        flag = true;
                        urlBuffer = new StringBuffer("weibo://weibo.view/");
                    } else {
                        urlBuffer.append('#');
                        spannableString.setSpan(new URLSpan(urlBuffer.toString()), startIndex, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        urlBuffer = null;
                        flag = false;
                    }
                } else if (flag) {
                    urlBuffer.append(strarray[i]);
                }
            }
            String text = str;
            int start = 0;
            int mid = 0;
            int end = 0;
            while (start < text.length()) {
                // The ']' is searched for from the '[' found at mid, so a ']' that comes before
                // its '[' is skipped.
                if (text.indexOf("[", mid) != -1 && text.indexOf("]", text.indexOf("[", mid)) != -1) {
                    mid = text.indexOf("[", mid);
                    end = text.indexOf("]", mid);
                    text.substring(mid, end + 1);
                    // Every bracket token in this method gets the same drawable, found by
                    // reflecting on the R.drawable field of this name. If the field is missing,
                    // the exception is printed and the token stays as text.
                    String pngPh = "f000";
                    Field f;
                    try {
                        f = R.drawable.class.getDeclaredField(pngPh);
                        int fId = f.getInt(R.drawable.class);
                        Drawable drawable = act.getResources().getDrawable(fId);
                        if (drawable != null) {
                            // Bounds must be set before an ImageSpan can draw a Drawable; the
                            // intrinsic size keeps the image's natural dimensions.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            ImageSpan span = new ImageSpan(
                                    drawable,
                                    ImageSpan.ALIGN_BASELINE);
                            spannableString.setSpan(span, mid, end + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                    }
                    // Restarting the search from the last ']' lets the next pair be found after
                    // it.
                    start = end;
                    mid = end;
                    end++;
                } else {
                    // When no further [..] pair exists, each pass advances by one until start
                    // reaches the text length, so the loop always ends. With "a[x]b", the pair
                    // 1..3 is spanned, start becomes 3, then the else branch moves start to 4 and
                    // then 5, ending the loop.
                    mid++;
                    end++;
                    start = end;
                }
            }
            tv.setText(spannableString);
            strarray = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param tv
     * @param spanString
     *         相应的连接对象
     * @param atList
     *         @数据的连接对象
     * @param topic
     *         # 数据对象
     * @param atClickAble
     *         连接是否可以点击
     */
    public static void parseString(Activity act, TextView tv,
                                   SpannableString spanString, List<Pair<String, String>> atList,
                                   Pair<String, String> topic, boolean atClickAble) {
        SpannableStringBuilder builder = null;
        act.getResources();
        // toString drops any spans already on spanString, so only the text is carried on and the
        // spans are rebuilt below.
        String str = spanString.toString();
        tv.setText(str);
        builder = new SpannableStringBuilder(str);
        // LinkMovementMethod is what routes touches on the TextView to the ClickableSpan objects
        // set below.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence displayed = tv.getText();
        if (displayed instanceof Spannable) {
            int end = displayed.length();
            Spannable sp = (Spannable) tv.getText();
            // URLSpans are read from the TextView's own text after setting the plain string, such
            // as those its auto-link settings add. Only http: and https: ones are copied into the
            // builder, with the same start and end, as MyURLSpan.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            builder.clearSpans();
            for (URLSpan url : urls) {
                String content = url.getURL();
                if (content.startsWith("http:") || content.startsWith("https:")) {
                    MyURLSpan myURLSpan = new MyURLSpan(act, url.getURL());
                    builder.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        boolean flag = false;
        int startIndex = 0;
        strarray = str.toCharArray();
        int strLength = str.length();
        //处理@名字的格式,设置颜色和点击事件
        //增加处理#后面的颜色问题以及点击事件
        boolean topicFlag = false;
        int topicStartIndex = 0;
        // One pass handles @ names and # topics together, with separate flags, so a character can
        // close one and open or close the other.
        for (int i = 0; i < strLength; i++) {
            if (strarray[i] == '@') {
                flag = true;
                startIndex = i;
            } else if (flag) {
                //增加空格的判定
                if (strarray[i] == ' ') {
                    builder.setSpan(new MyAtURLSpan(act, atList, str.substring(startIndex + 1, i), atClickAble),
                            startIndex, i, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    flag = false;
                }
            }
            //topic逻辑处理
            if (!topicFlag && strarray[i] == '#') {
                topicFlag = true;
                topicStartIndex = i;
            } else if (topicFlag) {
                if (strarray[i] == '#') {
                    builder.setSpan(new MyTopicURLSpan(act, topic, str.substring(topicStartIndex + 1, i)),
                            topicStartIndex, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    topicFlag = false;
                }
            }
        }
        String text = str;
        int start = 0;
        int mid = 0;
        int end = 0;
        while (start < text.length()) {
            if (text.indexOf("[", mid) != -1
                    && text.indexOf("]", text.indexOf("[", mid)) != -1) {
                mid = text.indexOf("[", mid);
                end = text.indexOf("]", mid);
                String temp = text.substring(mid, end + 1);
                // The whole bracket token, brackets included, is the key into emojMap. Tokens the
                // map does not know fall back to a fixed drawable name.
                String pngPh = EHomeApplication.emojMap.get(temp);
                if (pngPh == null) {
                    pngPh = "f001";
                }
                Field f;
                try {
                    f = R.drawable.class.getDeclaredField(pngPh);
                    int fId = f.getInt(R.drawable.class);
                    Drawable drawable = act.getResources().getDrawable(fId);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight());
                        // Unlike addURLSpan, which uses ALIGN_BASELINE, images here are aligned to
                        // the bottom of the line.
                        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                        builder.setSpan(span, mid, end + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                }
                start = end;
                mid = end;
                end++;
            } else {
                mid++;
                end++;
                start = end;
            }
        }
        // Replaces the plain string set earlier with the builder and its spans.
        tv.setText(builder);
        strarray = null;
    }

    /**
     * Maps each Profile to a (user id, name) pair and the Active to (activity id, title). At
     * clicks stay enabled. An empty or null list gives @ spans that match nothing when clicked.
     */
    public static void parseString(Activity act, TextView tv, SpannableString str, List<Profile> atList, Active topic) {
        List<Pair<String, String>> atListPair = new ArrayList<>();
        Pair<String, String> topicPair = null;
        if (atList != null && atList.size() > 0) {
            for (Profile temp : atList) {
                atListPair.add(new Pair<>(temp.getUser_id(), temp.getName()));
            }
        }
        if (topic != null) {
            topicPair = new Pair<>(topic.getActivity_id(), topic.getActivity_title());
        }
        parseString(act, tv, str, atListPair, topicPair, true);
    }

    /**
     * The topic pair is built only when ref_id is nonzero. Its second value is the feed type as a
     * string, which MyTopicURLSpan uses to choose a screen. At clicks are always enabled here.
     */
    public static void parseString(Activity act, TextView tv, SpannableString str, FeedListDataModel feed) {
        List<Pair<String, String>> atListPair = new ArrayList<>();
        Pair<String, String> topicPair = null;
        if (feed != null) {
            if (feed.ats != null && feed.ats.size() > 0) {
                for (FeedListAtsModel temp : feed.ats) {
                    atListPair.add(new Pair<>(temp.user_id, temp.name));
                }
            }
            if (feed.ref_id != 0) {
                topicPair = new Pair<>(feed.ref_id + "", feed.feed_type + "");
            }
        }
        parseString(act, tv, str, atListPair, topicPair, true);
    }

    /**
     * Unlike the FeedListDataModel overload, a topic pair is built whenever feed is non-null, even
     * when ref_id is 0.
     */
    public static void parseString(Activity act, TextView tv, SpannableString str, ActivitiesDataFeedModel feed, boolean atClickAble) {
        List<Pair<String, String>> atListPair = new ArrayList<>();
        Pair<String, String> topicPair = null;
        if (feed != null) {
            if (feed.ats != null && feed.ats.size() > 0) {
                for (FeedListAtsModel temp : feed.ats) {
                    atListPair.add(new Pair<>(temp.user_id, temp.name));
                }
            }
            topicPair = new Pair<>(feed.ref_id + "", feed.feed_type + "");
        }
        parseString(act, tv, str, atListPair, topicPair, atClickAble);
    }

    /**
     * Shows an @ name in a fixed color with no underline. On click it opens the profile of the
     * first listed user whose name matches.
     */
    private static class MyAtURLSpan extends ClickableSpan {

        private List<Pair<String, String>> atList;
        private String clickName;
        private WeakReference<Activity> mActivity;
        private boolean mAtClickAble;

        public MyAtURLSpan(Activity act, List<Pair<String, String>> atList, String clickName, boolean atClickAble) {
            this.atList = atList;
            this.clickName = clickName;
            mActivity = new WeakReference<>(act);
            mAtClickAble = atClickAble;

        }

        @Override
        public void onClick(View widget) {
            if (!mAtClickAble) {
                return;
            }
            if (atList != null) {
                for (Pair<String, String> atProfile : atList) {
                    // The first pair whose name equals or begins with the clicked text wins. "bo"
                    // matches "bob", and an empty click name matches the first entry in the list.
                    if (atProfile.second.equals(clickName) || atProfile.second.startsWith(clickName)) {
                        // The Activity comes from the clicked view's context, not from the weak
                        // reference, which is used only for the color.
                        Activity act = (Activity) widget.getContext();
                        ForumPageExchangeManager.jumpToUserDetail(act, atProfile.first);
                        break;
                    }
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The weak reference keeps the span from holding the Activity alive. Once it has been
            // collected, the color is left as the paint already has it, but the underline is still
            // removed.
            if (mActivity != null && mActivity.get() != null) {
                ds.setColor(mActivity.get().getResources().getColor(R.color.color_00c393));
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * Links a #topic# run. On click it picks a destination from the pair's second value, read as a
     * type code.
     */
    private static class MyTopicURLSpan extends ClickableSpan {

        private Pair<String, String> active;
        private String clickTitle;
        private WeakReference<Activity> mActivity;

        public MyTopicURLSpan(Activity act, Pair<String, String> active, String clickTitle) {
            this.active = active;
            this.clickTitle = clickTitle;
            mActivity = new WeakReference<>(act);
        }

        @Override
        public void onClick(View widget) {
            if (active != null) {
                Activity act = (Activity) widget.getContext();
                // With the Active-based overload the second value is the activity title, so unless
                // it equals one of the listed codes, the click falls through to the activity
                // detail screen. Each branch needs the view's context to be a BaseActivity, or the
                // cast throws.
                if (TextUtils.isEmpty(active.second)) {
                    ActiveViewUtils.toActiveDetailActivity((BaseActivity) act, active.first);
                } else {
                    if ("5".equals(active.second) || "8".equals(active.second) || "10".equals(active.second)) {
                        ActiveViewUtils.toActiveDetailActivity((BaseActivity) act, active.first);
                    } else if ("1".equals(active.second)) {
                        ForumPageExchangeManager.exchangeFeedDetail(act, active.first);
                    } else if ("9".equals(active.second) || "11".equals(active.second)) {
                        ForumPageExchangeManager.exchangeTopicFeedActivity(act, StringUtil.toInt(active.first, 0), StringUtil.toInt(active.second, 0), -1);
                    } else {
                        ActiveViewUtils.toActiveDetailActivity((BaseActivity) act, active.first);
                    }
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (mActivity != null && mActivity.get() != null) {
                ds.setColor(mActivity.get().getResources().getColor(R.color.color_00c393));
            }
            ds.setUnderlineText(false);
        }
    }

    /**
     * A DynamicDrawableSpan that draws a supplied drawable at a fixed vertical offset rather than
     * aligning it to the text.
     */
    public static class CustomSpan extends DynamicDrawableSpan {
        private Drawable drawable;

        CustomSpan(Drawable b) {
            drawable = b;
        }

        @Override

        public Drawable getDrawable() {

            // DynamicDrawableSpan sizes the span from this drawable's bounds, so bounds must be
            // set on it before layout.
            return drawable;

        }

        @Override

        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            canvas.save();

            // The drawable's top is placed at half the line's bottom coordinate. With bottom = 40
            // it is drawn from y = 20 downward, starting at the span's x.
            int transy = bottom / 2;

            canvas.translate(x, transy);

            drawable.draw(canvas);

            canvas.restore();
        }
    }

    /**
     * Opens a tapped web link inside the app's WebActivity, passing the address in the "url"
     * extra.
     */
    public static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private WeakReference<Activity> mActivity;

        MyURLSpan(Activity act, String url) {
            mActivity = new WeakReference<>(act);
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // The view's context must be an Activity for this cast and for starting the new
            // screen.
            Activity act = (Activity) widget.getContext();
            Intent i = new Intent(act, WebActivity.class);
            i.putExtra("url", mUrl);
            act.startActivity(i);
        }
    }

}
