/*
 * Wraps one Context with UI helpers for an Android screen: progress dialogs, bottom-styled message
 * dialogs, styled toasts, a process-id lookup and a launcher shortcut request. Most display
 * methods post their work to a Handler bound to the context's main looper, so they can be called
 * from any thread and run in the order posted. The progress dialog and the toast are kept in
 * fields and reused across calls. One error callback, registered through
 * setLoginClickErrorCallBack, is shared by every dialog built with the finishing-flag variant. The
 * dialog helpers cast the context to Activity, so they need an Activity context.
 */
package com.elraro.xueshengzhuan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.listener.CustomOnSureCallback;
import com.elraro.xueshengzhuan.util.DialogViewUtil;
import com.elraro.xueshengzhuan.util.DisplayUtil;
import com.elraro.xueshengzhuan.util.Tool;

import java.util.List;

public class BaseObj {
    /**
     * Shared by showToast and showCustomToast and created lazily on the main thread, so later
     * calls reconfigure and show the same instance unless the isnew overload creates a new one.
     */
    private Toast mToast = null;
    /**
     * Holds only the most recent dialog from ShowProgress; each call replaces it, so
     * CencelProgress cancels just the latest one.
     */
    public ProgressDialog dialog;
    Context mContext;
    public AppContext appContext;
    public Handler handler;

    public interface ShowErrorCallBack {
        void click();

    }

    public BaseObj(final Context context) {
        this.mContext = context;
        // The cast assumes the application object is an AppContext; it supplies stored values such
        // as "screen_width" and the shortcut flag.
        appContext = (AppContext) mContext
                .getApplicationContext();
        // Bound to the context's main looper, so posted lambdas touch views on the UI thread and
        // run in the order they were posted.
        handler = new Handler(context.getMainLooper());
    }



    /**
     * 返回进程id
     */
    public int getRunningAppProcessInfo(String pkgname) {
        ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();

        // -1 is the not-found result; a null list from getRunningAppProcesses returns it at once.
        int pid = -1;
        if (appProcessList == null) {
            return pid;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // 进程ID号
            pid = appProcess.pid;

            // The test is pkgname.indexOf(processName), so a match means the process name appears
            // inside pkgname, e.g. pkgname "a.b:remote" matches a process named "a.b".
            if (pkgname.indexOf(appProcess.processName) != -1) {

                return pid;
            }


        }

        // pid already holds the last process visited, so -1 must be returned explicitly when no
        // name matched.
        return -1;
    }


    /**
     * isck decides whether a touch outside cancels the dialog; the title is applied only when not
     * empty, the message always.
     */
    public void ShowProgress(final String title, final String msg, Boolean isck) {

        handler.post(() -> {

            // Walks getParent() up to the outermost Activity, so the dialog attaches to the
            // top-level window when this context is an embedded child activity.
            Activity mmActivity = (Activity) mContext;
            while (true) {
                if (mmActivity.getParent() != null) {
                    mmActivity = mmActivity.getParent();

                } else {
                    break;
                }
            }

            dialog = new ProgressDialog(mmActivity, 3);
            if (!Tool.isEmpty(title)) {
                dialog.setTitle(title);
            }

            dialog.setMessage(msg);

            dialog.setCanceledOnTouchOutside(isck);

            // A failed show is printed and swallowed, so the posted task never throws on the main
            // thread.
            try {

                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }


        });
    }

    /**
     * dialog is read when the posted task runs. Because posts run in order, a ShowProgress posted
     * earlier will already have made it.
     */
    public void CencelProgress() {
        handler.post(() -> {
            // Returns quietly when ShowProgress has never created a dialog.
            if (dialog == null) return;
            try {
                dialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }


        });
    }


    /*--------------------------------------------网络提示框------------------------------------*/
    public Dialog CreateNoTitleDialog(String strTitle, String strContent, String btn, View layout, boolean isOKCanCle,
                                      boolean canCencal, final boolean isCencelFinsh) {
        // Builds but does not show the dialog, and runs on the calling thread rather than through
        // handler. The OK view and the close view both fire showErrorCallBack; only the close view
        // also cancels the dialog and, with isCencelFinsh, finishes the activity.
        Activity mmActivity = (Activity) mContext;
        while (true) {
            if (mmActivity.getParent() != null) {
                mmActivity = mmActivity.getParent();

            } else {
                break;

            }

        }

        // Uses the MyDialogStyleBottom theme; the four-argument overload takes the theme as a
        // parameter instead.
        final Dialog mDialog = new Dialog(mmActivity, R.style.MyDialogStyleBottom);

        if (layout != null) {
            mDialog.setContentView(layout);
        }
        // Views are looked up by the numeric ids 2, 4, 1 and 5 in the given layout; each is
        // optional and is skipped when the layout has no view with that id.
        TextView mTextBtnOk = layout.findViewById(2);

        if (mTextBtnOk != null) {
            mTextBtnOk.setText(btn);
            mTextBtnOk.setOnClickListener(view -> {
                if (showErrorCallBack != null) {
                    showErrorCallBack.click();
                }
            });
        }

        TextView mTxtTitle = layout.findViewById(4);
        if (mTxtTitle != null) {
            mTxtTitle.setText(strTitle);
        }
        TextView mTxtMessage = layout.findViewById(1);
        if (mTxtMessage != null) {
            mTxtMessage.setText(strContent);
        }


        LinearLayout mCloseBtn = layout.findViewById(5);

        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(view -> {
                if (showErrorCallBack != null) {
                    showErrorCallBack.click();
                }
                mDialog.cancel();
                // Finishes the original context activity, not the outer parent used to build the
                // dialog.
                if (isCencelFinsh) {
                    ((Activity) mContext).finish();
                }
            });
        }


