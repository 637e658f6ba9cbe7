/*
 * Groups a video's base info with its list of playable streams, and is serializable so a Lesson
 * can carry it.
 */
package com.lanvonia.waketv.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AliPlayInfo implements Serializable {
    public AppLessonBasePlayInfo videoBase;
    public List<AppLessonPlayInfo> playInfoList;
}
