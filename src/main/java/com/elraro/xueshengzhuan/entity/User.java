/*
 * Holds a user profile and account counters built from a server JSON object by fromJson. fromJson
 * copies top-level keys into fields, then parses three nested JSON blobs (name, userCount and
 * userAgent), each in its own try block. Several fields are read from JSON keys that differ from
 * their names, and that mapping exists only in fromJson. Some fields, such as number, dailyPoint
 * and the golden totals, are never read from JSON and change only through setters. Being a
 * BaseEntity, User is Serializable.
 */
package com.elraro.xueshengzhuan.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 用户类
 */
public class User extends BaseEntity {

    /**
     * Fixed so that serialized Users stay readable after class changes, as long as the fields
     * remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;// 用户id
    private String nickname;
    private String headUrl;// 用户头像
    private String mobile;// 移动电话
    private String number;// 学号
    private String qq;// QQ号
    private String alipay;// 支付宝账号
    private String referer;// 推荐人id号
    private String bindTel;
    String birthday;
    int job;
    private String md5Pass;// md5密码
    private long points_count;
    private long available_points_count;
    private int exchanged_count;
    private long exchanged_points_count;
    int downTaskCount;
    int investigateTaskCount;
    private int tasks_count;
    private long spread_count;
    private int spread_valid;
    private int referer_count;
    private int level;
    private int sgin_count;
    private String openId;
    private long lockDate;
    private int version944isNewUser;

    /**
     * Values expected in role; fromJson stores whatever int arrives without checking it against
     * these constants.
     */
    public static final int STUDENT = 0;  //普通普通用户
    public static final int CDR = 11;     //CDR体验用户
    public static final int MONITOR = 10; //检测用户
    int timeKey;

    private long regDate;
    /**
     * Starts at 1 and fromJson never touches it, so it keeps 1 or its last setter value across
     * parses.
     */
    private int newRedPacketStatus = 1; //is new red packet state

    int role; //用户的角色 0:普通用户 11cdr用户  10检测用户

    int notice;  //是否有通知没读 0没有 1有
    private int isFinishInvitationTask;

    int signDayCount; //连续签到天数
    int lianxuQianDao; //连续签到天数 >=5天
    private int dailyPoint;   //每日获得积分
    int shareCount;   //分享总分数
    int sex;
    int vipType;

    private long availableGolden;
    private long totalGolden;
    private int achieveShareCount;//成就任务分享次数
    private int inviteTwoCount; //第二个邀请金币任务完成次数
    private int inviteThreeCount; //第三个邀请金币任务完成次数

    long userAgentPoint;
    long userAgentAvailable;
    String userAgentId;
    float userAgentRate;

    public int getInviteTwoCount() {
        return inviteTwoCount;
    }

    public void setInviteTwoCount(int inviteTwoCount) {
        this.inviteTwoCount = inviteTwoCount;
    }

    public int getIsFinishInvitationTask() {
        return isFinishInvitationTask;
    }

    public void setIsFinishInvitationTask(int isFinishInvitationTask) {
        this.isFinishInvitationTask = isFinishInvitationTask;
    }

