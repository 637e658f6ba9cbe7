/*
 * Request for one lesson's details, keyed by lesson id alongside the common fields.
 */
package com.lanvonia.waketv.bean.req;

public class LessonDetailReq extends BaseReq {
	public String lessonId;
}
