/*
 * Handlers of the stub backend (the replacement of the app's backend, in stubs/server) for feeds,
 * topics, activities, group-buys, coupons, orders and share counters.
 * Payment is never confirmed here: the payment services are stand-ins that answer unpaid.
 */
package com.zenrelin.huijia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.stubserver.StubServer.ApiError;
import com.zenrelin.huijia.stubserver.StubServer.Call;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.zenrelin.huijia.stubserver.StubServer.ok;

class ContentApi {

    static void register(StubServer server) {
        server.route("GET", "/v2/feeds", ContentApi::communityFeeds);
        server.route("POST", "/v2/feeds", ContentApi::createFeed);
        server.route("GET", "/v2/feeds/list_by_user", ContentApi::userFeeds);
        server.route("GET", "/v2/feeds/{}", ContentApi::feedDetail);
        server.route("DELETE", "/v2/feeds/{}", ContentApi::deleteFeed);
        server.route("POST", "/v2/feeds/{}/comments", ContentApi::addComment);
        server.route("POST", "/v2/feeds/{}/reports", ContentApi::reportFeed);
        server.route("POST", "/v2/feeds/{}/thumbups", ContentApi::thumbUp);
        server.route("DELETE", "/v2/feeds/{}/thumbups", ContentApi::thumbDown);
        server.route("GET", "/v2/feeds/{}/thumbups", ContentApi::thumbUsers);
        server.route("POST", "/v2/feeds/{}/shares", c -> share(c, "feed"));
        server.route("GET", "/v2/topics/{}/feeds", ContentApi::topicFeeds);
        server.route("POST", "/v2/topics/{}/shares", c -> share(c, "topic"));
        server.route("GET", "/v2/activities", ContentApi::activities);
        server.route("POST", "/v2/activities/publish_applies", ContentApi::establish);
        server.route("GET", "/v2/activities/{}", ContentApi::activityDetail);
        server.route("GET", "/v2/activities/{}/feeds", ContentApi::activityFeeds);
        server.route("POST", "/v2/activities/{}/applies", ContentApi::apply);
        server.route("POST", "/v2/activities/{}/invite", ContentApi::invite);
        server.route("POST", "/v2/activities/{}/reminds", ContentApi::remind);
        server.route("POST", "/v2/activities/{}/shares", c -> share(c, "activity"));
        server.route("GET", "/v2/coupons/num", ContentApi::couponCount);
        server.route("GET", "/v2/coupons", ContentApi::coupons); // read by the coupon H5 page
        server.route("GET", "/v2/orders", ContentApi::orders);
        server.route("GET", "/v2/orders/count", ContentApi::orderCount);
        server.route("GET", "/v2/orders/{}", c -> ok(c.s.orderJson(myOrder(c))));
        server.route("DELETE", "/v2/orders/{}", ContentApi::cancelOrder);
        server.route("GET", "/v2/orders/{}/alipay", ContentApi::alipay);
        server.route("GET", "/v2/orders/{}/weixin", ContentApi::wechatPay);
    }

    /** Offset paging: [from, to) of size items; limit 0 or absent means def. */
    static int[] page(Call c, int size, int def) {
        int from = Math.min(Math.max(c.num("cursor", 0), 0), size);
        int limit = c.num("limit", 0) > 0 ? c.num("limit", 0) : def;
        return new int[]{from, Math.min(from + limit, size)};
    }

    /** A feed page: top-level data, cursor (the next offset) and count (the total). */
    static JSONObject feedPage(Call c, List<State.Feed> list, State.User viewer) {
        int[] r = page(c, list.size(), 20);
        JSONArray data = new JSONArray();
        for (State.Feed f : list.subList(r[0], r[1])) {
            data.add(c.s.feedJson(f, viewer, false));
        }
        return ok(data).fluentPut("cursor", String.valueOf(r[1])).fluentPut("count", list.size());
    }

    static State.Feed liveFeed(Call c) {
        State.Feed f = c.s.feeds.get(c.id());
        if (f == null || f.deleted) {
            throw new ApiError(1002, "该话题已被删除");
        }
        return f;
    }

    // ---- feeds ----