        // isOKCanCle only decides whether a touch outside the window cancels the dialog.
        mDialog.setCanceledOnTouchOutside(isOKCanCle);

        // Returning canCencal from the key listener consumes every key when true, so the back key
        // cannot dismiss the dialog; when false, keys go on to default handling.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> canCencal);

        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        // Width is 80% of the stored "screen_width", truncated to int: 1080 gives 864 pixels.
        params.width = (int) ((float) appContext.getInt("screen_width") * 0.80f);//设置宽

        mDialog.getWindow().setAttributes(params);

        return mDialog;
    }

    /**
     * Same construction as the overload above, but both the OK view and the close view call
     * customOnSureCallback.onSure, and closing never finishes the activity.
     */
    public Dialog CreateNoTitleDialog(String strTitle, String strContent, String btn, View layout, boolean isOKCanCle,
                                      boolean canCencal, final CustomOnSureCallback customOnSureCallback) {
        Activity mmActivity = (Activity) mContext;
        while (true) {
            if (mmActivity.getParent() != null) {
                mmActivity = mmActivity.getParent();

            } else {
                break;

            }

        }

        final Dialog mDialog = new Dialog(mmActivity, R.style.MyDialogStyleBottom);

        if (layout != null) {
            mDialog.setContentView(layout);
        }
        TextView mTextBtnOk = layout.findViewById(2);

        if (mTextBtnOk != null) {
            mTextBtnOk.setText(btn);
            mTextBtnOk.setOnClickListener(view -> {
                if (customOnSureCallback != null) {
                    customOnSureCallback.onSure();
                }
            });
        }

        TextView mTxtTitle = layout.findViewById(4);
        if (mTxtTitle != null) {
            mTxtTitle.setText(strTitle);
        }
        TextView mTxtMessage = layout.findViewById(1);
        if (mTxtMessage != null) {
            mTxtMessage.setText(strContent);
        }

        LinearLayout mCloseBtn = layout.findViewById(5);
        if (mCloseBtn != null) {
            mCloseBtn.setOnClickListener(view -> {
                if (customOnSureCallback != null) {
                    customOnSureCallback.onSure();
                }
                mDialog.cancel();
            });
        }


        mDialog.setCanceledOnTouchOutside(isOKCanCle);

        mDialog.setOnKeyListener((dialog, keyCode, event) -> canCencal);

        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.width = (int) ((float) appContext.getInt("screen_width") * 0.80f);//设置宽

        mDialog.getWindow().setAttributes(params);

        return mDialog;
    }

    /**
     * Minimal variant: applies the caller's theme and layout without filling any views or adding
     * listeners, but keeps the same cancel rules and 80% width.
     */
    public Dialog CreateNoTitleDialog(int style, View layout, boolean isOKCanCle,
                                      boolean canCencal) {
        Activity mmActivity = (Activity) mContext;
        while (true) {
            if (mmActivity.getParent() != null) {
                mmActivity = mmActivity.getParent();

            } else {
                break;

            }

        }

        final Dialog mDialog = new Dialog(mmActivity, style);

        if (layout != null) {
            mDialog.setContentView(layout);
        }

        mDialog.setCanceledOnTouchOutside(isOKCanCle);

        mDialog.setOnKeyListener((dialog, keyCode, event) -> canCencal);

        WindowManager.LayoutParams params = mDialog.getWindow()
                .getAttributes();
        params.width = (int) ((float) appContext.getInt("screen_width") * 0.80f);//设置宽

        mDialog.getWindow().setAttributes(params);

        return mDialog;
    }

    /**
     * Read inside the click lambdas at click time, so a callback registered after a dialog was
     * built still applies to it.
     */
    ShowErrorCallBack showErrorCallBack;

    /**
     * Defaults isCencelFinsh to true, so closing the error dialog finishes the activity.
     */
    public void showErrorDlg(String strimgurl, String content, int resId) {
        showErrorDlg(strimgurl, content, resId, true);

    }

    public void setLoginClickErrorCallBack(ShowErrorCallBack callBack) {
        showErrorCallBack = callBack;
    }

    public void showErrorDlg(final String strimgurl, final String content, final int resId, final boolean isCencelFinsh) {
        handler.post(() -> {


            // The string resource resId becomes the OK button text, while strimgurl is passed on
            // as the dialog title.
            String question = mContext.getString(resId);
            View retryDlg = DialogViewUtil.getNormalAlertDialogView(mContext, false);
            // Outside touches do not cancel (false) and the key listener consumes keys (true), so
            // of the dialog's own views only the close view dismisses it.
            Dialog errorDlg = CreateNoTitleDialog(strimgurl, content, question, retryDlg, false, true, isCencelFinsh);

            try {
                errorDlg.show();

            } catch (Exception e) {
                // Show failures are logged through Tool instead of thrown.
                Tool.PrintSystmMessage(e.getMessage());
            }

        });
    }


    /*---------------------------------------------------------------------------------*/

    /*-----------------------------toast--------------------------------------*/
    public void showToast(final int res) {
        showToast(mContext.getString(res));
    }

    public void showToast(final String text) {
        showToast(text, 0);
    }

    /**
     * length goes straight to Toast.setDuration, so 0 is Toast.LENGTH_SHORT and 1 is
     * Toast.LENGTH_LONG.
     */
    public void showToast(final String text, final int length) {

        if (mContext == null) return;
        handler.post(() -> {
            if (mToast == null) {
                mToast = new Toast(mContext);
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);// 设置Toast显示的位置，此处是居中显示
            mToast.setDuration(length);
            // Each call builds a fresh view; only the Toast object is reused. The text view is
            // found by id 11, which getToastView assigns.
            View view = getToastView(null, 0xaa000000);
            ((TextView) view.findViewById(11)).setText(text);
            mToast.setView(view);

            mToast.show();

        });

    }

    public void showToast(final String text, final int length, final boolean isnew) {

        if (mContext == null) return;
        handler.post(() -> {
            // isnew true always replaces the shared Toast with a new one; false behaves like the
            // two-argument overload.
            if (isnew) {
                mToast = new Toast(mContext);
            } else {
                if (mToast == null) {
                    mToast = new Toast(mContext);
                }
            }
            mToast.setGravity(Gravity.CENTER, 0, 0);// 设置Toast显示的位置，此处是居中显示
            mToast.setDuration(length);
            View view = getToastView(null, 0xaa000000);
            ((TextView) view.findViewById(11)).setText(text);
            mToast.setView(view);
            mToast.show();
        });

    }


    /**
     * Builds the toast view in code: a vertical LinearLayout with a rounded background of the
     * given ARGB color holding one centered white TextView with id 11.
     */
    private View getToastView(String url, int color) {

        // Sizes are scaled by display density: at density 3.0 the padding is 36 px on each side
        // and the corner radius 18 px.
        float d2 = (mContext.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(mContext);

        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding((int) (12 * d2), (int) (12 * d2), (int) (12 * d2), (int) (12 * d2));

        GradientDrawable gdTitle = new GradientDrawable();
        gdTitle.setColor(color);
        gdTitle.setCornerRadius((int) (d2 * 6));
        layout.setBackgroundDrawable(gdTitle);

        layout.setOrientation(LinearLayout.VERTICAL);

        TextView text = new TextView(mContext);
        text.setId(11);
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        text.setTextSize(16);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);

        layout.addView(text);

        return layout;
    }

    /*------------------------------------------------------------------------------*/

    public interface ClickOkCallBack {

        void onClick();


    }

    /**
     * Shows the inflated toast_custom layout 80dp above the bottom edge and keeps its ll_content
     * view moving.
     */
    public void showCustomToast(final int length) {

        if (mContext == null) return;
        handler.post(() -> {
            if (mToast == null) {
                mToast = new Toast(mContext);
            }
            mToast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dp2px(80));
            mToast.setDuration(length);
            View customView = LayoutInflater.from(mContext).inflate(R.layout.toast_custom, null);
            View tvContent = customView.findViewById(R.id.ll_content);
            mToast.setView(customView);
            mToast.show();

            // Moves by absolute pixels from 0 to -dp2px(20), that is 20dp upward; REVERSE with
            // repeat count -1 (Animation.INFINITE) makes it go up and back every 150 ms for as
            // long as the view is shown.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, -DisplayUtil.dp2px(20));
            animation.setDuration(150);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(-1);
            tvContent.startAnimation(animation);
        });
    }


    /**
     * Sends the launcher INSTALL_SHORTCUT broadcast for a shortcut named after app_name that
     * launches the given context's own class with the launcher icon.
     */
    protected void addShortcut(Context context) {
        //定义一个Intent
        Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        String title = context.getString(R.string.app_name);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);//设置快捷方式的名称
        shortcutintent.putExtra("duplicate", false);//不允许添加重复的快捷方式，否则会出现多个快捷方式
        ComponentName comp = new ComponentName(context, context.getClass().getName());
        //快捷方式启动当前界面
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(comp);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        //设置图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        //发送广播
        context.sendBroadcast(shortcutintent);
        // The flag is set right after sending; sendBroadcast returns no result, so it does not
        // show whether a shortcut was actually created.
        appContext.setBoolean("IsSetShortcut", true);

    }

}
