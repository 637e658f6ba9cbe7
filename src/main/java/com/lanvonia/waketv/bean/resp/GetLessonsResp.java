/*
 * Response bean that holds the lesson list returned by the server.
 */
package com.lanvonia.waketv.bean.resp;

import com.lanvonia.waketv.bean.Lesson;

import java.util.List;

/**
 * 课程列表
 */

public class GetLessonsResp {
	public List<Lesson> lessonList;
}