    static JSONObject communityFeeds(Call c) {
        State.User u = c.user();
        List<State.Feed> list = new ArrayList<>();
        for (State.Feed f : c.s.liveFeeds()) {
            if (f.communityId.equals(u.get("community_id")) && !"0".equals(f.communityId)) {
                list.add(f);
            }
        }
        JSONObject answer = feedPage(c, list, u);
        if (c.str("cursor").isEmpty()) {
            JSONArray topics = new JSONArray();
            for (JSONObject t : c.s.topics.values()) {
                topics.add(topicJson(c.s, t, u));
            }
            answer.put("topics", topics);
        }
        return answer;
    }

    /** FeedListActivityTopicModel: a banner, the hot topic, or an activity card with its latest feeds. */
    static JSONObject topicJson(State s, JSONObject t, State.User viewer) {
        String id = t.getString("topic_id");
        JSONObject j = new JSONObject(true);
        j.put("topic_id", t.getIntValue("topic_id"));
        j.put("title", t.getString("title"));
        j.put("content", t.getString("content"));
        j.put("url", t.getString("url"));
        j.put("topic_type", t.getIntValue("topic_type"));
        j.put("activity_id", t.getIntValue("activity_id"));
        j.put("order_by", "0");
        j.put("tags", t.getJSONArray("tags").clone());
        j.put("category", t.getString("category"));
        j.put("share_url", s.base + "/huijia/share.html?type=topic&id=" + id);
        j.put("pics", s.pics(t.getJSONArray("pics")));
        JSONObject a = s.activities.get(t.getString("activity_id"));
        List<State.Feed> feeds = s.topicFeeds(t);
        j.put("feed_total", feeds.size());
        JSONArray feedList = new JSONArray();
        if (a != null) {
            j.put("activity", new JSONObject(true).fluentPut("activity_id", a.getString("activity_id"))
                    .fluentPut("activity_title", a.getString("activity_title")).fluentPut("feed_total", feeds.size()));
            if (t.getJSONArray("pics").isEmpty()) {
                j.put("pics", s.pics(a.getJSONArray("pics")));
            }
            for (State.Feed f : feeds.subList(0, Math.min(3, feeds.size()))) {
                feedList.add(s.feedJson(f, viewer, false));
            }
        }
        j.put("feed_list", feedList);
        return j;
    }

    static JSONObject userFeeds(Call c) {
        State.User viewer = c.optUser();
        if (!c.s.users.containsKey(c.str("user_id"))) {
            throw new ApiError(1000, "用户不存在");
        }
        return feedPage(c, c.s.feedsBy(c.str("user_id")), viewer);
    }

    static JSONObject createFeed(Call c) {
        State.User u = c.user();
        if ("0".equals(u.get("is_verify"))) {
            throw new ApiError(1005, "请先认证你的小区");
        }
        if ("0".equals(u.get("community_id"))) {
            throw new ApiError(1005, "请先选择你的小区");
        }
        String content = c.opt("content") == null ? "" : c.opt("content");
        JSONArray pics = c.p.getJSONArray("pics_info");
        if (content.trim().isEmpty() && (pics == null || pics.isEmpty())) {
            throw new ApiError(1000, "请随便说点什么吧");
        }
        int type = c.num("feed_type", 1);
        int ref = c.num("ref_id", 0);
        if (!Arrays.asList(1, 5, 8, 9, 10, 11).contains(type)) {
            throw new ApiError(1000, "话题类型错误");
        }
        boolean activityType = type == 5 || type == 8 || type == 10;
        if (activityType ? !c.s.activities.containsKey(String.valueOf(ref)) : ref != 0 && !c.s.topics.containsKey(String.valueOf(ref))) {
            throw new ApiError(1000, activityType ? "活动不存在" : "话题不存在");
        }
        State.Feed f = new State.Feed();
        f.id = c.s.nextId();
        f.userId = u.id();
        f.communityId = u.get("community_id");
        f.content = content;
        f.feedType = type;
        f.refId = ref;
        f.createdAt = State.now();
        for (JSONObject p : State.objects(pics)) {
            f.pics.add(c.s.picJson(p));
        }
        if (c.p.getJSONArray("tags") != null) {
            f.tags.addAll(c.p.getJSONArray("tags"));
        }
        if (c.p.getJSONArray("ats") != null) {
            for (Object at : c.p.getJSONArray("ats")) {
                State.User mentioned = c.s.users.get(at.toString());
                if (mentioned != null && !f.ats.contains(mentioned.id())) {
                    f.ats.add(mentioned.id());
                    if (mentioned != u) {
                        c.s.addMessage(mentioned.id(), u, 3, 34, "有人@了你", u.get("name") + "在话题中提到了你", c.s.feedRemark(f));
                    }
                }
            }
        }
        c.s.feeds.put(f.id, f);
        return ok(c.s.feedJson(f, u, true));
    }

