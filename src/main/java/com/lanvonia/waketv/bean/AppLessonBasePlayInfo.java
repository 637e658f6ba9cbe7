/*
 * Holds the descriptive fields of one video as strings, including id, title, cover url, duration
 * and status.
 */
package com.lanvonia.waketv.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AppLessonBasePlayInfo implements Serializable {
    public String videoId;
    public String title;
    public String coverURL;
    public String duration;
    public String creationTime;
    public String mediaType;
    public String status;
}
