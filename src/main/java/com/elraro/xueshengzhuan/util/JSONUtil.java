/*
 * Static helpers turn JSON response text into values, entity objects or lists of string-keyed
 * HashMaps for the app's screens. Each call parses its own string with org.json. Some read one key
 * of a top-level object. Others walk a top-level array and map each element in turn. Most fields
 * are read through opt* calls, so a missing key yields a default such as 0, false or an empty
 * string. A JSONException is printed, and the method returns its initial value or the list built
 * so far. Point amounts and account text go through Tool helpers. Calls share no state.
 */
package com.elraro.xueshengzhuan.util;

import com.elraro.xueshengzhuan.bean.HomeVertivalRollingBean;
import com.elraro.xueshengzhuan.entity.Banner;
import com.elraro.xueshengzhuan.entity.CustomTask;
import com.elraro.xueshengzhuan.entity.Exchange;
import com.elraro.xueshengzhuan.entity.Invite;
import com.elraro.xueshengzhuan.entity.Notifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONUtil {

	// 获取json对象中某个参数的int
	public static int GetJSONIntFromJSONObject(String str_JSONResultItem,
			String PilotResultName) {
		// -1 comes back only when the text is not a JSON object. A missing or non-numeric key
		// gives optInt's 0, so that case looks the same as a real 0.
		int nUpdateVersion = -1;
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			nUpdateVersion = updateObject.optInt(PilotResultName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nUpdateVersion;
	}

	// 获取json对象中某个object
	public static JSONObject GetJSONOBJFromJSONObject(String str_JSONResultItem,
			String PilotResultName) {
		JSONObject objt = null;
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			// getJSONObject throws when the key is missing or its value is not an object. Both
			// cases, like unparseable text, return null.
			objt = updateObject.getJSONObject(PilotResultName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objt;
	}

	// 获取json对象中某个json数组
	public static JSONArray GetJSONArrayFromJSONObject(
			String str_JSONResultItem, String PilotResultName) {
		JSONArray array = null;
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			// As above, a missing key or a non-array value yields null rather than an empty array.
			array = updateObject.getJSONArray(PilotResultName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	// 获取json对象中某个long
	public static long GetJSONLongFromJSONObject(String str_JSONResultItem,
			String PilotResultName) {
		// Unlike the int variant, a parse failure and a missing key both give 0.
		long nUpdateVersion = 0;
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			nUpdateVersion = updateObject.optLong(PilotResultName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nUpdateVersion;
	}

	// 调研任务
	public static ArrayList<CustomTask> GetJSONCustomTaskDiaoyanListFromJSONObject(
			String str_JSONResultItem, String description) {
		// The text must be a top-level JSON array. The description argument names the JSON key
		// whose string becomes each task's description; for example, passing "description" reads
		// that field.
		ArrayList<CustomTask> list = new ArrayList<CustomTask>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				// Any exception while filling one task is swallowed and that element is skipped. A
				// null description throws on equals for every element, which leaves the list
				// empty.
				try {
					CustomTask sd = new CustomTask();
					sd.setId(itemobj.optInt("id"));
					sd.setAppSize("");
					sd.setTitle(itemobj.optString("title"));
					if (description.equals("description")) {
						sd.setDescription(itemobj
								.optString(description));
					} else {
						sd.setDescription(itemobj
								.optString(description));
					}
					sd.setIcon(itemobj.optString("icon"));
					// Every task built here gets type 2 and an empty app size, and the server's
					// "point" becomes the install point.
					sd.setType(2);
					sd.setInstallPoint(itemobj.optInt("point"));

					list.add(sd);

				} catch (Exception e) {

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取提现记录JSON
	public static ArrayList<Exchange> GetWithDrawJSONListFromJSONObject(
			String str_JSONResultItem) {
		ArrayList<Exchange> list = new ArrayList<Exchange>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				Exchange ex = new Exchange();
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);

				ex.setOrderId(itemobj.optString("id"));
				String excInfo = itemobj.optString("withdraw_type");
				String account = "";

				String accd = itemobj.optString("account");
				if (accd != null) {
					// The account is split on a literal '|', which must be escaped in the regex.
					// "a|b|c" and "a|b" both give "b", while "abc" or "a|b|c|d" keep the whole
					// string. split drops trailing empty parts, so "a|b|" also counts as two
					// parts.
					String[] masd = accd.split("\\|");
					if (masd.length == 3) {
						account = masd[1];
					} else if (masd.length == 2) {
						account = masd[1];
					} else {
						account = accd;
					}
				}
				int awardId = itemobj.optInt("award_id");
				ex.setExcPostType(awardId);

				int group = itemobj.optInt("group");
				// 实物
				if (awardId >= 100) {
					if (group == 1) {
						account = "收货人:" + account;
					} else {
						account = "充值账户:" + account;
					}

					ex.setAccount(account);

					ex.setAccount2(Tool.getAccount2(account));
				} else {
					ex.setAccount("(" + account + ")");
					ex.setAccount2("(" + Tool.getAccount2(account) + ")");
				}
				ex.setShowAccount(false);
				ex.setExcInfo(excInfo);
				ex.setExcStatus(Tool
						.getExchangeDrawableId(itemobj.getInt("status")));
				ex.setExcDate(itemobj.optString("created_at"));
				// Any non-zero isUseCoupon, not just 1, marks the coupon as used. A missing key
				// counts as 0.
				int use = itemobj.optInt("isUseCoupon");
				boolean b;
				if (use == 0) {
					b = false;
				} else {
					b = true;

				}
				ex.setUseYHQ(b);
				list.add(ex);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取下线列表
	public static ArrayList<Invite> GetRefererJSONArrayListFromJSONObject(
			String str_JSONResultItem) {
		ArrayList<Invite> list = new ArrayList<Invite>();
		try {

			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				Invite pm = new Invite();
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				// 总人数
				long articlelistTotalCount = itemobj.optLong("allCount");
				int uId = itemobj.optInt("uId");
				String nickName = itemobj.optString("nickName");
				String time = itemobj.optString("createDate");
				long point = itemobj.optLong("award");
				String headImg = itemobj.optString("headImg");
				int level = itemobj.optInt("level");
				String qq = itemobj.optString("qq");

				// 是否给予认可
				int give = itemobj.optInt("give");
				int roleId = itemobj.optInt("roleId");
				pm.setGive(give);
				pm.setRoleId(roleId);
				pm.setType(level);
				// uId is stored as text, so a missing uId becomes "0".
				pm.setOtherId(String.valueOf(uId));
				pm.setDate(time);
				pm.setHeadUrl(headImg);
				pm.setNickname(nickName);
				pm.setRewardPoint(point);
				pm.setTotalPoint(articlelistTotalCount);
				pm.setQq(qq);
				list.add(pm);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取积分明细列表
	public static ArrayList<HashMap<String, Object>> GetJSONHashMapFromJSONObject(
			String str_JSONResultItem) {
		// Dates are parsed with this pattern in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {

			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				int point = itemobj.optInt("reward_point");
				String money = "";
				// Whole hundreds pass 2 as getJifen's second argument and other amounts pass 3.
				// For example, reward_point 300 passes 2 and 250 passes 3.
				if (point % 100 == 0) {
					money = Tool.getJifen(point, 2, true);
				} else {
					money = Tool.getJifen(point, 3, true);
				}

				// Only positive amounts get a '+' prefix. Zero and negative amounts keep
				// getJifen's text unchanged.
				if (point > 0) {
					money = "+" + money;
				} else {
					money = "" + money;
				}

				item.put("money", money);
				String name = itemobj.optString("task_name");
				// An empty or missing task_name is shown as 未知.
				if (name.equals("")) {
					name = "未知";
				}
				item.put("name", name);
				String data = itemobj.optString("created_at");
				item.put("date", data);
				// 转为时间戳
				long time = System.currentTimeMillis();
				try {
					Date dateNow = df.parse(data);
					time = dateNow.getTime();
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// time is a Long in epoch milliseconds, stored alongside the raw date string.
				item.put("time", time);
				list.add(item);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 积分排行榜
	public static ArrayList<HashMap<String, Object>> GetJSONRankHashMapFromJSONObject(
			String str_JSONResultItem) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			// This overload expects an object holding a "dayTop" array, not a bare array. Without
			// that array the loop never runs and the list stays empty.
			JSONObject jsonPost = new JSONObject(str_JSONResultItem);
			JSONArray jsonArray = jsonPost.optJSONArray("dayTop");

			for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject itemobj = (JSONObject) jsonArray.opt(i);

				item.put("orderNum", itemobj.optInt("orderNum"));
				item.put("name", itemobj.optString("nickname"));
				item.put("point", itemobj.optInt("point"));
				item.put("taskcount", itemobj.optString("taskCount"));
				item.put("id", itemobj.optString("id"));
				list.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	// vip等级排行榜
	public static ArrayList<HashMap<String, Object>> GetJSONVipRankHashMapFromJSONObject(
			String str_JSONResultItem) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);

				// id is the 1-based array position, so ranks follow the server's order rather than
				// any field.
				item.put("id", i + 1);
				item.put("name", itemobj.optString("nickName"));
				item.put("paras",
						Tool.getJifen(itemobj.optLong("pointRank"), 2, true));
				item.put("userID", itemobj.optString("userId"));

				list.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 排行榜
	public static ArrayList<HashMap<String, Object>> GetJSONRankHashMapFromJSONObject(
			String str_JSONResultItem, String where) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);

				item.put("id", i + 1);

				// The display name falls back from nickname to id, then to 未知.
				String name = itemobj.optString("nickname");
				if (name.equals("")) {
					name = itemobj.optString("id");
					if (name.equals("")) {
						name = "未知";
					}
				}
				item.put("name", name);
				// where names the numeric field to rank by. Only points_count is formatted through
				// getJifen; any other field is shown as the plain integer, so 42 becomes "42".
				int point = itemobj.optInt(where);
				if ("points_count".equals(where)) {
					item.put("paras", Tool.getJifen(point, 2, true));
				} else {
					item.put("paras", String.valueOf(point));
				}
				item.put("userID", itemobj.optString("id"));

				list.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取json的字符串
	public static String GetJSONStrFromJSONObject(String str_JSONResultItem,
			String PilotResultName) {
		String str = "";
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			// A missing key and unparseable text both yield an empty string, and any value found
			// is trimmed.
			str = updateObject.optString(PilotResultName).trim();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	// 获取公告列表
	public static ArrayList<HashMap<String, Object>> GetJSONAnnouncementsHashMapFromJSONObject(
			String str_JSONResultItem) {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {

			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				// The cast and all reads sit inside this try, so a failing element is skipped
				// silently and the rest still load.
				try {
					JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);

					item.put("id", itemobj.optString("id"));
					item.put("content", itemobj.optString("body"));
					String title = itemobj.optString("title");
					if (title.equals("")) {
						title = "未知";
					}
					String date = itemobj.optString("create_at");

					item.put("biaoti", title);
					item.put("date", date);
					item.put("time", itemobj.optString("time"));

					list.add(item);
				} catch (Exception e) {

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取json对象中某个boolean
	public static Boolean GetJSONBooleanFromJSONObject(
			String str_JSONResultItem, String PilotResultName) {
		// A boxed Boolean lets a parse failure come back as null. A missing key gives false.
		Boolean nUpdateVersion = null;
		try {
			JSONObject updateObject = new JSONObject(str_JSONResultItem);
			nUpdateVersion = updateObject.optBoolean(PilotResultName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return nUpdateVersion;
	}

	// 获取消息内容
	public static ArrayList<Notifier> GetJSONNotifierList(
			String str_JSONResultItem) {
		ArrayList<Notifier> list = new ArrayList<Notifier>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {

				JSONObject itemObj = (JSONObject) jsonarrayParse.opt(i);

				Notifier n = new Notifier();
				n.setId(itemObj.optString("id"));
				n.setTitle(itemObj.optString("title"));
				n.setContent(itemObj.optString("content"));
				n.setDate(itemObj.optLong("date"));
				n.setRead(itemObj.optBoolean("read"));
				int type = itemObj.optInt("type");

				// Types 0 and 2 are flagged as notifications; every other type is not.
				n.setNotification((type == 0 || type == 2) ? true : false);
				n.setType(type);
				String fromUid = "";
				try {
					// optInt returns 0 for a missing fromUid, so the stored text becomes "0"
					// rather than empty.
					fromUid = String.valueOf(itemObj.optInt("fromUid"));
				} catch (Exception e) {

				}
				n.setFromUid(fromUid);
				list.add(n);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取广告
	public static ArrayList<Banner> GetJSONBannerListByTypeFromJSONObject(
			String str_JSONResultItem, int type) {
		ArrayList<Banner> list = new ArrayList<Banner>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				int state = itemobj.optInt("state");
				String minIitle = itemobj.optString("minTitle");

				// Only elements whose state equals type are kept, in array order. The Banner's
				// type is set from the argument, which equals that state.
				if (type == state) {
					Banner banner = new Banner();
					banner.setType(type);
					banner.setPic(itemobj.optString("picture"));
					banner.setKeyword(itemobj.optString("title"));
					banner.setUrl(itemobj.optString("url"));
					banner.setSubTitle(itemobj.optString("minTitle"));
					banner.setExternal(itemobj.optInt("external"));

					list.add(banner);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	// 主页瀑布流获取广告

	public static ArrayList<HomeVertivalRollingBean> GetJSONHomeBannerListByTypeFromJSONObject(
			String str_JSONResultItem, int type) {
		ArrayList<HomeVertivalRollingBean> list = new ArrayList<HomeVertivalRollingBean>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				int state = itemobj.optInt("state");

				// This uses the same state filter as the Banner version, but external becomes the
				// bean's type and url becomes its action.
				if (type == state) {
					HomeVertivalRollingBean banner = new HomeVertivalRollingBean();
					banner.setPic(itemobj.optString("picture"));
					banner.setTitle(itemobj.optString("title"));
					banner.setAction(itemobj.optString("url"));
					banner.setType(itemobj.optInt("external"));

					list.add(banner);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 获取广告(单个)
	public static ArrayList<Banner> GetJSONBannerListByTitleFromJSONObject(
			String str_JSONResultItem, String name) {
		ArrayList<Banner> list = new ArrayList<Banner>();
		try {
			JSONTokener jsonParser = new JSONTokener(str_JSONResultItem);
			JSONArray jsonarrayParse = new JSONArray(jsonParser);

			for (int i = 0; i < jsonarrayParse.length(); i++) {
				JSONObject itemobj = (JSONObject) jsonarrayParse.opt(i);
				String title = itemobj.optString("title");
				// The title match is exact and case-sensitive. The break stops at the first match,
				// so the list holds zero or one banner.
				if (title.equals(name)) {
					Banner banner = new Banner();
					banner.setType(itemobj.optInt("state"));
					banner.setPic(itemobj.optString("picture"));
					banner.setKeyword(title);
					banner.setUrl(itemobj.optString("url"));
					banner.setSubTitle(itemobj.optString("minTitle"));
					banner.setExternal(itemobj.optInt("external"));
					list.add(banner);
					break;
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