    static JSONObject feedDetail(Call c) {
        State.User viewer = c.optUser();
        return ok(c.s.feedJson(liveFeed(c), viewer, true));
    }

    static JSONObject deleteFeed(Call c) {
        State.User u = c.user();
        State.Feed f = liveFeed(c);
        if (!f.userId.equals(u.id())) {
            throw new ApiError(1005, "只能删除自己发布的话题");
        }
        f.deleted = true;
        return ok(null);
    }

    static JSONObject addComment(Call c) {
        State.User u = c.user();
        State.Feed f = liveFeed(c);
        String content = c.opt("content") == null ? "" : c.opt("content");
        if (content.trim().isEmpty()) {
            throw new ApiError(1000, "请输入回复内容");
        }
        String replyTo = c.str("reply_user_id");
        if (!replyTo.isEmpty() && !"0".equals(replyTo) && !c.s.users.containsKey(replyTo)) {
            throw new ApiError(1000, "回复的用户不存在");
        }
        JSONObject comment = c.s.addComment(f, u, content, replyTo);
        if (!f.userId.equals(u.id())) {
            c.s.addMessage(f.userId, u, 1, 32, "新评论", content, c.s.feedRemark(f));
        }
        if (c.s.users.containsKey(replyTo) && !replyTo.equals(f.userId) && !replyTo.equals(u.id())) {
            c.s.addMessage(replyTo, u, 1, 32, "新回复", content, c.s.feedRemark(f));
        }
        return ok(comment.clone());
    }

    static JSONObject reportFeed(Call c) {
        State.User u = c.user();
        State.Feed f = liveFeed(c);
        c.s.reports.add(new JSONObject(true).fluentPut("report_id", c.s.nextId()).fluentPut("kind", "feed")
                .fluentPut("target", f.id).fluentPut("user_id", u.id()).fluentPut("reason", c.str("type"))
                .fluentPut("created_at", State.now()));
        return ok(null);
    }

    static JSONObject thumbUp(Call c) {
        State.User u = c.user();
        State.Feed f = liveFeed(c);
        if (!f.thumbs.containsKey(u.id())) {
            f.thumbs.put(u.id(), c.s.nextId());
            if (!f.userId.equals(u.id())) {
                c.s.addMessage(f.userId, u, 2, 33, "新的赞", u.get("name") + "赞了你的话题", c.s.feedRemark(f));
            }
        }
        return ok(null);
    }

    static JSONObject thumbDown(Call c) {
        State.User u = c.user();
        liveFeed(c).thumbs.remove(u.id());
        return ok(null);
    }

