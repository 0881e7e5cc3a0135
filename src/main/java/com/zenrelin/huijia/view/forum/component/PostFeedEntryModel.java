/*
 * Holds the options for starting a post: the post type, the parent post id and title, and the
 * entry source from TOPIC_FROM, which defaults to the banner entry.
 */
package com.zenrelin.huijia.view.forum.component;

import com.zenrelin.huijia.base.BusinessBean;

import java.io.Serializable;

/**
 * 发帖时对topic进行的封装
 *
 */

public class PostFeedEntryModel extends BusinessBean implements Serializable{

	public int type = 1; // 内容主帖只能为1
	public int ref_id = 0; // 需为号主帖,为号主帖id,默认为0
	public String ref_title = "";//父话题名字,不为号主贴则为空
	public int topic_from = TOPIC_FROM.FROM_BANNER; // 发帖入口来源
	
    @Override
    public BusinessBean clone() throws CloneNotSupportedException{
        return super.clone();
    }
}
