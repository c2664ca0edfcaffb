/*
 * Holds the server endpoint paths the app calls, as public static final String constants grouped
 * by feature: login and account binding, the mine and withdrawal pages, tasks, mini-games,
 * rankings, messages and chat. Every value is a path that starts with a slash and carries no host
 * or query string. All of them sit under /api except GET_VERIFY_CODE, which sits under /open. The
 * values are compile-time constants, so Java copies them into each class that reads them, and
 * changing a path means recompiling those callers too.
 */
package com.elraro.xueshengzhuan.util.netUtil;

/**
 * Has no state or behaviour and serves only as a namespace for the path constants.
 */
public class NetDetailAddress {

    public static final String OLD_USER_LOGIN = "/api/system/lgnOrReg/weixin/old";//微信登录老接口
    public static final String OLD_USER_LOGIN_WITH_ACCOUNT = "/api/system/lgn/account";//老用户账号登录
    public static final String OLD_USER_LOGIN_NEW = "/api/system/lgnOrReg/visitor/old";//老用户新登录接口
    public static final String ONEKEY_LOGIN = "/api/system/lgnOrReg/visitor";//一键登录，游客登录
    /**
     * The three binding constants share one comment but are distinct endpoints that differ only in
     * their last segment under /api/bind: /opt, /state and /data.
     */
    public static final String BIND_WX = "/api/bind/opt";//绑定微信
    public static final String BIND_WX_CHECK = "/api/bind/state";//绑定微信
    public static final String BIND_WX_INIT = "/api/bind/data";//绑定微信
    public static final String CHECK_ACCOUNT = "/api/user/old";//检测老用户
    /**
     * Belongs with the newcomer group further down, whose paths all start with /api/newcomer.
     */
    public static final String BIND_PHONE = "/api/newcomer/bind/phone";//老用户绑定手机
    public static final String CLEAR_ACCOUNT = "/api/user/delete";//删除账户
    public static final String GET_VERIFY_CODE = "/open/captcha/obtain";   //获取验证码


    public static final String MINE_DATA = "/api/mine/data";//我的界面
    public static final String WITHDRAWAL_DATA = "/api/order/withdraw/data";//提现页面
    /**
     * Shares the order/tips suffix with GET_CASH_NEWS but sits under /api/invite, not /api/common,
     * so the two reach different endpoints.
     */
    public static final String WITHDRAWAL_DETAIL = "/api/invite/order/tips";//提现动态
    public static final String EXIT_DATA = "/api/home/exit/data";//退出APP弹框
    public static final String DAILY_SHARE = "/api/daily/share/data";
    public static final String DAILY_DATA = "/api/daily/data";
    public static final String GET_CASH_NEWS = "/api/common/order/tips";
    /**
     * SIGN_DATA (/data) and SIGN (/opt) form a pair under /api/sign, and the sign share paths
     * further down live under the same prefix.
     */
    public static final String SIGN_DATA = "/api/sign/data";
    public static final String SIGN = "/api/sign/opt";

    public static final String INVITED_SHARE_DATA = "/api/invite/share/data";
    public static final String TASK_CENTER = "/api/task/center/data";
    public static final String THE_RED_SHAGE_INFO = "/api/redbag/share/data";

    /**
     * The screenshot task flow uses three endpoints under /api/screenshot: extend for the list,
     * commit to submit and dat/list for audit records.
     */
    public static final String TASK_DATA = "/api/screenshot/extend";//截屏截屏任务列表
    public static final String COMMIT_TASK = "/api/screenshot/commit";//提交截屏任务
    public static final String AUDIT_RECORD = "/api/screenshot/dat/list";

    public static final String OPEN_BOX = "/api/box/open";//打开宝箱

    public static final String UPLOAD_IMG_MULTY = "/api/common/upload/multi";//上传多图
    public static final String UPLOAD_IMG_SINGLE = "/api/common/upload/single";//上传单图

