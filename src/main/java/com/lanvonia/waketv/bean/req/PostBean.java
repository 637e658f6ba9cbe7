/*
 * Wraps one string payload for a POST upload, along with a site value that has a fixed default.
 */
package com.lanvonia.waketv.bean.req;

/**
 * 用post方式上传数据
 */

public class PostBean {

	public PostBean(String post){
		this.post = post;
	}

	public PostBean(){

	}

	public String post;

	public String getPost() {
		return post;
	}

	/**
	 * Returns this, so a call to the setter can be chained onto a constructor call.
	 */
	public PostBean setPost(String post) {
		this.post = post;
		return this;
	}

	/**
	 * Neither constructor sets this field, so every instance starts with this default.
	 */
	public String site = "_6";

}
