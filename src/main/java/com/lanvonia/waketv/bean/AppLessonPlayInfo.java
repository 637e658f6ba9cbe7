/*
 * Describes one playable stream of a video: its url, encryption flag, definition, format, width,
 * height and size. Numeric-looking fields such as duration, bitrate and fps are kept as strings.
 */
package com.lanvonia.waketv.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppLessonPlayInfo implements Serializable {
    public int encrypt;// 是否加密
    public String definition;
    public String duration;
    public String playURL; // 播放地址
    public long size;
    public String jobId;
    public String bitrate;
    public String plaintext;
    public int width;
    public String preprocessStatus;
    public int height;
    public String complexity;
    public String format;
    public String rand;
    public String fps;
    public String streamType;
}