    public static final String ABOUT_US = "/api/mine/about";//关于我们
    public static final String QQ_CUSTOMER_GROUP = "/api/mine/contact";
    public static final String GET_SHARE_DATA = "/api/common/share/data";
    public static final String FINISHED_XW_ID = "/api/common/xianwan/data";//已完成的闲玩id
    /**
     * The high-priced task paths split into three prefixes: /api/capture for the initial data,
     * /api/capture/new for grabbed tasks and /api/capture/mult for one task's details, commit,
     * give-up and pick.
     */
    public static final String HIGH_PRICED_TASK = "/api/capture/data";//闲玩任务初始化
    public static final String HIGH_PRICED_TASKLIST = "/api/capture/new/list";//已抢的任务列表
    /**
     * Appends /part to HIGH_PRICED_TASKLIST's path; the two comments are identical, so only the
     * path tells them apart.
     */
    public static final String HIGH_PRICED_TASKLIST_PART = "/api/capture/new/list/part";//已抢的任务列表
    /**
     * Extends HIGH_PRICED_TASKNEW's path /api/capture/new/data with /running, just as
     * HIGH_PRICED_MYCOUNT extends it with /count.
     */
    public static final String HIGH_PRICED_TASKLIST_RUNNING = "/api/capture/new/data/running";//正在进行的已抢任务列表
    public static final String HIGH_PRICED_TASKNEW = "/api/capture/new/data";//高价任务重做接口
    public static final String HIGH_PRICED_MYCOUNT = "/api/capture/new/data/count";//获取待审核、被驳回、已完成的数量
    public static final String HIGH_PRICED_TASK_DETAIL = "/api/capture/mult/extend";//闲玩任务详情
    public static final String HIGH_PRICED_TASK_COMMIT = "/api/capture/mult/commit";//提交闲玩任务
    public static final String HIGH_PRICED_TASK_CANCEL = "/api/capture/mult/give/up";     //放弃任务
    public static final String HIGH_PRICED_TASK_LINGQU = "/api/capture/mult/pick";     //领取高价任务未审核通过或不通过 的 奖励

    /**
     * Every mini-game endpoint sits under /api/webpage, including start, end, score and ad-event
     * reporting.
     */
    public static final String XIAOYOUXI_INIT = "/api/webpage/data";//小游戏初始化
    public static final String XIAOYOUXI_DETAILINIT = "/api/webpage/order/data";//今日收益初始化
    public static final String XIAOYOUXI_DETAILLIST = "/api/webpage/detail/list";//今日收益
    /**
     * Yesterday's ranking maps to rank/right and today's to rank/left; both extend
     * XIAOYOUXI_RANKING_INIT's /api/webpage/game/rank, while the overall board uses
     * /api/webpage/total/rank instead.
     */
    public static final String XIAOYOUXI_RANKING_YESTEDAYRANKING = "/api/webpage/game/rank/right";//排行昨日排名
    public static final String XIAOYOUXI_RANKING_TODAYRANKING = "/api/webpage/game/rank/left";//排行今日排名
    public static final String XIAOYOUXI_RANKING_TOTAL = "/api/webpage/total/rank";//排行总榜
    public static final String XIAOYOUXI_RANKING_INIT = "/api/webpage/game/rank";
    public static final String XIAOYOUXI_AWARDDOUBLE = "/api/webpage/pick/coin";
    public static final String XIAOYOUXI_SHAREDATA = "/api/webpage/share/data";//分享数据
    public static final String XIAOYOUXI_REFRESH = "/api/webpage/freshen";//刷新当前id
    public static final String XIAOYOUXI_ENDGAME = "/api/webpage/endGame";//结束游戏
    public static final String XIAOYOUXI_STARTAD = "/api/webpage/reportEvent";//游戏中观看广告领取奖励上报
    public static final String XIAOYOUXI_STARTGAME = "/api/webpage/startGame";//游戏开始未调广告接口上报
    public static final String XIAOYOUXI_REPORT_SCCORE = "/api/webpage/reportScore";//分数上报
    public static final String XIAOYOUXI_DETAILEXCHANGE = "/api/webpage/order/opt";//兑换

