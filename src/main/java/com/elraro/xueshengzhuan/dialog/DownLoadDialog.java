/*
 * Shows download progress in a dialog with a bar, a title, a "done/total" size label and a cancel
 * button. Callers call setTotalSize first, then feed byte counts through setUpdateSize, which
 * recomputes both the bar percentage and the label. Cancel does not dismiss the dialog: it
 * disables the button and stores the flag "isCancelDown" in the shared app context for other code
 * to read.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;

import java.text.DecimalFormat;

public class DownLoadDialog extends BaseDialog {
    
    private int totalSize;
    private int updateSize;
    
    private ProgressBar downBar;
    private TextView titleTv;
    private TextView proTv;

    private Button btnCancel;

    
    private DecimalFormat format = new DecimalFormat("0.0");

    private void initView() {

    }


    public DownLoadDialog(@NonNull Context context) {
        super(context, R.style.TransationDialog);
        initXml(R.layout.layout_progress);
    }

    @Override
    protected void initView(View view) {
        downBar = (ProgressBar) findViewById(R.id.downloadProgress);
        titleTv = (TextView) findViewById(R.id.titleTv);
        proTv = (TextView) findViewById(R.id.progressTv);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancel.setEnabled(false);
                // The button is disabled first so repeated taps cannot set the flag again.
                baseObj.appContext.setBoolean("isCancelDown", true);
            }
        });
    }

    public DownLoadDialog setTitle(@NonNull String title){
        titleTv.setText(title);
        return this;
    }

    public void setUpdateSize(int updateSize) {
        this.updateSize = updateSize;

        // Relies on totalSize already being set. For example, 512 of 2048 bytes gives 25. With a
        // total of 0, the double division yields NaN (cast to 0) or Infinity (cast to
        // Integer.MAX_VALUE).
        downBar.setProgress((int) (updateSize/ (double) totalSize * 100));

        proTv.setText(formatDownloadText(updateSize, totalSize));
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    private String formatDownloadText(int sdCardSize, int tatolSize) {
        // Sizes of 1 MiB or more are shown in M, and smaller ones in K, both with one decimal. For
        // example, 1572864 gives "1.5M" and 512000 gives "500.0K".
        String sdSize = sdCardSize >= 1024 * 1024 ? format.format(sdCardSize /1024d / 1024d)+"M" : format.format(sdCardSize /1024d)+"K";
        String totalSize = tatolSize >= 1024 * 1024 ? format.format(tatolSize/1024d/1024d)+"M" : format.format(tatolSize /1024d)+"K";

        return sdSize + "/" + totalSize;
    }
}
