/*
 * Inflates the header layout with no parent and returns it; the alpha and string arguments are not
 * applied, and the three ID constants are fixed values.
 */
package com.elraro.xueshengzhuan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.elraro.xueshengzhuan.R;

public class HeadViewUtil {

    public static final int HEADVIEW_ID   =10000000;

    public static final int LLBACK_ID   =10000001;

    public static final int TITLE_ID   =10000002;

    //获取头部资源文件
    public static View getHeadView(final Context context, float alpha, String string){
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.layout_view_header,null);

        return view;
    }
}
