/*
 * Holds one lesson with its category code, picture and media urls, counts, price and play state.
 * The category decides how MainAdapter shows and opens the lesson. isCanPlay and isForVip turn int
 * flags into booleans that are true only for the value 1.
 */
package com.lanvonia.waketv.bean;

import java.io.Serializable;

public class Lesson implements Serializable {
    /**
     * Category codes are 0, 2, 3 and 4; a code outside these matches none of MainAdapter's
     * category branches.
     */
    public static final int CATEGORY_BASIC = 0;
    public static final int
            CATEGORY_MEDITATION = 2,
            CATEGORY_COMPREHENSIVE = 3,
            CATEGORY_PLAN = 4;
    public int lesson_category;
    /**
     * 序列化版本标识id，不能随意改变，改变后会造成反序列化失败
     */
    private static final long serialVersionUID = 1L;
    public AliPlayInfo videoVO;
    private long id;
    private String lesson_name;
    private String lesson_big_url;
    private String lesson_medium_url;
    private String lesson_small_url;
    private String lesson_tv_pic_url;
    private int lesson_action_amount;
    private int lesson_cls_amount;
    private String lesson_stream_media_high_filename;
    private String lesson_stream_media_filename;
    private String lesson_punchclock_default_pic_url;
    private double lesson_time_amount;
    private String lesson_short_intro;
    private long lesson_level;
    /**
     * MainAdapter treats a price of zero or below as free, and Product.from turns it into a
     * BigDecimal with two decimals.
     */
    private double lesson_sale_price;
    private String lesson_audio_filename;        //音频频地址
    private String lesson_pc_stream_media_filename;  //PC端流媒体地址
    private int lesson_participate_amount;
    private int canPlay; // 1可以播放
    public String lesson_description;
    public String lesson_detail_list_pic_url;
    public String lesson_share_vedio_url;
    public int lesson_for_vip; // 0否，1是
    /**
     * MainAdapter reads a value above zero, together with a playable lesson, as the user having
     * joined this plan.
     */
    public long u_lesson_training_plan_start_at;
    public long parent_id;

    /**
     * True only for 1; 0 and any other value count as not for VIP.
     */
    public boolean isForVip() {
        return lesson_for_vip == 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLesson_name() {
        return lesson_name;
    }


    public String getLesson_big_url() {
        return lesson_big_url;
    }


    public String getLesson_medium_url() {
        return lesson_medium_url;
    }


    public String getLesson_small_url() {
        return lesson_small_url;
    }


    public String getLesson_tv_pic_url() {
        return lesson_tv_pic_url;
    }


    public String getLesson_short_intro() {
        return lesson_short_intro;
    }


    public long getLesson_level() {
        return lesson_level;
    }


    public double getLesson_time_amount() {
        return lesson_time_amount;
    }


    public int getLesson_action_amount() {
        return lesson_action_amount;
    }


    public String getLesson_stream_media_high_filename() {
        return lesson_stream_media_high_filename;
    }


    public String getLesson_stream_media_filename() {
        return lesson_stream_media_filename;
    }


    public String getLesson_audio_filename() {
        return lesson_audio_filename;
    }


    public String getLesson_pc_stream_media_filename() {
        return lesson_pc_stream_media_filename;
    }


    public int getLesson_cls_amount() {
        return lesson_cls_amount;
    }


    public int getLesson_participate_amount() {
        return lesson_participate_amount;
    }


    public int getCanPlay() {
        return canPlay;
    }


    public double getLesson_sale_price() {
        return lesson_sale_price;
    }


    /**
     * Only 1 means playable; any other value, including the default 0, does not.
     */
    public boolean isCanPlay() {
        return canPlay == 1;
    }

    /**
     * Prints only the id, name and four picture urls, leaving out price, category and play state.
     */
    @Override
    public String toString() {
        return "Lesson{" +
                "id=" + id +
                ", lesson_name='" + lesson_name + '\'' +
                ", lesson_big_url='" + lesson_big_url + '\'' +
                ", lesson_medium_url='" + lesson_medium_url + '\'' +
                ", lesson_small_url='" + lesson_small_url + '\'' +
                ", lesson_punchclock_default_pic_url='" + lesson_punchclock_default_pic_url + '\'' +
                '}';
    }
}
