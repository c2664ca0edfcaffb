/*
 * Shows the app update dialog, downloads the new APK in the background, and launches its installer
 * when the download finishes. onCreate reads the force flag and download URL from the fragment
 * arguments. onCreateView builds the UI and hides the cancel button for forced updates. Tapping
 * update locks the dialog and starts DownloadTask. The task streams the file to disk, reports
 * percentages through onProgressUpdate, and at 100 finds the file again by its URL-derived name to
 * start the install. A failed download shows a toast and closes the dialog.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.BaseObj;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.util.DrawableUtil;
import com.elraro.xueshengzhuan.util.GlideConfig;
import com.elraro.xueshengzhuan.util.MD52;
import com.elraro.xueshengzhuan.util.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 版本更新时的弹窗
 */
public class CheckVersionDialogFragment extends DialogFragment {

    /**
     * View references are bound in onCreateView. DownloadTask and its UI-thread callbacks then
     * read them, so the task must not start before the view exists.
     */
    LinearLayout layoutUpdate, layoutUpdateDownloadView;
    TextView tvDownloadValue;
    TextView tvUpdate;
    TextView tvCancel;
    ProgressBar progressBar;
    TextView tvDownloaDing;
    TextView tvUpdateContent;


    /**
     * Release notes come from app storage under the key "androidNewContent". When empty, the
     * layout's default text stays.
     */
    String androidNewContent;
    /**
     * When true, the cancel button is hidden, so the user can only update.
     */
    boolean isForceUpdate = false;
    String downloadUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The BottomDialog style removes the title bar before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            isForceUpdate = mBundle.getBoolean("isForceUpdate");
            // A missing URL defaults to "", which makes the update button do nothing.
            downloadUrl = mBundle.getString("downloadUrl", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕尺寸
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Stretches the dialog across the full screen width and sizes its height to its content.
        // This runs in onStart because the dialog window exists by then.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so the layout's own shape shows without a default frame
        // behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setWindowAnimations(R.style.animate_dialog); // 添加Dialog进入/退出的过渡效果动画
        BaseObj baseObj = new BaseObj(getContext());
        androidNewContent = baseObj.appContext.getString("androidNewContent");

        View layout = inflater.inflate(R.layout.dialog_version_check, container, false);
        layoutUpdate = (LinearLayout) layout.findViewById(R.id.layoutUpdate);
        layoutUpdateDownloadView = (LinearLayout) layout.findViewById(R.id.layoutUpdateDownloadView);
        tvDownloadValue = (TextView) layout.findViewById(R.id.tvDownloadValue);
        tvUpdate = (TextView) layout.findViewById(R.id.tvUpdate);
        tvCancel = (TextView) layout.findViewById(R.id.tvCancel);
        tvCancel.setBackgroundDrawable(DrawableUtil.getGradientDrawable(getContext(), 50f, 0xffBFBFBF, 0, 0));
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        tvDownloaDing = (TextView) layout.findViewById(R.id.tvDownloaDing);
        tvUpdateContent = (TextView) layout.findViewById(R.id.tvUpdateContent);
        if (!TextUtils.isEmpty(androidNewContent)) {
            tvUpdateContent.setText(androidNewContent);
        }
        // Hiding the button leaves only the update action.
        if (isForceUpdate) {
            tvCancel.setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(view -> {
            CheckVersionDialogFragment.this.dismiss();
        });

        // The order here prevents a second download and keeps the user from dismissing
        // mid-download. The button is disabled, the dialog is made non-cancelable, the progress
        // layout replaces the prompt, and only then does the task start.
        tvUpdate.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(downloadUrl)) {
                tvUpdate.setEnabled(false);
                setCancelable(false);
                layoutUpdateDownloadView.setVisibility(View.VISIBLE);
                layoutUpdate.setVisibility(View.GONE);
                new DownloadTask().execute(downloadUrl);
            }
        });
        return layout;
    }

    /**
     * Written by doInBackground on the worker thread and read by onProgressUpdate on the UI
     * thread, so both compute the same APK file name.
     */
    String currentFileUrl;

    /**
     * 自定义下载任务
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {

        private PowerManager.WakeLock mWakeLock;
        /**
         * Captured when the task object is built in the click listener, so onPostExecute can still
         * toast after the fragment detaches.
         */
        private Context context = getContext();

        @Override
        protected String doInBackground(String... sUrl) {
            // Only the first URL passed to execute is downloaded.
            currentFileUrl = sUrl[0];
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(currentFileUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                // The file name is the MD5 of the URL plus ".apk", so the same URL always maps to
                // the same file. Any earlier copy is deleted before writing.
                File myFilePath = new File(GlideConfig.getDownloadPakPath(), "/" + MD52.GetMD5Code(currentFileUrl) + ".apk");
                if (myFilePath.exists()) myFilePath.delete();
                output = new FileOutputStream(myFilePath);

                byte[] data = new byte[4096];
                long total = 0;
                int count;
                // Each chunk is checked before it is written. If the task is cancelled or the
                // activity is gone or finishing, the loop stops and returns null. onPostExecute
                // then shows nothing, because only non-null results count as failures.
                while ((count = input.read(data)) != -1) {
                    // stop when cancelled or the activity is gone
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    if (getActivity() == null) {
                        input.close();
                        return null;
                    }
                    if (getActivity().isFinishing()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    output.write(data, 0, count);
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    long totalFinal = total;

                    // The size label must be set on the UI thread. totalFinal is copied because
                    // the lambda can only capture effectively final values.
                    getActivity().runOnUiThread(() -> tvDownloadValue.setText(bytes2mb(totalFinal) + "/" + bytes2mb(fileLength) + "M"));
                }
                // With a known length, the last chunk already published 100. This branch covers
                // servers that send no Content-Length, so the install step still runs.
                if (fileLength <= 0) // total length unknown: report completion once the stream ends
                    publishProgress(100);
            } catch (Exception e) {
                // Both the HTTP error above and any exception return a non-null string, which
                // onPostExecute treats as a failure.
                return e.toString();
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        /** A failed download (its message returned by doInBackground) is told on the UI thread. */
        @Override
        protected void onPostExecute(String result) {
            // A null result means success or an early stop. Only a non-null error message closes
            // the dialog with a toast.
            if (result != null) {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                CheckVersionDialogFragment.this.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (progressBar == null) return;
            int progressVal = progress[0];
            progressBar.setProgress(progressVal);
            // Reaching exactly 100 is the completion signal. The APK path is rebuilt from
            // currentFileUrl, the installer intent starts only if the file exists, and the dialog
            // is dismissed either way.
            if (progressVal == 100) {
                tvDownloaDing.setText("下载完成");
                tvUpdate.setEnabled(true);
                Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(currentFileUrl)) {
                    File myFilePath = new File(GlideConfig.getDownloadPakPath(), "/" + MD52.GetMD5Code(currentFileUrl) + ".apk");
                    if (myFilePath.exists()) {
                        Intent intent = Tool.getInstallAppIntent(getContext(), myFilePath);
                        startActivity(intent);
                    }
                }
                CheckVersionDialogFragment.this.dismiss();
            }
        }
    }

    /**
     * Converts bytes to megabytes with two decimals, always rounding up. Example: 1,500,000 /
     * 1,048,576 = 1.4305…, which becomes 1.44.
     */
    public static float bytes2mb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, RoundingMode.UP)
                .floatValue();
        return returnValue;
    }

}
