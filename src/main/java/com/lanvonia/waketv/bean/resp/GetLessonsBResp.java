/*
 * Response carrying a list of lessons together with a single separate lesson.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.Lesson;

import java.util.List;

public class GetLessonsBResp {

	public List<Lesson> lessonBList;
	public Lesson lesson;

}
