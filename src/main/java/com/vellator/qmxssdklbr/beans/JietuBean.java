/*
 * Parses one JSON item object into public fields and reduces the "icons" value to a single picture
 * URL in picUrl. fromJson returns false only when given a null object.
 */
package com.vellator.qmxssdklbr.beans;

import org.json.JSONArray;
import org.json.JSONObject;

public class JietuBean extends BaseEntity {
	public String picUrl;
	public String title;
	public String placeholder;
	public String field;

	public int index;
	public String unique;

	@Override
	public boolean fromJson(JSONObject json) {
		if (json != null) {
			index = json.optInt("index");
			unique = json.optString("unique");

			title = json.optString("title");
			placeholder = json.optString("placeholder");
			field = json.optString("field");

			String urlsStr = json.optString("icons");
			try {
				// Example: ["a.png","b.png"] gives "a.png". An empty array gives an empty
				// string.
				JSONArray jsonArray = new JSONArray(urlsStr);
				if (jsonArray.length() > 0) {
					urlsStr = jsonArray.getString(0);
				} else {
					urlsStr = "";
				}
			}catch (Exception e){
				urlsStr = urlsStr.replace("[", "");
				urlsStr = urlsStr.replace("]", "");
			}

			picUrl = urlsStr;

			return true;
		}
		return false;
	}
}
