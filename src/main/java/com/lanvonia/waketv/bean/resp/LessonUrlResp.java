/*
 * Response that holds a single play URL for a lesson video.
 */
package com.lanvonia.waketv.bean.resp;

public class LessonUrlResp {
	public String url;
}