    /**
     * The three NINEONE endpoints share the /api/taojin prefix.
     */
    public static final String NINEONE_HOMEDATA = "/api/taojin/data";//包包首页初始化
    public static final String NINEONE_EXCHANGE = "/api/taojin/exchage";//包包首页兑换
    public static final String NINEONE_REPORT = "/api/taojin/report";//包包游戏上报
    /**
     * Each RANKING_X here has a RANKING_GAME_X partner with the same suffix; the plain one uses
     * /api/qmxs and the GAME one uses /api/channel, across four pairs: index, current, history and
     * data.
     */
    public static final String RANKING_WEEK_INDEX = "/api/qmxs/week/rank/index";//排行榜headview
    public static final String RANKING_GAME_WEEK_INDEX = "/api/channel/week/rank/index";//排行榜headview
    public static final String RANKING_CURRENT_WEEK = "/api/qmxs/week/rank/current";//排行榜币币
    public static final String RANKING_GAME_CURRENT_WEEK = "/api/channel/week/rank/current";//排行榜币币
    public static final String RANKING_HISTORY_WEEKS = "/api/qmxs/week/rank/history";//历史排行榜
    public static final String RANKING_GAME_HISTORY_WEEKS = "/api/channel/week/rank/history";//历史排行榜
    public static final String RANKING_INITDATA = "/api/qmxs/week/rank/data";//排行榜详情
    public static final String RANKING_GAME_INITDATA = "/api/channel/week/rank/data";//排行榜详情

    public static final String OPEN_NEWRED = "/api/newer/pick";//活动全局领取		领取下卡等奖励
    public static final String REVENUE_LIT="/api/rank/data";//收益榜单信息
    public static final String TASKCENTER_REPORT = "/api/daily/report";//任务中心任务时长上报
    /**
     * WITHDRAWAL_ONE_DATA and WITHDRAWAL_ONE pair up under /api/rmb as /data and /opt.
     */
    public static final String WITHDRAWAL_ONE_DATA = "/api/rmb/data";//五个一元提现页面初始化
    public static final String WITHDRAWAL_ONE = "/api/rmb/opt";//五个一元提现页面兑换
    public static final String ACHIEVE_DATA = "/api/achieve/data";//我的成就
    public static final String WITHDRAWAL_OR_EXCHANGE = "/api/order/exchage";//提现或者兑换
    public static final String SYSTEM_MSG = "/api/message/list";//系统信息
    public static final String NOTIFY_SERVER_ALREADY_READ = "/api/message/read";//通知服务器消息已读
    /**
     * The chat paths here and further down all start with /api/chat: session list, message list,
     * single, multi and send-all, and read.
     */
    public static final String CENTER_MSG = "/api/chat/session/list";
    public static final String CENTER_MSG_INNER = "/api/chat/message/list";
    public static final String SHARE_MINE_ACHIEVE_MSG = "/api/achieve/share/data";
    public static final String ACHIEVE_MINE = "/api/achieve/mine";
    public static final String ACHIEVE_SHARE_CALLBACK = "/api/achieve/callback";
    public static final String WITH_OR_EXCHANGE_SHARE_INFO = "/api/order/share/data";
    /**
     * These newcomer paths sit under /api/newcomer together with BIND_PHONE above; MINE_FANS is
     * the exception and uses /api/invite.
     */
    public static final String EARN_20_RMB = "/api/newcomer/earn/twenty";
    public static final String ONE_REDPACKET = "/api/newcomer/order/one";
    public static final String ENTER_INVITED_CODE = "/api/newcomer/invite/code";
    public static final String MINE_FANS = "/api/invite/lower/level";
    public static final String TASK_SHARE = "/api/task/data";
    public static final String GET_2REDBAG = "/api/newcomer/redbag";
    public static final String READ_GUIDE = "/api/newcomer/read/guide";

    public static final String SHARE_DAILY_SIGN_MSG = "/api/sign/share/data";
    /**
     * Holds exactly the same path as SHARE_DAILY_SIGN_MSG, so both names reach the same endpoint.
     */
    public static final String SHARE_MSG = "/api/sign/share/data";
    public static final String ANSWER_SYSTEM_MSG = "/api/message/send";

    public static final String SEND_SINGLE_MSG = "/api/chat/send/single"; //单图文聊天
    public static final String SEND_MULTI_MSG = "/api/chat/send/multi"; //多图文聊天
    /**
     * VIDEO_START and VIDEO_END are a start and end pair under /api/video/ad.
     */
    public static final String VIDEO_START = "/api/video/ad/start";
    public static final String VIDEO_END = "/api/video/ad/end";
    public static final String REPLY_ALL = "/api/chat/send/all";
    public static final String READ_MSG = "/api/chat/read";

}
