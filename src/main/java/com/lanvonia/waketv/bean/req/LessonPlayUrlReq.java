/*
 * Request for a video's play address at a chosen definition, plus the common fields.
 */
package com.lanvonia.waketv.bean.req;

public class LessonPlayUrlReq extends BaseReq {
	public String videoId;
	public String definition;//清晰度
}
