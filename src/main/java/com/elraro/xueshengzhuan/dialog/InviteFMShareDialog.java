/*
 * Shows six share targets in a three-column grid and forwards the tapped item to the callback
 * given at construction. A cancel button closes the dialog. initView sets the RecyclerView and its
 * layout manager before calling initTaskList, because initTaskList attaches the adapter to that
 * view.
 */
package com.elraro.xueshengzhuan.dialog;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.adapter.recycleAdapter.ShengqianNavAdapter;
import com.elraro.xueshengzhuan.entity.TaskItem;

import java.util.ArrayList;

public class InviteFMShareDialog extends BaseDialog {
    private RecyclerView recyclerView;
    /**
     * This field shadows the base class's mContext, so only code in this class sees the value
     * assigned in the constructor.
     */
    private Context mContext;
    private ArrayList<TaskItem> TasklistItems;
    private ShengqianNavAdapter shengqianNavAdapter;
    private static final Object SYNC_LOCK = new Object();
    private Object syncLock;
    private OnItemClickCallback mOnItemClickCallback;

    /**
     * Receives the TaskItem for the tapped grid cell.
     */
    public static interface OnItemClickCallback {
        void click(TaskItem tasksBean);
    }


    @Override
    protected void setPadding(Window window) {
        WindowManager.LayoutParams lp = window.getAttributes();
        // 此处可以设置dialog显示的位置
        lp.gravity = Gravity.CENTER;
        // 获取屏幕的宽度
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 886f / 1080);
        window.setAttributes(lp);
    }

    public InviteFMShareDialog(Context context, OnItemClickCallback onItemClickCallback) {
        super(context, com.elraro.xueshengzhuan.R.style.MyDialogStyleBottom);
        setCancelable(true);
        mContext = context;
        mOnItemClickCallback = onItemClickCallback;
        initXml(com.elraro.xueshengzhuan.R.layout.dialog_invite_fragment_share);
    }

    @Override
    protected void initView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.gridView);
        //---------------------------------创建网格布局管理器---------------------------------
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initTaskList();
        view.findViewById(R.id.tv_cancel).setOnClickListener((v) -> {
            InviteFMShareDialog.this.dismiss();
        });
    }

    private void initTaskList() {
        // Items appear in this order, and the position the adapter reports indexes this list.
        TasklistItems = new ArrayList<>();
        TasklistItems.add(new TaskItem("微信", "wxfriend", "0", 2, 1, "", R.mipmap.wx));
        TasklistItems.add(new TaskItem("朋友圈", "wxpengyou", "0", 2, 2, "", R.mipmap.pengyouquan));
        TasklistItems.add(new TaskItem("QQ", "qqfriend", "0", 2, 3, "", R.mipmap.qq));
        TasklistItems.add(new TaskItem("QQ空间", "qqzone", "0", 2, 4, "", R.mipmap.qq_kongjian));
        TasklistItems.add(new TaskItem("新浪微博", "sina", "0", 2, 5, "", R.mipmap.xinlangweibo));
        TasklistItems.add(new TaskItem("二维码", "erweima", "0", 2, 6, "", R.mipmap.invite_erwim));

        shengqianNavAdapter = new ShengqianNavAdapter(getContext(), TasklistItems);
        recyclerView.setAdapter(shengqianNavAdapter);
        shengqianNavAdapter.setOnItemClickListener((view, holder, data, position) -> {
            // TasklistItems is the same list the adapter was built from, so the position maps
            // directly to the tapped item.
            TaskItem bean1 = TasklistItems.get(position);
            if (mOnItemClickCallback != null) {
                mOnItemClickCallback.click(bean1);
            }
        });
    }

}
