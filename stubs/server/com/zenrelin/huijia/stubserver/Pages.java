/*
 * The H5 pages of the stub backend (the replacement of the app's backend, in stubs/server): the pages
 * the app opens on its H5 host and the links the API hands out. Plain pages come
 * from data.json "pages"; the coupon, invitation and share pages are computed from the state.
 */
package com.zenrelin.huijia.stubserver;

import com.alibaba.fastjson.JSONObject;

class Pages {

    static String render(State s, String path, JSONObject q) {
        switch (path) {
            case "/huijia/pay/coupon.html":
                return coupon(q);
            case "/huijia/inviteneighbor.html":
                return invitation(s, q.getString("id"));
            case "/huijia/share.html":
                return share(s, q.getString("type"), q.getString("id"));
            default:
                JSONObject page = s.data.getJSONObject("pages").getJSONObject(path);
                return page == null ? null : html(page.getString("title"), page.getString("body"));
        }
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An id placed inside the page's script: letters, digits, '-' and '_' only. */
    static String idOnly(String id) {
        return id == null ? "" : id.replaceAll("[^0-9A-Za-z_-]", "");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * Lists the caller's usable coupons (GET /v2/coupons with the app's own Basic credentials from
     * HJM.userInfo()) and hands the choice back through HJM.useCoupon; coupon_id "-1" removes it.
     */
    static String coupon(JSONObject q) {
        String script = "<div id=\"list\">加载中…</div>"
                + "<p><button onclick=\"pick('-1','','0')\">不使用优惠券</button></p>"
                + "<script>"
                + "function pick(id,title,price){HJM.useCoupon(JSON.stringify({coupon_id:id,title:title,price:price}));}"
                + "var info=JSON.parse(HJM.userInfo());var x=new XMLHttpRequest();"
                + "x.open('GET','/v2/coupons?activity_id='+encodeURIComponent('" + idOnly(q.getString("activity_id")) + "'));"
                + "if(info.basicAuth){x.setRequestHeader('Authorization','Basic '+info.basicAuth);}"
                + "x.onload=function(){var r=JSON.parse(x.responseText);var box=document.getElementById('list');"
                + "if(r.code!==0||!r.data.length){box.textContent=r.code!==0?r.message:'暂无可用优惠券';return;}"
                + "box.innerHTML='';r.data.forEach(function(c){var b=document.createElement('button');"
                + "b.textContent=c.title+'  -'+c.price+'元'+(c.coupon_id==='" + idOnly(q.getString("coupon_id")) + "'?'（已选）':'');"
                + "b.onclick=function(){pick(c.coupon_id,c.title,c.price);};var p=document.createElement('p');"
                + "p.appendChild(b);box.appendChild(p);});};x.send();"
                + "</script>";
        return html("选择优惠券", script);
    }

    static String invitation(State s, String id) {
        for (JSONObject inv : s.invitations.values()) {
            if (inv.getString("invitation_id").equals(id)) {
                JSONObject c = s.communities.get(inv.getString("community_id"));
                State.User from = s.users.get(inv.getString("user_id"));
                return html("邀请你加入" + c.getString("name"),
                        "<p>" + esc(from == null ? c.getString("name") : from.get("name")) + "邀请你加入" + esc(c.getString("city_name"))
                                + esc(c.getString("name")) + "。</p><p>注册后在“开门邀请码”中输入：<b>"
                                + esc(inv.getString("invite_code")) + "</b></p>");
            }
        }
        return html("邀请已失效", "<p>这个邀请链接已经失效了。</p>");
    }

    static String share(State s, String type, String id) {
        if (!s.shareable(type, id)) {
            return html("内容不存在", "<p>分享的内容已经不存在了。</p>");
        }
        if ("feed".equals(type)) {
            State.Feed f = s.feeds.get(id);
            return html(s.users.get(f.userId).get("name") + "的话题", "<p>" + esc(f.content) + "</p>");
        }
        if ("topic".equals(type) && s.topics.containsKey(id)) {
            JSONObject t = s.topics.get(id);
            return html(t.getString("title"), "<p>" + esc(t.getString("content")) + "</p>");
        }
        JSONObject a = s.activities.get(id);
        return html(a.getString("activity_title"), "<p>" + esc(a.getString("selling_points")) + "</p><p>"
                + esc(a.getString("activity_date_range")) + " " + esc(a.getString("activity_addr")) + "</p>");
    }
}
