/*
 * Tag strings for the event bus: the same constant goes in an EventSubscribe tags list and as the
 * first argument of post. Matching is exact string equality on a HashMap key, so two constants
 * with the same value would be one event, and a difference in case makes a separate event.
 */
package com.elraro.xueshengzhuan.eventarch;

/**
 * Holds only constants and nothing checks them at runtime, so a tag that no method subscribes to
 * is simply dropped by post.
 */
public class XSZTagsManager {

    public static final String REFRESH_HOMEBANNER = "refresh_homepage_banner";
    public static final String REFRESH_HOME_INIT = "refresh_homeinit";
    public static final String SET_GOLDEN = "set_golden";
    public static final String RESET_HOME_FLOAT = "reset_homefloat";
    public static final String SET_UM_ALIAS = "set_umeng_alias";//设置友盟别名
    public static final String REFRESH_TASKCENTER = "refresh_taskcenter";
    public static final String REFRESH_NEWREDPACKET = "refresh_newred";
    public static final String REFRESH_GAOETASK = "refresh_gaoetask";
    public static final String GAOETASK_POINTRECEIVE = "gaoetask_pointreceive";
    public static final String REFRESH_NINEONE = "refresh_91taojin";
    public static final String NINEONE_ADDPOINT = "91taojin_addpoint";
    public static final String RESET_PERSONINFO = "reset_peroninfo";
    public static final String RESET_NICKORQQ = "reset_peroninfo_nickorqq";//更新昵称和qq号
    public static final String REFRESH_USERPOINT = "refresh_userpoint";
    public static final String HIGHDEEPTASK_UPDATEMYTASK = "highdeep_updatemytaskcount";//更新可领任务数
    public static final String NINEONE_UNINSTALL= "91taojin_uninstall";
    public static final String GET_NINEONE_DETAILPOINT= "get_91taojin_point";
    public static final String CLOSE_NEWREDACTIVITY= "close_newredpacket_activity";
    public static final String SHOW_VIDEOREWARD_DIALOG = "show_videoreward_dialog";


    public static final String UPLOAD_IMAGE_SUCCESS = "upload_image_success";//图片上传成功
    public static final String ON_SINATLL_SHARETOOL = "on_install_sharetool_suc";
    public static final String REFRESH_LATEST= "refresh_latest_play";
    public static final String START_TQB= "start_taoquanba";
    public static final String SET_WITHDRAW_YUE= "set_withdrawpage_yue";
    /**
     * Unlike the others, this value is upper case; poster and subscriber must both use the
     * constant rather than retyping the text.
     */
    public static final String SHOW_DEEPTASK_DIALOG_INMAIN= "SHOW_DEEPTASK_DIALOG_INMAIN";
    public static final String XIANWAN_REWARD= "xianwan_reward";
    /**
     * Separate tags for the start, progress and end of a download; post passes whatever arguments
     * the caller supplies, fitted to each subscriber's parameter types.
     */
    public static final String DOWNLOAD_START= "download_start";
    public static final String DOWNLOAD_PROGRESS= "download_progress";
    public static final String DOWNLOAD_OVER= "download_over";



}
