/*
 * Handlers of the stub backend (the replacement of the app's backend, in stubs/server) for accounts,
 * users, communities, public data, devices, logs, chat helpers and messages.
 */
package com.zenrelin.huijia.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenrelin.huijia.stubserver.StubServer.ApiError;
import com.zenrelin.huijia.stubserver.StubServer.Call;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static com.zenrelin.huijia.stubserver.StubServer.ok;

class AccountApi {

    static void register(StubServer server) {
        server.route("POST", "/v2/accounts/captcha", AccountApi::captcha);
        server.route("POST", "/v2/accounts/reg", AccountApi::registerUser);
        server.route("POST", "/v2/accounts/passwd_login", AccountApi::passwordLogin);
        server.route("POST", "/v2/accounts/auth", AccountApi::mobileLogin);
        server.route("POST", "/v2/accounts/weixin_login", AccountApi::wechatLogin);
        server.route("POST", "/v2/accounts/reset", AccountApi::resetPassword);
        server.route("PUT", "/v2/users/reset", AccountApi::setPassword);
        server.route("PUT", "/v2/accounts/mobile", AccountApi::updateMobile);
        server.route("PUT", "/v2/users/update", AccountApi::updateUser);
        server.route("POST", "/v2/users/verify_apply", AccountApi::verifyApply);
        server.route("POST", "/v2/users/join_community", AccountApi::joinCommunity);
        server.route("POST", "/v2/accounts/feedbacks", AccountApi::feedback);
        server.route("GET", "/v2/public/city/list", AccountApi::cities);
        server.route("GET", "/v2/communitys", AccountApi::communities);
        server.route("GET", "/v2/communitys/{}/neighbors", AccountApi::neighbors);
        server.route("GET", "/v2/public/app_version", c -> ok(c.s.data.getJSONObject("app_version").clone()));
        server.route("GET", "/v2/public/data", c -> ok(c.s.data.getJSONObject("public_data").clone()));
        server.route("GET", "/v2/public/upload_token", AccountApi::uploadToken);
        server.route("GET", "/v2/public/welcome_image",
                c -> ok(new JSONObject().fluentPut("welcome_img", c.s.data.getString("welcome_image"))));
        server.route("POST", "/v2/accounts/devices", AccountApi::registerDevice);
        server.route("PUT", "/v2/accounts/devices", AccountApi::updateDevice);
        server.route("POST", "/v2/logs", AccountApi::logs);
        server.route("GET", "/v2/users/detail", AccountApi::userDetail);
        server.route("GET", "/v2/users/{}", AccountApi::userById);
        server.route("GET", "/v2/users/{}/invites", AccountApi::inviteCode);
        server.route("POST", "/v2/users/{}/reports", AccountApi::reportUser);
        server.route("POST", "/v2/users/{}/weixin", AccountApi::bindWechat);
        server.route("POST", "/v2/easemobs/profile", AccountApi::chatProfiles);
        server.route("GET", "/v2/easemobs/{}/members", AccountApi::groupMembers);
        server.route("POST", "/v2/easemobs/{}/hello", AccountApi::hello);
        server.route("POST", "/v2/easemobs/{}/welcome", AccountApi::welcome);
        server.route("GET", "/v2/messages", AccountApi::messages);
        server.route("GET", "/v2/messages/count", AccountApi::messageCount);
    }

    // ---- SMS codes and accounts ----

