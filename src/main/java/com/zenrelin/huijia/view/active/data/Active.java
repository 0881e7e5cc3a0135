/*
 * Holds one activity record as plain fields with a getter and setter for each. Most fields are
 * Strings, including counts, flags, times, sizes and prices, so callers must parse them before
 * doing arithmetic or comparisons. Five fields hold objects or lists: the poster's profile,
 * pictures, options, applicants and feed entries. The accessors do no checks and make no copies;
 * each getter returns the stored reference and each setter replaces it. Every field is null until
 * it is set.
 */
package com.zenrelin.huijia.view.active.data;

import com.zenrelin.huijia.component.entity.Images;
import com.zenrelin.huijia.component.entity.Profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Active implements Serializable, Cloneable {

    /**
     * A fixed serialVersionUID keeps the stream class identity unchanged when the class changes,
     * instead of Java deriving one from the class's current members.
     */
    private static final long serialVersionUID = 1L;
    private String activity_id;
    private String post_user_id;
    private String activity_title;
    private String activity_time;
    private String activity_addr;
    /**
     * Stored as text like the other numbers here, so a value such as "20" must be parsed before it
     * is compared with apply_count.
     */
    private String people_num;
    private String age_range;
    private String activity_type;
    private String activity_cost;
    private String activity_rule;
    private String activity_note;
    private String show_type;
    /**
     * These four counters are Strings; incrementing one means parsing it, adding, and writing it
     * back as text.
     */
    private String share_count;
    private String comment_count;
    private String thumbup_count;
    private String apply_count;
    private String created_at;
    /**
     * Flag held as text; the shown code defines no true or false spelling, so callers must agree
     * on the values.
     */
    private String already_thumbup;
    private String already_apply;
    private String feed_total;
    private String url;
    private String template_id;
    private String statement;
    private String top;
    private String activity_end_time;
    private String activity_addr_ex;
    private String people_num_ex;
    private String apply_community_id;
    private String apply_community_name;
    private String activity_date_range;
    private String group_id;
    private String group_name;
    private String adult_total_num;
    private String kid_total_num; // 小孩
    /**
     * Serializing an Active also writes this object, so Profile must be serializable or
     * writeObject fails at run time.
     */
    private Profile post_user_info;
    /**
     * Declared as a List, so whether it serializes depends on the list implementation that was
     * set, and on Images being serializable.
     */
    private List<Images> pics;
    /**
     * Width and height are text and must be parsed before they are used to size a view.
     */
    private String pic_width;
    private String pic_height;
    private String pic_url;
    /**
     * Price, original price and label are free text, so nothing here keeps them consistent with
     * each other.
     */
    private String activity_price;
    private String activity_orig_price;
    private String activity_price_label;
    private String people_min_num;
    private String activity_url_content;
    private String activity_apply_end_time;
    private String pay_status;
    /**
     * Declared as ArrayList rather than List, so the getter and setter require that concrete type.
     */
    private ArrayList<ActiveOption> options;
    private String order_id;
    private String tuan_type;
    private String is_apply_end;
    private String activity_status;
    /**
     * Both lists stay null until they are set; a caller that iterates them must check for null
     * first.
     */
    private List<ActiveUser> apply_list;
    private List<ActiveFeed> feed_list;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getPost_user_id() {
        return post_user_id;
    }

    public void setPost_user_id(String post_user_id) {
        this.post_user_id = post_user_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getActivity_addr() {
        return activity_addr;
    }

    public void setActivity_addr(String activity_addr) {
        this.activity_addr = activity_addr;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }

    public String getAge_range() {
        return age_range;
    }

    public void setAge_range(String age_range) {
        this.age_range = age_range;
    }

    public String getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getActivity_cost() {
        return activity_cost;
    }

    public void setActivity_cost(String activity_cost) {
        this.activity_cost = activity_cost;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getActivity_note() {
        return activity_note;
    }

    public void setActivity_note(String activity_note) {
        this.activity_note = activity_note;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getShare_count() {
        return share_count;
    }

    public void setShare_count(String share_count) {
        this.share_count = share_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getThumbup_count() {
        return thumbup_count;
    }

    public void setThumbup_count(String thumbup_count) {
        this.thumbup_count = thumbup_count;
    }

    public String getApply_count() {
        return apply_count;
    }

    public void setApply_count(String apply_count) {
        this.apply_count = apply_count;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Profile getPost_user_info() {
        return post_user_info;
    }

    public void setPost_user_info(Profile post_user_info) {
        this.post_user_info = post_user_info;
    }

    /**
     * Returns the stored list itself, so adding or removing pictures through it changes this
     * Active.
     */
    public List<Images> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setPics(List<Images> pics) {
        this.pics = pics;
    }

    public String getAlready_thumbup() {
        return already_thumbup;
    }

    public void setAlready_thumbup(String already_thumbup) {
        this.already_thumbup = already_thumbup;
    }

    /**
     * Returns the live applicant list, not a copy.
     */
    public List<ActiveUser> getApply_list() {
        return apply_list;
    }

    public void setApply_list(List<ActiveUser> apply_list) {
        this.apply_list = apply_list;
    }

    public String getAlready_apply() {
        return already_apply;
    }

    public void setAlready_apply(String already_apply) {
        this.already_apply = already_apply;
    }

    /**
     * Returns the live feed list. feed_total is a separate String field and is not updated from
     * this list's size.
     */
    public List<ActiveFeed> getFeed_list() {
        return feed_list;
    }

    public void setFeed_list(List<ActiveFeed> feed_list) {
        this.feed_list = feed_list;
    }

    public String getFeed_total() {
        return feed_total;
    }

    public void setFeed_total(String feed_total) {
        this.feed_total = feed_total;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getActivity_end_time() {
        return activity_end_time;
    }

    public void setActivity_end_time(String activity_end_time) {
        this.activity_end_time = activity_end_time;
    }

    public String getActivity_addr_ex() {
        return activity_addr_ex;
    }

    public void setActivity_addr_ex(String activity_addr_ex) {
        this.activity_addr_ex = activity_addr_ex;
    }

    public String getPeople_num_ex() {
        return people_num_ex;
    }

    public void setPeople_num_ex(String people_num_ex) {
        this.people_num_ex = people_num_ex;
    }

    public String getActivity_date_range() {
        return activity_date_range;
    }

    public void setActivity_date_range(String activity_date_range) {
        this.activity_date_range = activity_date_range;
    }

    public String getApply_community_id() {
        return apply_community_id;
    }

    public void setApply_community_id(String apply_community_id) {
        this.apply_community_id = apply_community_id;
    }

    public String getApply_community_name() {
        return apply_community_name;
    }

    public void setApply_community_name(String apply_community_name) {
        this.apply_community_name = apply_community_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAdult_total_num() {
        return adult_total_num;
    }

    public void setAdult_total_num(String adult_total_num) {
        this.adult_total_num = adult_total_num;
    }

    public String getKid_total_num() {
        return kid_total_num;
    }

    public void setKid_total_num(String kid_total_num) {
        this.kid_total_num = kid_total_num;
    }

    /**
     * Height, URL and width accessors are not kept in field order; each reads or writes only its
     * own field.
     */
    public String getPic_height() {
        return pic_height;
    }

    public void setPic_height(String pic_height) {
        this.pic_height = pic_height;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_width() {
        return pic_width;
    }

    public void setPic_width(String pic_width) {
        this.pic_width = pic_width;
    }

    public String getActivity_price() {
        return activity_price;
    }

    public void setActivity_price(String activity_price) {
        this.activity_price = activity_price;
    }

    public String getActivity_orig_price() {
        return activity_orig_price;
    }

    public void setActivity_orig_price(String activity_orig_price) {
        this.activity_orig_price = activity_orig_price;
    }

    public String getActivity_price_label() {
        return activity_price_label;
    }

    public void setActivity_price_label(String activity_price_label) {
        this.activity_price_label = activity_price_label;
    }

    public String getPeople_min_num() {
        return people_min_num;
    }

    public void setPeople_min_num(String people_min_num) {
        this.people_min_num = people_min_num;
    }

    public String getActivity_url_content() {
        return activity_url_content;
    }

    public void setActivity_url_content(String activity_url_content) {
        this.activity_url_content = activity_url_content;
    }

    public String getActivity_apply_end_time() {
        return activity_apply_end_time;
    }

    public void setActivity_apply_end_time(String activity_apply_end_time) {
        this.activity_apply_end_time = activity_apply_end_time;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    /**
     * Hands back the same ArrayList that setOptions stored.
     */
    public ArrayList<ActiveOption> getOptions() {
        return options;
    }

    /**
     * Replaces the whole options list; it does not merge with the list held before.
     */
    public void setOptions(ArrayList<ActiveOption> options) {
        this.options = options;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTuan_type() {
        return tuan_type;
    }

    public void setTuan_type(String tuan_type) {
        this.tuan_type = tuan_type;
    }

    /**
     * A text flag, like already_apply, with no parsing done here.
     */
    public String getIs_apply_end() {
        return is_apply_end;
    }

    public void setIs_apply_end(String is_apply_end) {
        this.is_apply_end = is_apply_end;
    }

    public String getActivity_status() {
        return activity_status;
    }

    /**
     * Stores the status text unchanged; nothing here checks it against is_apply_end or the end
     * time fields.
     */
    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

}
