/*
 * In-memory state of the stub backend (the replacement of the app's backend, in stubs/server).
 * Seeded from data.json; the API handlers change it, tests read it through StubServer.
 * Every access from the server threads holds the lock of this object.
 */
package com.zenrelin.huijia.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final SecureRandom RANDOM = new SecureRandom();

    /** The app's User fields (component/entity/User), all strings. */
    static final String[] USER_KEYS = {"user_id", "mobile", "wechat_binded", "name", "city", "avatar", "gender",
            "birthday", "family_address", "is_verify", "verify_type", "push_status", "community_id",
            "community_name", "hx_user", "hx_pass", "last_login_time", "hobbies", "credit", "group_id"};

    public static class User {
        public final JSONObject info = new JSONObject(true);
        public String password;      // login password; null when the account has none
        public String token;         // the Basic password issued at the last login; null before any login
        public final List<String> oldTokens = new ArrayList<>();
        public String openId;        // bound WeChat open_id
        public String id() { return get("user_id"); }
        public String get(String key) { String v = info.getString(key); return v == null ? "" : v; }
    }

    public static class Feed {
        public String id, userId, communityId, content, createdAt;
        public int feedType, refId, shareCount;
        public JSONArray pics = new JSONArray(), tags = new JSONArray(), favs = new JSONArray(); // favs: user ids, from the seed
        public List<String> ats = new ArrayList<>();
        public final List<JSONObject> comments = new ArrayList<>();
        public final Map<String, String> thumbs = new LinkedHashMap<>(); // user_id -> ftu_id, in order
        public boolean deleted;
    }

    public static class Order {
        public String id, orderNo, userId, activityId, optionId, optionName;
        public String contactName, contactMobile, contactAddress, communityId, createdAt, expiredAt;
        public JSONObject coupon;    // the coupon used, or null
        public BigDecimal optionPrice, couponPrice = BigDecimal.ZERO, price;
        public long createdMillis, expiresAtMillis;
        String status;               // "1" unpaid, "2" cancelled, "3" paid, "4" expired

        /** Current status; an unpaid order past expired_at becomes "4". */
        public String status() {
            if ("1".equals(status) && State.millis() > expiresAtMillis) {
                end("4");
            }
            return status;
        }

        /** Ends an unpaid order ("2" cancelled, "4" expired): its coupon can be used again. */
        void end(String newStatus) {
            status = newStatus;
            if (coupon != null) {
                coupon.put("used", false);
            }
        }

        public boolean active() { String s = status(); return "1".equals(s) || "3".equals(s); }
    }

    public static class Message {
        public String id, owner, fromUser, title, content, createdAt;
        public int cateType, type;
        public JSONObject remark = new JSONObject();
        public boolean read;
    }

    public static class Upload {
        public String key, hash, contentType;
        public byte[] bytes;
    }

    public final String base;
    public final JSONObject data;
    public final Map<String, JSONObject> communities = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Feed> feeds = new LinkedHashMap<>();
    public final Map<String, JSONObject> topics = new LinkedHashMap<>();
    public final Map<String, JSONObject> activities = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<String, JSONObject> coupons = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    /** invite code (upper case) -> {invitation_id, invite_code, user_id, community_id}. */
    public final Map<String, JSONObject> invitations = new LinkedHashMap<>();
    /** mobile -> last code sent {mobile, code, type}. */
    public final Map<String, JSONObject> smsCodes = new LinkedHashMap<>();
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    public final List<JSONObject> logs = new ArrayList<>();
    public final List<JSONObject> reports = new ArrayList<>();
    public final List<JSONObject> feedbacks = new ArrayList<>();
    public final List<JSONObject> verifyApplies = new ArrayList<>();
    public final List<JSONObject> establishApplies = new ArrayList<>();
    public final List<JSONObject> reminds = new ArrayList<>();
    public final List<JSONObject> shares = new ArrayList<>();
    public final List<JSONObject> hellos = new ArrayList<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** upload token -> {bucket, deadline (ms)}. */
    public final Map<String, JSONObject> uploadTokens = new LinkedHashMap<>();
    private int seq = 1000;

    /** Loads the seed: {base} in the data text stands for the server's own address. */
    State(String dataText, String base) {
        this.base = base;
        this.data = JSON.parseObject(dataText.replace("{base}", base));
        for (JSONObject c : objects(data.getJSONArray("communities"))) {
            communities.put(c.getString("community_id"), c);
            String code = c.getString("invite_code");
            if (code != null && !code.isEmpty()) {
                invitations.put(code.toUpperCase(), new JSONObject(true).fluentPut("invitation_id", nextId())
                        .fluentPut("invite_code", code).fluentPut("user_id", "").fluentPut("community_id", c.getString("community_id")));
            }
        }
        for (JSONObject u : objects(data.getJSONArray("users"))) {
            User user = newUser(u.getString("user_id"), u.getString("mobile"));
            for (String key : USER_KEYS) {
                if (u.containsKey(key)) {
                    user.info.put(key, u.getString(key));
                }
            }
            user.password = u.getString("password");
            user.openId = u.getString("open_id");
        }
        for (JSONObject t : objects(data.getJSONArray("topics"))) {
            topics.put(t.getString("topic_id"), t);
        }
        for (JSONObject a : objects(data.getJSONArray("activities"))) {
            activities.put(a.getString("activity_id"), a);
        }
        for (JSONObject f : objects(data.getJSONArray("feeds"))) {
            Feed feed = new Feed();
            feed.id = f.getString("feed_id");
            feed.userId = f.getString("user_id");
            feed.communityId = users.get(feed.userId).get("community_id");
            feed.content = f.getString("content");
            feed.feedType = f.getIntValue("feed_type");
            feed.refId = f.getIntValue("ref_id");
            feed.pics = f.getJSONArray("pics");
            feed.tags = f.getJSONArray("tags");
            if (f.containsKey("favs")) {
                feed.favs = f.getJSONArray("favs");
            }
            feed.createdAt = f.getString("created_at");
            for (JSONObject c : objects(f.getJSONArray("comments"))) {
                addComment(feed, users.get(c.getString("user_id")), c.getString("content"), c.getString("reply_user_id"))
                        .put("created_at", c.getString("created_at"));
            }
            for (Object uid : f.getJSONArray("thumbs")) {
                feed.thumbs.put(uid.toString(), nextId());
            }
            feeds.put(feed.id, feed);
        }
        for (JSONObject c : objects(data.getJSONArray("coupons"))) {
            coupons.put(c.getString("coupon_id"), c.clone());
        }
        for (JSONObject m : objects(data.getJSONArray("messages"))) {
            addMessage(m.getString("user_id"), null, m.getIntValue("cate_type"), m.getIntValue("type"),
                    m.getString("title"), m.getString("content"), m.getJSONObject("remark")).createdAt = m.getString("created_at");
        }
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getJSONObject(i));
            }
        }
        return list;
    }

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    /** Wall-clock time; java.time rather than System.currentTimeMillis, which Robolectric replaces with its fake clock. */
    static long millis() {
        return Instant.now().toEpochMilli();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static String randomToken(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Money as the app parses it: a plain decimal string ("30", "39.9", "0"). */
    static String money(BigDecimal value) {
        BigDecimal v = value.stripTrailingZeros();
        return v.signum() == 0 ? "0" : v.toPlainString();
    }

    // ---- users ----

    User newUser(String id, String mobile) {
        User u = new User();
        for (String key : USER_KEYS) {
            u.info.put(key, "");
        }
        u.info.put("user_id", id);
        u.info.put("mobile", mobile);
        u.info.put("is_verify", "0");
        u.info.put("verify_type", "0");
        u.info.put("push_status", "0");
        u.info.put("community_id", "0");
        u.info.put("credit", "0");
        u.info.put("hx_user", "hx" + id);
        u.info.put("hx_pass", randomToken(12));
        users.put(id, u);
        return u;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.get("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByHx(String hxUser) {
        for (User u : users.values()) {
            if (u.get("hx_user").equals(hxUser)) {
                return u;
            }
        }
        return null;
    }

    /** The community whose chat group has that id, or null. */
    JSONObject communityByGroup(String groupId) {
        for (JSONObject c : communities.values()) {
            if (!groupId.isEmpty() && groupId.equals(c.getString("group_id"))) {
                return c;
            }
        }
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users.values()) {
            if (openId != null && openId.equals(u.openId)) {
                return u;
            }
        }
        return null;
    }

    /** A new login: issues a fresh Basic password; the previous one is superseded. */
    String login(User u) {
        if (u.token != null) {
            u.oldTokens.add(u.token);
        }
        u.token = randomToken(24);
        u.info.put("last_login_time", now());
        return u.token;
    }

    /** The whole User as the app stores it; community fields come from the chosen community. */
    JSONObject userJson(User u) {
        JSONObject j = u.info.clone();
        JSONObject c = communities.get(u.get("community_id"));
        j.put("community_name", c == null ? "" : c.getString("name"));
        j.put("group_id", c == null ? "" : c.getString("group_id"));
        j.put("city", c == null ? u.get("city") : c.getString("city_name"));
        j.put("wechat_binded", u.openId == null ? "0" : "1");
        return j;
    }

    /** What other people see of a user. */
    JSONObject publicUser(User u) {
        JSONObject full = userJson(u);
        JSONObject j = new JSONObject(true);
        for (String key : new String[]{"user_id", "name", "avatar", "gender", "is_verify", "verify_type",
                "community_id", "community_name", "hx_user", "hobbies"}) {
            j.put(key, full.getString(key));
        }
        return j;
    }

    /** UserDataModel; credentials only when a login issued them. */
    JSONObject userData(User u, boolean withCredentials) {
        JSONObject j = new JSONObject(true).fluentPut("user_info", userJson(u));
        if (withCredentials) {
            j.put("username", u.id());
            j.put("password", u.token);
        }
        j.put("is_old_pwd", u.password == null ? "1" : "0");
        return j;
    }

    /** Makes the user a verified resident of a community. */
    void verify(User u, String communityId) {
        u.info.put("community_id", communityId);
        u.info.put("is_verify", "1");
        if ("0".equals(u.get("verify_type")) || u.get("verify_type").isEmpty()) {
            u.info.put("verify_type", "1");
        }
    }

    // ---- feeds ----

    JSONObject addComment(Feed feed, User author, String content, String replyUserId) {
        User replyTo = users.get(replyUserId);
        JSONObject c = new JSONObject(true);
        c.put("fc_id", nextId());
        c.put("feed_id", feed.id);
        c.put("user_id", author.id());
        c.put("reply_user_id", replyTo == null ? "0" : replyTo.id());
        c.put("content", content);
        c.put("thumbup_count", "0");
        c.put("status", "1");
        c.put("created_at", now());
        c.put("post_name", author.get("name"));
        c.put("reply_to_name", replyTo == null ? "" : replyTo.get("name"));
        c.put("avatar_url", author.get("avatar"));
        c.put("already_thumbup", 0);
        feed.comments.add(c);
        return c;
    }

    JSONObject picJson(JSONObject pic) {
        return new JSONObject(true).fluentPut("pic_url", pic.getString("pic_url"))
                .fluentPut("pic_width", pic.getString("pic_width")).fluentPut("pic_height", pic.getString("pic_height"));
    }

    JSONArray pics(JSONArray source) {
        JSONArray list = new JSONArray();
        for (JSONObject p : objects(source)) {
            list.add(picJson(p));
        }
        return list;
    }

    /** FeedListDataModel as seen by viewer (null = guest); lists carry only the last three comments. */
    JSONObject feedJson(Feed f, User viewer, boolean full) {
        User author = users.get(f.userId);
        JSONObject j = new JSONObject(true);
        j.put("feed_id", f.id);
        j.put("post_user_id", f.userId);
        j.put("post_user_info", publicUser(author));
        j.put("content", f.content);
        j.put("feed_type", f.feedType);
        j.put("ref_id", f.refId);
        j.put("share_count", f.shareCount);
        j.put("comment_count", f.comments.size());
        j.put("thumbup_count", f.thumbs.size());
        j.put("created_at", f.createdAt);
        j.put("already_thumbup", viewer != null && f.thumbs.containsKey(viewer.id()) ? 1 : 0);
        j.put("already_fav", viewer != null && f.favs.contains(viewer.id()) ? 1 : 0);
        j.put("share_url", base + "/huijia/share.html?type=feed&id=" + f.id);
        j.put("tags", f.tags.clone());
        j.put("pics", pics(f.pics));
        JSONArray ats = new JSONArray();
        for (String uid : f.ats) {
            User u = users.get(uid);
            ats.add(new JSONObject(true).fluentPut("user_id", uid).fluentPut("name", u == null ? "" : u.get("name")));
        }
        j.put("ats", ats);
        JSONArray comments = new JSONArray();
        int from = full ? 0 : Math.max(0, f.comments.size() - 3);
        for (JSONObject c : f.comments.subList(from, f.comments.size())) {
            comments.add(c.clone());
        }
        j.put("comment_list", comments);
        JSONArray thumbs = new JSONArray();
        for (String uid : f.thumbs.keySet()) {
            thumbs.add(new JSONObject(true).fluentPut("user_id", uid).fluentPut("avatar", users.get(uid).get("avatar")));
        }
        j.put("thumbup_list", thumbs);
        return j;
    }

    /** A user's live feeds, newest first. */
    List<Feed> feedsBy(String userId) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : liveFeeds()) {
            if (f.userId.equals(userId)) {
                list.add(f);
            }
        }
        return list;
    }

    /** Live feeds, newest first. */
    List<Feed> liveFeeds() {
        List<Feed> list = new ArrayList<>();
        for (Feed f : feeds.values()) {
            if (!f.deleted) {
                list.add(0, f);
            }
        }
        list.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        return list;
    }

    static boolean isActivityFeed(Feed f) {
        return f.feedType == 5 || f.feedType == 8 || f.feedType == 10;
    }

    List<Feed> activityFeeds(String activityId, int type) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : liveFeeds()) {
            if (isActivityFeed(f) && String.valueOf(f.refId).equals(activityId) && (type == 0 || f.feedType == type)) {
                list.add(f);
            }
        }
        return list;
    }

    /** A topic's posts, and the posts of the activity it belongs to (if any): what it lists and counts. */
    List<Feed> topicFeeds(JSONObject topic) {
        List<Feed> list = new ArrayList<>();
        for (Feed f : liveFeeds()) {
            String of = isActivityFeed(f) ? topic.getString("activity_id") : topic.getString("topic_id");
            if (String.valueOf(f.refId).equals(of)) {
                list.add(f);
            }
        }
        return list;
    }

    // ---- messages ----

    Message addMessage(String owner, User from, int cateType, int type, String title, String content, JSONObject remark) {
        Message m = new Message();
        m.id = nextId();
        m.owner = owner;
        m.fromUser = from == null ? "" : from.id();
        m.cateType = cateType;
        m.type = type;
        m.title = title;
        m.content = content;
        m.remark = remark == null ? new JSONObject() : remark;
        m.createdAt = now();
        messages.add(m);
        return m;
    }

    /** A user's messages, oldest first. */
    List<Message> messagesOf(String userId) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.owner.equals(userId)) {
                list.add(m);
            }
        }
        return list;
    }

    /** A message about a feed (comment, like, mention) for the feed's remark block. */
    JSONObject feedRemark(Feed f) {
        JSONObject r = new JSONObject(true);
        r.put("feed_id", f.id);
        r.put("feed_status", f.deleted ? "0" : "1");
        r.put("feed_content", f.content);
        r.put("feed_pic_url", f.pics.isEmpty() ? "" : f.pics.getJSONObject(0).getString("pic_url"));
        return r;
    }

    JSONObject messageJson(Message m) {
        User from = users.get(m.fromUser);
        JSONObject j = new JSONObject(true);
        j.put("push_id", m.id);
        j.put("type", m.type);
        j.put("title", m.title);
        j.put("content", m.content);
        j.put("user_id", m.fromUser);
        j.put("name", from == null ? "" : from.get("name"));
        JSONObject cat = category(m.cateType);
        j.put("avatar", from != null ? from.get("avatar") : cat == null ? "" : cat.getString("icon"));
        JSONObject remark = m.remark.clone();
        Feed feed = feeds.get(remark.getString("feed_id"));
        if (feed != null) {
            remark.put("feed_status", feed.deleted ? "0" : "1");
        }
        j.put("remark", remark);
        j.put("created_at", m.createdAt);
        return j;
    }

    JSONObject category(int cateType) {
        for (JSONObject c : objects(data.getJSONArray("message_categories"))) {
            if (c.getIntValue("cate_type") == cateType) {
                return c;
            }
        }
        return null;
    }

    // ---- activities and orders ----

    JSONObject communityJson(JSONObject c) {
        JSONObject j = new JSONObject(true);
        for (String key : new String[]{"community_id", "name", "first_letter", "letter_spell", "city_name", "address",
                "management", "longitude", "latitude", "status", "created_at"}) {
            j.put(key, c.getString(key) == null ? "" : c.getString(key));
        }
        return j;
    }

    /** The app's range rule (ActiveDetailActivity.isContainMyCommunity): "2" all, "1" only listed, else all but listed. */
    boolean inRange(JSONObject activity, String communityId) {
        String target = activity.getString("target_type");
        boolean listed = activity.getJSONArray("communities").contains(communityId);
        return "2".equals(target) || ("1".equals(target) ? listed : !listed);
    }

    /** A user's orders, oldest first. */
    List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                list.add(o);
            }
        }
        return list;
    }

    List<Order> activeOrders(String activityId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.activityId.equals(activityId) && o.active()) {
                list.add(o);
            }
        }
        return list;
    }

    /** The caller's current (unpaid or paid) order for an activity, the newest one. */
    Order myOrder(String activityId, User u) {
        Order mine = null;
        for (Order o : activeOrders(activityId)) {
            if (u != null && o.userId.equals(u.id())) {
                mine = o;
            }
        }
        return mine;
    }

    /** Status shown: an open activity that is full reads as closed (2). */
    int activityStatus(JSONObject a) {
        int status = a.getIntValue("activity_status");
        int capacity = a.getIntValue("people_num");
        if (status == 1 && capacity > 0 && activeOrders(a.getString("activity_id")).size() >= capacity) {
            return 2;
        }
        return status;
    }

    JSONObject activityJson(JSONObject a, User viewer, boolean full) {
        String id = a.getString("activity_id");
        JSONObject j = new JSONObject(true);
        for (String key : new String[]{"activity_id", "category", "activity_title", "activity_type", "selling_points",
                "activity_time", "activity_end_time", "activity_apply_end_time", "activity_date_range", "activity_addr",
                "reward", "activity_price", "activity_orig_price", "activity_price_label", "apply_verifiy", "target_type",
                "city_name", "created_at", "tuan_type", "url"}) {
            j.put(key, a.getString(key) == null ? "" : a.getString(key));
        }
        j.put("activity_status", activityStatus(a));
        j.put("people_num", a.getIntValue("people_num"));
        j.put("people_min_num", a.getIntValue("people_min_num"));
        j.put("pics", pics(a.getJSONArray("pics")));
        j.put("share_url", base + "/huijia/share.html?type=activity&id=" + id);
        j.put("share_count", String.valueOf(shareCount("activity", id)));
        JSONArray communityList = new JSONArray();
        for (Object cid : a.getJSONArray("communities")) {
            JSONObject c = communities.get(cid.toString());
            if (c != null) {
                communityList.add(communityJson(c));
            }
        }
        j.put("communities", communityList);
        List<Order> applies = activeOrders(id);
        long monthAgo = State.millis() - 30L * 24 * 3600 * 1000;
        int recent = 0;
        JSONArray applyList = new JSONArray();
        for (Order o : applies) {
            if (o.createdMillis > monthAgo) {
                recent++;
            }
            User u = users.get(o.userId);
            JSONObject c = communities.get(o.communityId);
            applyList.add(new JSONObject(true).fluentPut("user_id", u.id()).fluentPut("name", u.get("name"))
                    .fluentPut("avatar", u.get("avatar")).fluentPut("community_id", o.communityId)
                    .fluentPut("community_name", c == null ? "" : c.getString("name")).fluentPut("option_id", o.optionId)
                    .fluentPut("option_name", o.optionName).fluentPut("option_price", money(o.optionPrice))
                    .fluentPut("order_id", o.id).fluentPut("pay_status", "3".equals(o.status()) ? "2" : "1")
                    .fluentPut("apply_time", o.createdAt));
        }
        j.put("apply_count", applies.size());
        j.put("last_30days_apply", recent);
        j.put("apply_list", applyList);
        Order mine = myOrder(id, viewer);
        j.put("pay_status", mine == null ? 0 : "3".equals(mine.status()) ? 2 : 1);
        j.put("order_id", mine == null ? 0 : Integer.parseInt(mine.id));
        j.put("already_apply", mine == null ? "0" : "1");
        JSONArray options = new JSONArray();
        for (JSONObject o : objects(a.getJSONArray("options"))) {
            options.add(new JSONObject(true).fluentPut("option_id", o.getString("option_id")).fluentPut("name", o.getString("name"))
                    .fluentPut("price", o.getString("price")).fluentPut("status", "1"));
        }
        j.put("options", options);
        JSONArray contents = new JSONArray();
        for (JSONObject c : objects(a.getJSONArray("contents"))) {
            JSONObject copy = c.clone();
            copy.put("activity_id", id);
            copy.put("pics", pics(c.getJSONArray("pics")));
            contents.add(copy);
        }
        j.put("contents", contents);
        JSONArray purchases = new JSONArray();
        for (Object pid : a.getJSONArray("purchases")) {
            JSONObject p = activities.get(pid.toString());
            if (p != null) {
                purchases.add(new JSONObject(true).fluentPut("activity_id", p.getString("activity_id"))
                        .fluentPut("activity_title", p.getString("activity_title")).fluentPut("activity_price", p.getString("activity_price"))
                        .fluentPut("activity_orig_price", p.getString("activity_orig_price"))
                        .fluentPut("activtity_price_label", p.getString("activity_price_label"))
                        .fluentPut("activity_status", activityStatus(p)).fluentPut("selling_points", p.getString("selling_points"))
                        .fluentPut("reward", p.getString("reward")).fluentPut("pics", pics(p.getJSONArray("pics"))));
            }
        }
        j.put("purchases", purchases);
        List<Feed> moments = activityFeeds(id, 5);
        List<Feed> questions = activityFeeds(id, 8);
        j.put("feed_total", moments.size());
        j.put("comment_total", questions.size());
        j.put("comment_count", String.valueOf(questions.size()));
        JSONArray feedList = new JSONArray();
        for (Feed f : moments.subList(0, Math.min(full ? 5 : 3, moments.size()))) {
            feedList.add(feedJson(f, viewer, false));
        }
        j.put("feed_list", feedList);
        JSONArray qa = new JSONArray();
        for (Feed f : questions.subList(0, Math.min(full ? 3 : 0, questions.size()))) {
            qa.add(feedJson(f, viewer, true));
        }
        j.put("comment_list", qa);
        return j;
    }

    /** Whether a share of the type can point at id: a live feed, an activity, a topic (activity topics share by activity id). */
    boolean shareable(String type, String id) {
        if ("feed".equals(type)) {
            return feeds.containsKey(id) && !feeds.get(id).deleted;
        }
        return "activity".equals(type) ? activities.containsKey(id)
                : "topic".equals(type) && (topics.containsKey(id) || activities.containsKey(id));
    }

    int shareCount(String type, String id) {
        int n = 0;
        for (JSONObject s : shares) {
            if (type.equals(s.getString("type")) && id.equals(s.getString("id"))) {
                n++;
            }
        }
        return n;
    }

    JSONObject orderJson(Order o) {
        JSONObject a = activities.get(o.activityId);
        JSONObject j = new JSONObject(true);
        j.put("order_id", o.id);
        j.put("order_no", o.orderNo);
        j.put("order_status", o.status());
        j.put("order_title", a.getString("activity_title"));
        j.put("order_body", o.optionName);
        j.put("order_time", o.createdAt);
        j.put("order_price", money(o.price));
        j.put("service_mobile", data.getString("service_mobile"));
        j.put("contact_name", o.contactName);
        j.put("contact_mobile", o.contactMobile);
        j.put("contact_address", o.contactAddress);
        j.put("product_id", o.activityId);
        j.put("user_id", o.userId);
        j.put("created_at", o.createdAt);
        j.put("expired_at", o.expiredAt);
        JSONArray items = new JSONArray();
        items.add(new JSONObject(true).fluentPut("name", o.optionName).fluentPut("price", money(o.optionPrice)));
        if (o.couponPrice.signum() > 0) {
            items.add(new JSONObject(true).fluentPut("name", o.coupon.getString("title"))
                    .fluentPut("price", money(o.couponPrice.negate())));
        }
        j.put("item_list", items);
        j.put("extend_info", new JSONObject(true).fluentPut("activity_id", o.activityId)
                .fluentPut("category", a.getString("category")).fluentPut("activity_addr", a.getString("activity_addr"))
                .fluentPut("activity_time", a.getString("activity_time")));
        return j;
    }

    /** Coupons of a user that are unused and valid for the activity (null: for any activity). */
    List<JSONObject> usableCoupons(User u, String activityId) {
        for (Order o : orders.values()) {
            o.status(); // an unpaid order that has expired gives its coupon back
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : coupons.values()) {
            JSONArray only = c.getJSONArray("activity_ids");
            if (u != null && u.id().equals(c.getString("user_id")) && !c.getBooleanValue("used")
                    && (activityId == null || only == null || only.isEmpty() || only.contains(activityId))) {
                list.add(c);
            }
        }
        return list;
    }
}