    /**
     * Returns false for null through BaseEntity and true otherwise, even when a nested blob fails
     * to parse. Fields are overwritten in place and never reset, so reusing a User keeps old
     * values wherever a nested blob fails.
     */
    @Override
    public boolean fromJson(JSONObject info) {
        if (info != null) {
            // Top-level keys use opt accessors, so a missing or non-numeric key yields a default
            // (0 for numbers) instead of throwing, and parsing continues.
            isFinishInvitationTask = info.optInt("isFinishInvitationTask");
            id = info.optString("id");
            job = info.optInt("job");
            alipay = info.optString("alipay");
            qq = info.optString("qq");
            bindTel = info.optString("bindTel");
            birthday = info.optString("birthday");
            headUrl = info.optString("headUrl");
            level = info.optInt("level");
            lockDate = info.optLong("lockDate");
            openId = info.optString("openId");
            referer = info.optString("referer");
            nickname = info.optString("nickname");
            regDate = info.optLong("regDate");
            notice = info.optInt("notice");

            // A blank nickname falls back to the nickName key: {"nickname":"","nickName":"abc"}
            // gives abc, while a non-empty nickname always wins over nickName.
            if (TextUtils.isEmpty(nickname)) {
                nickname = info.optString("nickName");
            }

            // Server keys differ from the field names here: password fills md5Pass, tel fills
            // mobile and timekey fills timeKey.
            md5Pass = info.optString("password");
            sex = info.optInt("sex");
            mobile = info.optString("tel");
            timeKey = info.optInt("timekey");
            vipType = info.optInt("vipType");

            role = info.optInt("role");

            // Read as a plain int with default 0, like the other top-level flags; no getter or
            // setter here exposes it.
            version944isNewUser = info.optInt("version944isNewUser");

            // optString yields the text of the value whether it is a nested object or a string
            // holding JSON, so both shapes parse. A missing key or non-object text makes the
            // constructor throw, and the empty catch skips only this block. Example: name =
            // {"s":3,"si":1} sets signDayCount 3 and lianxuQianDao 1, and achieveShareCount
            // becomes 0.
            try {
                JSONObject obj1 = new JSONObject(info.optString("name"));
                signDayCount = obj1.optInt("s");
                lianxuQianDao = obj1.optInt("si");
                achieveShareCount = obj1.optInt("shareCount");
            } catch (Exception e) {

            }

            // Counters come from userCount under renamed keys: allCount fills points_count,
            // available fills available_points_count, used fills exchanged_points_count,
            // inviteCount fills referer_count and signCount fills sgin_count. A parse failure here
            // leaves every counter at its earlier value.
            try {
                JSONObject obj4 = new JSONObject(info.optString("userCount"));
                points_count = obj4.optLong("allCount");
                available_points_count = obj4.optLong("available");
                exchanged_count = obj4.optInt("exchangedCount");
                exchanged_points_count = obj4.optLong("used");
                downTaskCount = obj4.optInt("downTaskCount");

                referer_count = obj4.optInt("inviteCount");
                investigateTaskCount = obj4.optInt("investigateTaskCount");
                spread_valid = obj4.optInt("spreadValid");
                spread_count = obj4.optLong("spreadCount");
                tasks_count = obj4.optInt("tasksCount");
                // shareCount comes from userCount's shareTaskCount and is separate from
                // achieveShareCount, which comes from the shareCount key inside the name blob.
                shareCount = obj4.optInt("shareTaskCount");
                sgin_count = obj4.optInt("signCount");
                inviteTwoCount = obj4.optInt("inviteTwoCount");
                inviteThreeCount = obj4.optInt("inviteThreeCount");
            } catch (Exception e) {

            }

            // Parsed the same way as the other blobs; failure leaves the four userAgent fields
            // unchanged and does not affect the true return value.
            try {
                JSONObject object = new JSONObject(info.optString("userAgent"));
                userAgentAvailable = object.optLong("available");
                userAgentId = object.optString("id");
                // optDouble falls back to the explicit 0 when mr is missing or not numeric; the
                // cast to float keeps about seven significant digits.
                userAgentRate = (float) object.optDouble("mr", 0);
                userAgentPoint = object.optLong("point");
            } catch (Exception e) {

            }


        } else {
            // Null input returns BaseEntity's false and leaves every field untouched.
            return super.fromJson(info);
        }
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public long getPoints_count() {
        return points_count;
    }

    public void setPoints_count(long points_count) {
        this.points_count = points_count;
    }

    public long getAvailable_points_count() {
        return available_points_count;
    }

    public void setAvailable_points_count(long available_points_count) {
        this.available_points_count = available_points_count;
    }

    public long getExchanged_points_count() {
        return exchanged_points_count;
    }

    public void setExchanged_points_count(long exchanged_points_count) {
        this.exchanged_points_count = exchanged_points_count;
    }

    public int getTasks_count() {
        return tasks_count;
    }

    public void setTasks_count(int tasks_count) {
        this.tasks_count = tasks_count;
    }

    public int getSgin_count() {
        return sgin_count;
    }

    public void setSgin_count(int sgin_count) {
        this.sgin_count = sgin_count;
    }

    public int getExchanged_count() {
        return exchanged_count;
    }

    public void setExchanged_count(int exchanged_count) {
        this.exchanged_count = exchanged_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getReferer_count() {
        return referer_count;
    }

    public void setReferer_count(int referer_count) {
        this.referer_count = referer_count;
    }

    public long getSpread_count() {
        return spread_count;
    }

    public void setSpread_count(long spread_count) {
        this.spread_count = spread_count;
    }

    public String getBindTel() {
        return bindTel;
    }

    public void setBindTel(String bindTel) {
        this.bindTel = bindTel;
    }

    public int getSpread_valid() {
        return spread_valid;
    }

    public void setSpread_valid(int spread_valid) {
        this.spread_valid = spread_valid;
    }

    public String getMd5Pass() {
        return md5Pass;
    }

    public void setMd5Pass(String md5Pass) {
        this.md5Pass = md5Pass;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public int getDownTaskCount() {
        return downTaskCount;
    }

    public void setDownTaskCount(int downTaskCount) {
        this.downTaskCount = downTaskCount;
    }

    public int getDailyPoint() {
        return dailyPoint;
    }

    public void setDailyPoint(int dailyPoint) {
        this.dailyPoint = dailyPoint;
    }

    public int getTimeKey() {
        return timeKey;
    }

    public void setTimeKey(int timeKey) {
        this.timeKey = timeKey;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getNewRedPacketStatus() {
        return newRedPacketStatus;
    }

    public void setNewRedPacketStatus(int newRedPacketStatus) {
        this.newRedPacketStatus = newRedPacketStatus;
    }

    public long getRegDate() {
        return regDate;
    }

    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }

    public long getAvailableGolden() {
        return availableGolden;
    }

    public void setAvailableGolden(long availableGolden) {
        this.availableGolden = availableGolden;
    }

    public long getTotalGolden() {
        return totalGolden;
    }

    public void setTotalGolden(long totalGolden) {
        this.totalGolden = totalGolden;
    }
}