    static JSONObject thumbUsers(Call c) {
        c.optUser();
        State.Feed f = liveFeed(c);
        List<Map.Entry<String, String>> likes = new ArrayList<>(f.thumbs.entrySet());
        java.util.Collections.reverse(likes);
        int[] r = page(c, likes.size(), 20);
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> e : likes.subList(r[0], r[1])) {
            data.add(new JSONObject(true).fluentPut("ftu_id", e.getValue())
                    .fluentPut("post_user_info", c.s.publicUser(c.s.users.get(e.getKey()))));
        }
        return ok(data).fluentPut("cursor", String.valueOf(r[1])).fluentPut("count", likes.size());
    }

    static JSONObject share(Call c, String type) {
        State.User u = c.optUser();
        if (!c.s.shareable(type, c.id())) {
            throw new ApiError(1000, "分享的内容不存在");
        }
        if ("feed".equals(type)) {
            c.s.feeds.get(c.id()).shareCount++;
        }
        c.s.shares.add(new JSONObject(true).fluentPut("type", type).fluentPut("id", c.id()).fluentPut("vid", c.str("vid"))
                .fluentPut("user_id", u == null ? "" : u.id()).fluentPut("created_at", State.now()));
        return ok(null);
    }

    // ---- topics ----

    static JSONObject topicFeeds(Call c) {
        State.User viewer = c.optUser();
        JSONObject t = c.s.topics.get(c.id());
        if (t == null) {
            throw new ApiError(1000, "话题不存在");
        }
        return feedPage(c, c.s.topicFeeds(t), viewer).fluentPut("topic", topicJson(c.s, t, viewer));
    }

    static JSONObject activityFeeds(Call c) {
        State.User viewer = c.optUser();
        JSONObject a = activity(c);
        return feedPage(c, c.s.activityFeeds(c.id(), 0), viewer).fluentPut("activity", c.s.activityJson(a, viewer, false));
    }

    // ---- activities ----

    static JSONObject activity(Call c) {
        JSONObject a = c.s.activities.get(c.id());
        if (a == null) {
            throw new ApiError(1000, "活动不存在");
        }
        return a;
    }

    static JSONObject activities(Call c) {
        State.User viewer = c.optUser();
        String city = c.str("city_name");
        String community = c.str("community_id");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : c.s.activities.values()) {
            boolean cityOk = city.isEmpty() || city.equals(a.getString("city_name"));
            boolean rangeOk = community.isEmpty() || "0".equals(community) || c.s.inRange(a, community);
            if (cityOk && rangeOk) {
                list.add(a);
            }
        }
        int[] r = page(c, list.size(), 10);
        JSONArray data = new JSONArray();
        for (JSONObject a : list.subList(r[0], r[1])) {
            data.add(c.s.activityJson(a, viewer, false));
        }
        JSONObject answer = ok(data).fluentPut("cursor", String.valueOf(r[1]));
        if (r[0] == 0) {
            answer.put("banner", c.s.data.getJSONArray("activity_banners").clone());
        }
        return answer;
    }

    static JSONObject activityDetail(Call c) {
        State.User viewer = c.optUser();
        return ok(c.s.activityJson(activity(c), viewer, true));
    }

    static JSONObject apply(Call c) {
        State.User u = c.user();
        JSONObject a = activity(c);
        if (c.s.activityStatus(a) != 1) {
            throw new ApiError(1005, "活动报名已截止");
        }
        if (("1".equals(a.getString("category")) || "1".equals(a.getString("apply_verifiy"))) && "0".equals(u.get("is_verify"))) {
            throw new ApiError(1005, "请先认证你的小区");
        }
        JSONObject option = null;
        for (JSONObject o : State.objects(a.getJSONArray("options"))) {
            if (o.getString("option_id").equals(c.str("option_id"))) {
                option = o;
            }
        }
        if (option == null) {
            throw new ApiError(1000, "请选择品类");
        }
        if (c.str("name").isEmpty()) {
            throw new ApiError(1000, "请填写姓名");
        }
        AccountApi.mobile(c, "mobile");
        if (c.str("address").isEmpty()) {
            throw new ApiError(1000, "请填写地址");
        }
        String community = c.str("community_id");
        if (!c.s.communities.containsKey(community)) {
            throw new ApiError(1000, "请选择小区");
        }
        if (!c.s.inRange(a, community)) {
            throw new ApiError(1005, "您选的小区不在该活动的活动范围内");
        }
        if (c.s.myOrder(a.getString("activity_id"), u) != null) {
            throw new ApiError(1005, "你已经报名了，请到我的订单查看");
        }
        JSONObject coupon = null;
        String couponId = c.str("coupon_id");
        if (!couponId.isEmpty() && !"-1".equals(couponId)) {
            for (JSONObject cp : c.s.usableCoupons(u, a.getString("activity_id"))) {
                if (cp.getString("coupon_id").equals(couponId)) {
                    coupon = cp;
                }
            }
            if (coupon == null) {
                throw new ApiError(1000, "优惠券不可用");
            }
        }
        State.Order o = new State.Order();
        o.id = c.s.nextId();
        o.createdMillis = State.millis();
        o.createdAt = State.now();
        o.orderNo = "HJ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + o.id;
        o.userId = u.id();
        o.activityId = a.getString("activity_id");
        o.optionId = option.getString("option_id");
        o.optionName = option.getString("name");
        o.optionPrice = new BigDecimal(option.getString("price"));
        if (coupon != null) {
            o.coupon = coupon;
            o.couponPrice = new BigDecimal(coupon.getString("price")).min(o.optionPrice);
            coupon.put("used", true);
        }
        o.price = o.optionPrice.subtract(o.couponPrice);
        o.contactName = c.str("name");
        o.contactMobile = c.str("mobile");
        o.contactAddress = c.str("address");
        o.communityId = community;
        o.expiresAtMillis = o.createdMillis + 30L * 60 * 1000;
        o.expiredAt = LocalDateTime.now().plusMinutes(30).format(State.TIME);
        boolean free = o.price.signum() == 0;
        o.status = free ? "3" : "1";
        c.s.orders.put(o.id, o);
        // a user without a community or address keeps the ones applied with (the app says so and re-reads the user)
        if (u.get("community_id").isEmpty() || "0".equals(u.get("community_id")) || u.get("family_address").isEmpty()) {
            u.info.put("community_id", community);
            u.info.put("family_address", o.contactAddress);
        }
        c.s.addMessage(u.id(), null, 5, 37, free ? "报名成功" : "订单待支付",
                free ? "你已成功报名「" + a.getString("activity_title") + "」" : "请在30分钟内完成「" + a.getString("activity_title") + "」的支付",
                new JSONObject(true).fluentPut("order_id", o.id).fluentPut("activity_id", o.activityId));
        return ok(new JSONObject(true).fluentPut("order_id", o.id).fluentPut("next_step", free ? "" : "pay"));
    }

    static JSONObject invite(Call c) {
        State.User u = c.user();
        JSONObject a = activity(c);
        int sent = 0;
        for (String id : c.str("user_id").split(",")) {
            State.User to = c.s.users.get(id.trim());
            if (to != null && to != u) {
                c.s.addMessage(to.id(), u, 4, 35, "活动邀请", u.get("name") + "邀请你参加「" + a.getString("activity_title") + "」",
                        new JSONObject(true).fluentPut("activity_id", a.getString("activity_id"))
                                .fluentPut("activity_title", a.getString("activity_title"))
                                .fluentPut("activity_status", String.valueOf(c.s.activityStatus(a))));
                sent++;
            }
        }
        if (sent == 0) {
            throw new ApiError(1000, "至少邀请一位邻居");
        }
        return ok(null);
    }

    static JSONObject remind(Call c) {
        State.User u = c.user();
        JSONObject a = activity(c);
        for (JSONObject r : c.s.reminds) {
            if (r.getString("user_id").equals(u.id()) && r.getString("activity_id").equals(a.getString("activity_id"))) {
                return ok(null);
            }
        }
        c.s.reminds.add(new JSONObject(true).fluentPut("user_id", u.id()).fluentPut("activity_id", a.getString("activity_id"))
                .fluentPut("created_at", State.now()));
        return ok(null);
    }

    static JSONObject establish(Call c) {
        State.User u = c.optUser();
        if (c.str("name").isEmpty()) {
            throw new ApiError(1000, "请输入您的姓名");
        }
        AccountApi.mobile(c, "mobile");
        if (c.str("title").isEmpty()) {
            throw new ApiError(1000, "请输入活动主题");
        }
        c.s.establishApplies.add(new JSONObject(true).fluentPut("user_id", u == null ? "" : u.id())
                .fluentPut("name", c.str("name")).fluentPut("mobile", c.str("mobile")).fluentPut("title", c.str("title"))
                .fluentPut("content", c.str("content")).fluentPut("created_at", State.now()));
        return ok(null);
    }

    static JSONObject couponCount(Call c) {
        State.User u = c.optUser();
        return ok(null).fluentPut("count", u == null ? 0 : c.s.usableCoupons(u, c.str("activity_id")).size());
    }

    static JSONObject coupons(Call c) {
        State.User u = c.user();
        JSONArray list = new JSONArray();
        for (JSONObject cp : c.s.usableCoupons(u, c.str("activity_id"))) {
            list.add(new JSONObject(true).fluentPut("coupon_id", cp.getString("coupon_id"))
                    .fluentPut("title", cp.getString("title")).fluentPut("price", cp.getString("price")));
        }
        return ok(list);
    }

    // ---- orders ----

    static State.Order myOrder(Call c) {
        State.User u = c.user();
        State.Order o = c.s.orders.get(c.id());
        if (o == null || !o.userId.equals(u.id())) {
            throw new ApiError(1000, "订单不存在");
        }
        return o;
    }

    static JSONObject orders(Call c) {
        State.User u = c.user();
        String status = c.str("status");
        List<State.Order> list = new ArrayList<>();
        for (State.Order o : c.s.ordersOf(u.id())) {
            String s = o.status();
            if (status.isEmpty() || s.equals(status) || ("2".equals(status) && "4".equals(s))) {
                list.add(0, o);
            }
        }
        int[] r = page(c, list.size(), 20);
        JSONArray data = new JSONArray();
        for (State.Order o : list.subList(r[0], r[1])) {
            data.add(c.s.orderJson(o));
        }
        return ok(data).fluentPut("cursor", r[1] < list.size() ? String.valueOf(r[1]) : "");
    }

    static JSONObject orderCount(Call c) {
        State.User u = c.user();
        int unpaid = 0, complete = 0, failure = 0;
        for (State.Order o : c.s.ordersOf(u.id())) {
            String s = o.status();
            unpaid += "1".equals(s) ? 1 : 0;
            complete += "3".equals(s) ? 1 : 0;
            failure += "2".equals(s) || "4".equals(s) ? 1 : 0;
        }
        return ok(new JSONObject(true).fluentPut("unpaid_count", unpaid).fluentPut("complete_count", complete)
                .fluentPut("failure_count", failure));
    }

    static JSONObject cancelOrder(Call c) {
        State.Order o = myOrder(c);
        if (!"1".equals(o.status())) {
            throw new ApiError(1005, "该订单不能取消");
        }
        o.end("2");
        return ok(null);
    }

    static State.Order unpaid(Call c) {
        State.Order o = myOrder(c);
        if (!"1".equals(o.status())) {
            throw new ApiError(1005, "该订单已不能支付");
        }
        return o;
    }

    static String sign(String text) {
        return StubServer.sha1Hex(text.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    static JSONObject alipay(Call c) {
        State.Order o = unpaid(c);
        String title = c.s.activities.get(o.activityId).getString("activity_title");
        String info = "out_trade_no=\"" + o.orderNo + "\"&subject=\"" + title + "\"&body=\"" + o.optionName
                + "\"&total_fee=\"" + State.money(o.price) + "\"&it_b_pay=\"30m\"&_input_charset=\"utf-8\"";
        return ok(new JSONObject().fluentPut("order_string", info + "&sign=\"" + sign(info) + "\"&sign_type=\"SHA1\""));
    }

    static JSONObject wechatPay(Call c) {
        State.Order o = unpaid(c);
        Map<String, String> req = new TreeMap<>();
        JSONObject merchant = c.s.data.getJSONObject("wechat_pay");
        req.put("appid", merchant.getString("appid"));
        req.put("partnerid", merchant.getString("partnerid"));
        req.put("prepayid", "wx" + o.orderNo);
        req.put("package", merchant.getString("package"));
        req.put("noncestr", State.randomToken(16));
        req.put("timestamp", String.valueOf(State.millis() / 1000));
        // The sign is an uppercase SHA-1 hex of the key-sorted fields joined with "&" and no
        // merchant key. WeChat Pay instead appends the merchant key to that sorted string and
        // signs it with MD5 or HMAC-SHA256.
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        JSONObject data = new JSONObject(true);
        data.putAll(req);
        data.put("_package", req.get("package"));
        data.put("sign", sign(text.toString()));
        return ok(data);
    }
}