    static String mobile(Call c, String key) {
        String mobile = c.str(key);
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(1000, "请输入正确的手机号");
        }
        return mobile;
    }

    static void password(String password) {
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new ApiError(1000, "请输入6-16位字母或数字密码");
        }
    }

    /** Checks a code sent to mobile with one of the types; consumed only when consume is true. */
    static void checkCode(Call c, String mobile, String code, boolean consume, String... types) {
        JSONObject sms = c.s.smsCodes.get(mobile);
        if (code.isEmpty() || sms == null || !sms.getString("code").equals(code)
                || !Arrays.asList(types).contains(sms.getString("type"))) {
            throw new ApiError(1004, "验证码错误");
        }
        if (consume) {
            c.s.smsCodes.remove(mobile);
        }
    }

    static JSONObject captcha(Call c) {
        String mobile = mobile(c, "mobile");
        String type = c.str("type");
        if (!Arrays.asList("1", "2", "3", "4").contains(type)) {
            throw new ApiError(1000, "验证码类型错误");
        }
        State.User u = c.s.userByMobile(mobile);
        if ("1".equals(type) && u != null) {
            throw new ApiError(1003, "该手机号已注册，请直接登录");
        }
        if ("3".equals(type) && u == null) {
            throw new ApiError(2002, "该手机号尚未注册");
        }
        String code = State.randomDigits(6);
        JSONObject sms = new JSONObject(true).fluentPut("mobile", mobile).fluentPut("code", code)
                .fluentPut("type", type).fluentPut("activation_id", c.s.nextId()).fluentPut("sent_at", State.now());
        c.s.smsCodes.put(mobile, sms);
        System.out.println("SMS to " + mobile + ": " + code);
        return ok(new JSONObject().fluentPut("activation_id", sms.getString("activation_id")));
    }

    /** The request's open_id ("" when none); 1005 when an account other than u (null: any account) has it. */
    static String openId(Call c, State.User u) {
        String openId = c.str("open_id");
        State.User other = openId.isEmpty() ? null : c.s.userByOpenId(openId);
        if (other != null && other != u) {
            throw new ApiError(1005, "该微信已绑定其他账号");
        }
        return openId;
    }

    /** Binds a WeChat account when the request carries one. */
    static void bindWechat(Call c, State.User u) {
        String openId = openId(c, u);
        if (!openId.isEmpty()) {
            u.openId = openId;
        }
    }

    static JSONObject invitation(Call c, String code) {
        JSONObject inv = c.s.invitations.get(code.trim().toUpperCase());
        if (inv == null) {
            throw new ApiError(1000, "邀请码无效");
        }
        return inv;
    }

    static JSONObject registerUser(Call c) {
        String mobile = mobile(c, "mobile");
        if (c.s.userByMobile(mobile) != null) {
            throw new ApiError(1003, "该手机号已注册，请直接登录");
        }
        checkCode(c, mobile, c.str("code"), false, "1", "2");
        password(c.str("password"));
        JSONObject inv = c.str("invite_code").isEmpty() ? null : invitation(c, c.str("invite_code"));
        String openId = openId(c, null);
        c.s.smsCodes.remove(mobile);
        State.User u = c.s.newUser(c.s.nextId(), mobile);
        u.password = c.str("password");
        u.info.put("name", "邻居" + mobile.substring(7));
        u.openId = openId.isEmpty() ? null : openId;
        if (inv != null) {
            c.s.verify(u, inv.getString("community_id"));
        } else if (c.s.communities.containsKey(c.str("community_id"))) {
            u.info.put("community_id", c.str("community_id"));
        }
        c.s.login(u);
        return ok(c.s.userData(u, true));
    }

    static JSONObject passwordLogin(Call c) {
        State.User u = c.s.userByMobile(c.str("mobile"));
        if (u == null || u.password == null || !u.password.equals(c.str("password"))) {
            throw new ApiError(2001, "手机号或密码错误");
        }
        c.s.login(u);
        return ok(c.s.userData(u, true));
    }

    static JSONObject mobileLogin(Call c) {
        String mobile = mobile(c, "mobile");
        checkCode(c, mobile, c.str("code"), false, "2");
        State.User u = c.s.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(2002, "该手机号尚未注册");
        }
        bindWechat(c, u);
        c.s.smsCodes.remove(mobile);
        c.s.login(u);
        return ok(c.s.userData(u, true));
    }

    static JSONObject wechatLogin(Call c) {
        State.User u = c.s.userByOpenId(c.str("open_id"));
        if (c.str("open_id").isEmpty() || u == null) {
            throw new ApiError(2002, "该微信尚未绑定账号");
        }
        c.s.login(u);
        return ok(c.s.userData(u, true));
    }

    static JSONObject resetPassword(Call c) {
        String mobile = mobile(c, "mobile");
        checkCode(c, mobile, c.str("code"), false, "3", "4");
        State.User u = c.s.userByMobile(mobile);
        if (u == null) {
            throw new ApiError(2002, "该手机号尚未注册");
        }
        password(c.str("password"));
        c.s.smsCodes.remove(mobile);
        u.password = c.str("password");
        c.s.login(u);
        return ok(c.s.userData(u, true));
    }

    static JSONObject setPassword(Call c) {
        State.User u = c.user();
        password(c.str("password"));
        u.password = c.str("password");
        // the Basic credential is the login token, which a new password does not change
        return ok(new JSONObject().fluentPut("password", u.token));
    }

    static JSONObject updateMobile(Call c) {
        State.User u = c.user();
        if (!u.get("mobile").equals(c.str("old_mobile"))) {
            throw new ApiError(1000, "请输入正确的当前手机号");
        }
        String mobile = mobile(c, "mobile");
        State.User other = c.s.userByMobile(mobile);
        if (other != null && other != u) {
            throw new ApiError(1003, "该手机号已被其他账号使用");
        }
        checkCode(c, mobile, c.str("code"), true, "4");
        u.info.put("mobile", mobile);
        return ok(c.s.userData(u, false));
    }

    static JSONObject updateUser(Call c) {
        State.User u = c.user();
        // the profile screen sends its untouched fields as "" (User's defaults): those change nothing
        String gender = c.opt("gender");
        if (gender != null && !gender.isEmpty() && !Arrays.asList("0", "1", "2").contains(gender)) {
            throw new ApiError(1000, "性别错误");
        }
        String community = c.opt("community_id");
        if (community != null && !community.isEmpty() && !"0".equals(community) && !c.s.communities.containsKey(community)) {
            throw new ApiError(1000, "小区不存在");
        }
        for (String key : new String[]{"name", "family_address", "community_id", "gender", "avatar", "city", "birthday"}) {
            if (c.opt(key) != null && !c.opt(key).isEmpty()) {
                u.info.put(key, c.opt(key));
            }
        }
        JSONObject data = c.s.userData(u, false);
        return ok(data);
    }

    static JSONObject verifyApply(Call c) {
        State.User u = c.user();
        String community = c.str("community_id");
        if (!c.s.communities.containsKey(community)) {
            throw new ApiError(1000, "请选择小区");
        }
        if (c.str("address_image").isEmpty()) {
            throw new ApiError(1000, "请选择验证照片");
        }
        c.s.verifyApplies.add(new JSONObject(true).fluentPut("user_id", u.id()).fluentPut("community_id", community)
                .fluentPut("family_address", c.str("family_address")).fluentPut("address_image", c.str("address_image"))
                .fluentPut("status", "1").fluentPut("created_at", State.now()));
        u.info.put("family_address", c.str("family_address"));
        c.s.verify(u, community);
        c.s.addMessage(u.id(), null, 5, 36, "认证成功",
                "你已通过" + c.s.communities.get(community).getString("name") + "的住户认证。", null);
        return ok(c.s.userData(u, false));
    }

    static JSONObject joinCommunity(Call c) {
        State.User u = c.user();
        if (c.str("invite_code").isEmpty()) {
            throw new ApiError(1000, "请输入开门邀请码");
        }
        JSONObject inv = invitation(c, c.str("invite_code"));
        c.s.verify(u, inv.getString("community_id"));
        JSONObject community = c.s.communities.get(inv.getString("community_id"));
        JSONArray names = new JSONArray();
        names.add(community.getString("name"));
        return ok(new JSONObject(true).fluentPut("user_info", c.s.userJson(u)).fluentPut("community_names", names)
                .fluentPut("city", community.getString("city_name")));
    }

    static JSONObject feedback(Call c) {
        if (c.str("content").isEmpty()) {
            throw new ApiError(1000, "请输入您的宝贵建议");
        }
        State.User u = c.optUser();
        c.s.feedbacks.add(new JSONObject(true).fluentPut("user_id", u == null ? "" : u.id())
                .fluentPut("content", c.str("content")).fluentPut("mobile", c.str("mobile"))
                .fluentPut("feedback_type", c.str("feedback_type")).fluentPut("created_at", State.now()));
        return ok(null);
    }

    // ---- cities and communities ----

    static JSONObject cities(Call c) {
        JSONArray names = new JSONArray();
        for (JSONObject community : c.s.communities.values()) {
            if (!names.contains(community.getString("city_name"))) {
                names.add(community.getString("city_name"));
            }
        }
        return ok(names);
    }

    static double distance(JSONObject community, double lat, double lon) {
        double dLat = Double.parseDouble(community.getString("latitude")) - lat;
        double dLon = (Double.parseDouble(community.getString("longitude")) - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    static JSONObject communities(Call c) {
        String city = c.str("city");
        String keyword = c.str("keyword").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject community : c.s.communities.values()) {
            String text = (community.getString("name") + " " + community.getString("address") + " "
                    + community.getString("letter_spell")).toLowerCase();
            if ((city.isEmpty() || city.equals(community.getString("city_name"))) && text.contains(keyword)) {
                found.add(community);
            }
        }
        try {
            double lat = Double.parseDouble(c.str("lat"));
            double lon = Double.parseDouble(c.str("lon"));
            found.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        } catch (NumberFormatException e) {
            // no location: keep the data order
        }
        int[] r = ContentApi.page(c, found.size(), 20);
        JSONArray list = new JSONArray();
        for (JSONObject community : found.subList(r[0], r[1])) {
            list.add(c.s.communityJson(community));
        }
        return ok(new JSONObject(true).fluentPut("cursor", r[1] < found.size() ? String.valueOf(r[1]) : "")
                .fluentPut("community_list", list));
    }

    static List<State.User> residents(State s, String communityId) {
        List<State.User> list = new ArrayList<>();
        for (State.User u : s.users.values()) {
            if (u.get("community_id").equals(communityId) && !"0".equals(communityId)) {
                list.add(u);
            }
        }
        return list;
    }

    static JSONObject neighbors(Call c) {
        c.user();
        JSONObject community = c.s.communities.get(c.id());
        if (community == null) {
            throw new ApiError(1000, "小区不存在");
        }
        JSONArray talents = new JSONArray(), others = new JSONArray();
        for (State.User u : residents(c.s, c.id())) {
            JSONObject j = new JSONObject(true).fluentPut("user_id", u.id()).fluentPut("name", u.get("name"))
                    .fluentPut("avatar", u.get("avatar")).fluentPut("verify_type", u.get("verify_type"))
                    .fluentPut("hobbies", u.get("hobbies")).fluentPut("hx_user", u.get("hx_user"))
                    .fluentPut("search_keyword", u.get("name") + " " + u.get("hobbies") + " " + u.get("family_address"));
            ("7".equals(u.get("verify_type")) ? talents : others).add(j);
        }
        return ok(new JSONObject(true).fluentPut("talent_list", talents).fluentPut("user_list", others)
                .fluentPut("group_id", community.getString("group_id")));
    }

    // ---- public data, devices, logs ----

    static JSONObject uploadToken(Call c) {
        JSONObject data = new JSONObject(true);
        for (String bucket : new String[]{"avatar", "album", "activity", "images"}) {
            String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"" + bucket + "\",\"deadline\":"
                    + (State.millis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
            String token = "stub:" + State.randomToken(20) + ":" + policy;
            c.s.uploadTokens.put(token, new JSONObject().fluentPut("bucket", bucket)
                    .fluentPut("deadline", State.millis() + 3600_000L));
            data.put("bucket_" + bucket, new JSONObject(true).fluentPut("website", c.s.base + "/files/").fluentPut("uptoken", token));
        }
        return ok(data);
    }

    static JSONObject registerDevice(Call c) {
        State.User u = c.optUser();
        String id = c.str("deviceid").isEmpty() ? c.str("imei") : c.str("deviceid");
        JSONObject device = c.s.devices.get(id);
        if (device == null) {
            device = new JSONObject(true).fluentPut("pushstatus", "1");
            c.s.devices.put(id, device);
        }
        for (String key : new String[]{"imei", "deviceid", "version", "device", "os", "apptype"}) {
            device.put(key, c.str(key));
        }
        device.put("visitor_id", c.header("Visitor-Id"));
        device.put("user_id", u == null ? device.getString("user_id") : u.id());
        device.put("updated_at", State.now());
        return ok(new JSONObject().fluentPut("pushstatus", device.getString("pushstatus")));
    }

    static JSONObject updateDevice(Call c) {
        State.User u = c.optUser();
        String status = c.str("pushstatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            throw new ApiError(1000, "参数错误");
        }
        String visitor = c.header("Visitor-Id");
        JSONObject device = null;
        for (JSONObject d : c.s.devices.values()) {
            if ((u != null && u.id().equals(d.getString("user_id"))) || (!visitor.isEmpty() && visitor.equals(d.getString("visitor_id")))) {
                device = d;
            }
        }
        if (device == null) {
            device = new JSONObject(true).fluentPut("visitor_id", visitor).fluentPut("user_id", u == null ? "" : u.id());
            c.s.devices.put("visitor:" + visitor + ":" + (u == null ? "" : u.id()), device);
        }
        device.put("pushstatus", status);
        device.put("updated_at", State.now());
        return ok(new JSONObject().fluentPut("pushstatus", status));
    }

    static JSONObject logs(Call c) {
        JSONObject batch = c.p.clone();
        batch.put("visitor_id", c.header("Visitor-Id"));
        batch.put("received_at", State.now());
        c.s.logs.add(batch);
        return ok(new JSONObject());
    }

    // ---- users ----

    static JSONObject block(State s, String name) {
        return s.data.getJSONObject("dashboard").getJSONObject(name).clone();
    }

    static JSONObject userDetail(Call c) {
        State.User u = c.user();
        List<String> scope = Arrays.asList(c.str("scope").split(","));
        boolean all = c.str("scope").isEmpty();
        JSONObject community = c.s.communities.get(u.get("community_id"));
        JSONObject data = new JSONObject(true).fluentPut("user_info", c.s.userJson(u));
        if (all || scope.contains("activity_num")) {
            data.put("activity_num", c.s.ordersOf(u.id()).size());
        }
        if (all || scope.contains("topic_num")) {
            data.put("topic_num", c.s.feedsBy(u.id()).size());
        }
        if (all || scope.contains("credit_info")) {
            data.put("credit_info", block(c.s, "credit_info").fluentPut("credit_score", Integer.parseInt("0" + u.get("credit"))));
        }
        if (all || scope.contains("coupon_info")) {
            data.put("coupon_info", block(c.s, "coupon_info").fluentPut("coupon_num", c.s.usableCoupons(u, null).size()));
        }
        if (all || scope.contains("community_info")) {
            JSONObject info = block(c.s, "community_info");
            if (community != null) {
                info.put("community_id", community.getIntValue("community_id"));
                info.put("community_name", community.getString("name"));
                info.put("title", community.getString("name"));
                info.put("management_tel", community.getString("management_tel"));
                info.put("current_price", community.getString("current_price"));
                info.put("increase_price", community.getString("increase_price"));
                info.put("url", info.getString("url") + "?id=" + community.getString("community_id"));
            }
            data.put("community_info", info);
        }
        if (all || scope.contains("talent_info")) {
            JSONArray talents = new JSONArray();
            List<State.User> residents = residents(c.s, u.get("community_id"));
            for (State.User n : residents) {
                if ("7".equals(n.get("verify_type"))) {
                    talents.add(c.s.publicUser(n));
                }
            }
            data.put("talent_info", new JSONObject(true).fluentPut("neighbour_num", residents.size()).fluentPut("talent_list", talents));
        }
        if (all || scope.contains("book_info")) {
            data.put("book_info", block(c.s, "book_info").fluentPut("is_show", community == null ? 0 : community.getIntValue("book_show")));
        }
        if (all || scope.contains("gift_info")) {
            JSONObject inv = community == null || "0".equals(u.get("is_verify")) ? null : myInvitation(c.s, u);
            data.put("gift_info", block(c.s, "gift_info").fluentPut("url",
                    inv == null ? "" : c.s.base + "/huijia/inviteneighbor.html?id=" + inv.getString("invitation_id")));
        }
        if (all || scope.contains("community_site")) {
            data.put("community_site", block(c.s, "community_site"));
        }
        return ok(data);
    }

    static JSONObject userById(Call c) {
        c.optUser();
        State.User u = c.s.users.get(c.id());
        if (u == null) {
            throw new ApiError(1000, "用户不存在");
        }
        return ok(new JSONObject(true).fluentPut("user_info", c.s.publicUser(u))
                .fluentPut("activity_num", c.s.ordersOf(u.id()).size()).fluentPut("topic_num", c.s.feedsBy(u.id()).size()));
    }

    /** The user's invitation to their community, made on first request. */
    static JSONObject myInvitation(State s, State.User u) {
        for (JSONObject inv : s.invitations.values()) {
            if (u.id().equals(inv.getString("user_id")) && u.get("community_id").equals(inv.getString("community_id"))) {
                return inv;
            }
        }
        String code;
        do {
            code = State.randomToken(6).toUpperCase();
        } while (s.invitations.containsKey(code));
        JSONObject inv = new JSONObject(true).fluentPut("invitation_id", s.nextId()).fluentPut("invite_code", code)
                .fluentPut("user_id", u.id()).fluentPut("community_id", u.get("community_id"));
        s.invitations.put(code, inv);
        return inv;
    }

    static JSONObject inviteCode(Call c) {
        State.User u = c.user();
        if (!u.id().equals(c.id())) {
            throw new ApiError(1005, "只能查看自己的邀请码");
        }
        if ("0".equals(u.get("community_id")) || "0".equals(u.get("is_verify"))) {
            throw new ApiError(1005, "请先认证你的小区");
        }
        JSONObject inv = myInvitation(c.s, u);
        return ok(new JSONObject(true).fluentPut("invitation_id", inv.getString("invitation_id"))
                .fluentPut("invite_code", inv.getString("invite_code")));
    }

    static JSONObject reportUser(Call c) {
        State.User u = c.user();
        if (!c.s.users.containsKey(c.id())) {
            throw new ApiError(1000, "用户不存在");
        }
        String id = c.s.nextId();
        c.s.reports.add(new JSONObject(true).fluentPut("report_id", id).fluentPut("kind", "user").fluentPut("target", c.id())
                .fluentPut("user_id", u.id()).fluentPut("reason", c.str("report_reason")).fluentPut("created_at", State.now()));
        return ok(new JSONObject().fluentPut("report_id", id));
    }

    static JSONObject bindWechat(Call c) {
        State.User u = c.user();
        if (!u.id().equals(c.id())) {
            throw new ApiError(1005, "只能绑定自己的账号");
        }
        if (c.str("open_id").isEmpty()) {
            throw new ApiError(1000, "微信授权失败");
        }
        bindWechat(c, u);
        return ok(c.s.userData(u, false));
    }

    // ---- chat helpers ----

    static JSONObject chatProfiles(Call c) {
        c.optUser();
        JSONArray list = new JSONArray();
        for (String chatter : c.str("chatter").split(",")) {
            State.User u = c.s.userByHx(chatter.trim());
            JSONObject group = c.s.communityByGroup(chatter.trim());
            if (u != null) {
                list.add(new JSONObject(true).fluentPut("chatter", u.get("hx_user")).fluentPut("name", u.get("name"))
                        .fluentPut("is_verify", Integer.parseInt("0" + u.get("is_verify"))).fluentPut("avatar", u.get("avatar")));
            } else if (group != null) {
                // a group chat id: its community's name, no avatar
                list.add(new JSONObject(true).fluentPut("chatter", chatter.trim()).fluentPut("name", group.getString("name"))
                        .fluentPut("is_verify", 0).fluentPut("avatar", ""));
            }
        }
        return ok(list);
    }

    static JSONObject groupMembers(Call c) {
        c.user();
        JSONObject community = c.s.communityByGroup(c.id());
        if (community == null) {
            throw new ApiError(1000, "群组不存在");
        }
        JSONArray members = new JSONArray();
        for (State.User u : residents(c.s, community.getString("community_id"))) {
            members.add(new JSONObject(true).fluentPut("member_id", u.id()).fluentPut("user_id", u.id())
                    .fluentPut("hx_user", u.get("hx_user")).fluentPut("name", u.get("name"))
                    .fluentPut("avatar", u.get("avatar")).fluentPut("is_verify", u.get("is_verify")));
        }
        return ok(new JSONObject().fluentPut("member_list", members));
    }

    static JSONObject hello(Call c) {
        State.User u = c.user();
        if (c.s.userByHx(c.id()) == null) {
            throw new ApiError(1000, "用户不存在");
        }
        String id = c.s.nextId();
        c.s.hellos.add(new JSONObject(true).fluentPut("hello_id", id).fluentPut("kind", "hello").fluentPut("from", u.id())
                .fluentPut("to", c.id()).fluentPut("created_at", State.now()));
        return ok(new JSONObject().fluentPut("hello_id", Integer.parseInt(id)));
    }

    static JSONObject welcome(Call c) {
        State.User u = c.s.userByHx(c.id());
        if (u == null) {
            throw new ApiError(1000, "用户不存在");
        }
        c.s.hellos.add(new JSONObject(true).fluentPut("kind", "welcome").fluentPut("to", c.id()).fluentPut("created_at", State.now()));
        return ok(null);
    }

    // ---- messages ----

    /** Newest first; the cursor is the push_id of the last message returned (the next page is older). */
    static JSONObject messages(Call c) {
        State.User u = c.user();
        int cate = c.num("cate_type", 5);
        boolean unreadOnly = c.num("read_status", 1) == 0;
        long before = c.str("cursor").matches("\\d{1,18}") ? Long.parseLong(c.str("cursor")) : Long.MAX_VALUE;
        int limit = c.num("limit", 0) > 0 ? c.num("limit", 0) : 20;
        JSONArray data = new JSONArray();
        String cursor = "";
        for (int i = c.s.messages.size() - 1; i >= 0 && data.size() < limit; i--) {
            State.Message m = c.s.messages.get(i);
            if (m.owner.equals(u.id()) && m.cateType == cate && !(unreadOnly && m.read) && Long.parseLong(m.id) < before) {
                data.add(c.s.messageJson(m));
                m.read = true;
                cursor = m.id;
            }
        }
        return ok(data).fluentPut("cursor", cursor);
    }

    static JSONObject messageCount(Call c) {
        State.User u = c.user();
        JSONArray rows = new JSONArray();
        int total = 0;
        for (JSONObject cat : State.objects(c.s.data.getJSONArray("message_categories"))) {
            int unread = 0;
            String time = "";
            for (State.Message m : c.s.messagesOf(u.id())) {
                if (m.cateType == cat.getIntValue("cate_type")) {
                    unread += m.read ? 0 : 1;
                    time = m.createdAt.compareTo(time) > 0 ? m.createdAt : time;
                }
            }
            total += unread;
            rows.add(new JSONObject(true).fluentPut("cate_type", cat.getIntValue("cate_type")).fluentPut("name", cat.getString("name"))
                    .fluentPut("icon", cat.getString("icon")).fluentPut("type", cat.getString("type"))
                    .fluentPut("unread", unread).fluentPut("time", time));
        }
        return ok(rows).fluentPut("count", total);
    }
}
