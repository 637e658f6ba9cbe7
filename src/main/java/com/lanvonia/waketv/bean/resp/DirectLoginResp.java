/*
 * Turns a login result, a JSON array, into user info at index 0 and TV info at index 1. Each
 * element is decoded with Gson on its own, so a failure on one element does not stop the other
 * from loading. Every JSONException is logged, and the bean is still returned.
 */
package com.lanvonia.waketv.bean.resp;

import sylanix.sdk.ErrorLogger;
import sylanix.sdk.GsonProvider;

import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectLoginResp {

	@Nullable
	public UserInfo userInfo;

	@Nullable
	public TVInfoResp tvInfoResp;

	// The result is a JSON array: [user info, TV info]; parts that can't be read stay null
	public static DirectLoginResp parse(String result){
		DirectLoginResp bean = new DirectLoginResp();
		JSONArray jsonarray;
		try{
			// If the string is not a JSON array, the error is logged and a bean with both fields
			// null is returned.
			jsonarray = new JSONArray(result);
		}catch (JSONException e){
			ErrorLogger.log(e);
			return bean;
		}

		try{

			// getJSONObject throws if index 0 is missing or is not an object; the error is logged
			// and userInfo stays null.
			JSONObject userInfoJson = jsonarray.getJSONObject(0);
			// The element is written back to a string so that Gson can map it onto the bean.
			bean.userInfo = GsonProvider.gson.fromJson(userInfoJson.toString(),UserInfo.class);
		}catch (JSONException e){
			ErrorLogger.log(e);
		}

		try{

			// The same applies to index 1, so a one-element array yields userInfo set and
			// tvInfoResp null.
			JSONObject tvInfoJson = jsonarray.getJSONObject(1);
			bean.tvInfoResp = GsonProvider.gson.fromJson(tvInfoJson.toString(),TVInfoResp.class);
		}catch (JSONException e){
			ErrorLogger.log(e);
		}

		return bean;
	}
}
