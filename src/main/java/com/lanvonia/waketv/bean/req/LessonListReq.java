/*
 * Request for a list of lessons filtered by category, plus the common fields.
 */
package com.lanvonia.waketv.bean.req;

public class LessonListReq extends BaseReq {
	public String lessonCategory;
}
