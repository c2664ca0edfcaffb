/*
 * Shows a paged conversation with one other user and lets the current user send messages to them.
 * onCreate binds the views, reads the peer id from the launching intent and loads page 1 through
 * getData. A scroll listener asks for the next page once the list rests on its last item, and a
 * send click posts a message and then reloads from page 1. currentPage, isLoading and hasMore are
 * shared by the scroll listener, the send callback and getData's callbacks, and rollbackPage
 * undoes a page advance whose request failed. Each server record becomes a ChatBean that is handed
 * to ChatAdapter.
 */
package com.elraro.xueshengzhuan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraro.xueshengzhuan.adapter.ChatAdapter;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatActivity extends ActBase {

    ImageView ivChatBack;
    TextView tvTitleName;
    RecyclerView rvChat;
    ChatAdapter chatAdapter;

    List<ChatBean> chatBeanList = new ArrayList<>();
    /**
     * 1-based page index sent as pageIndex. The scroll listener advances it before a request, a
     * successful send resets it to 1, and rollbackPage steps it back on failure.
     */
    public int currentPage = 1;
    public boolean isCanLoadMore = true;
    /**
     * Set true when getData starts and false in each of its callbacks, so the scroll listener
     * cannot start a second page request while one is pending.
     */
    public boolean isLoading = false;
    RelativeLayout layoutSendMsg;
    EditText etInputContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ivChatBack = findViewById(R.id.ivChatBack);
        tvTitleName = findViewById(R.id.tvTitleName);
        rvChat = findViewById(R.id.rvChat);
        layoutSendMsg = findViewById(R.id.layoutSendMsg);
        etInputContent = findViewById(R.id.etInputContent);

        ivChatBack.setOnClickListener(v -> this.finish());
        Intent intent = getIntent();
        String titleName = intent.getStringExtra("titleName");
        // The noticeId extra is the peer's user id: it is sent as toUserId when sending and as
        // sendUserId when listing. Extras that are absent default to 0.
        final int toUid = intent.getIntExtra("toUid", 0);
        final int noticeId = intent.getIntExtra("noticeId", 0);

        if (!TextUtils.isEmpty(titleName)) {
            tvTitleName.setText(titleName);
        }

        // A negative noticeId hides the bottom layout; zero or a positive value leaves it visible.
        if (noticeId >= 0) {
        } else {
            findViewById(R.id.layoutBottom).setVisibility(View.GONE);
        }

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //竖向显示
        rvChat.setLayoutManager(linearLayoutManager);

        // 滑动监听事件，监听逻辑：最后一条数据置底的时候刷新数据。
        rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Triggers only when scrolling has settled with the final item visible. For
                // example, with 20 items the last visible position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.getItemCount() - 1 == lastVisibleItemPosition && !isLoading) {
                    // hasMore comes from the most recent successful response. Before any response
                    // arrives it is 0, so this goes to the else branch.
                    if (hasMore == 1) {
                        currentPage++;
                        getData(noticeId + "");
                    } else {
                        // With 10 items or fewer the end of the list is reached silently. The
                        // toast appears only on longer lists.
                        if (linearLayoutManager.getItemCount() > 10) {
                            baseObj.showToast(getString(R.string.no_more));
                        }
                    }
                }
            }
        });

        layoutSendMsg.setOnClickListener(v -> {
            // The text is trimmed, so input made only of whitespace is rejected as empty.
            String content = etInputContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(ChatActivity.this, "请输入发送的内容", Toast.LENGTH_SHORT).show();
                return;
            }

            HashMap<String, String> params = getBasicParam();
            params.put("toUserId", "" + noticeId);
            params.put("content", content);
            NetRequestUtil.getInstance(this).post(1, "/api/chat/send/single", putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
                @Override
                public void onSuccess(String s) {
                    etInputContent.setText("");
                    // Reloads from the first page, so the new message shows.
                    currentPage = 1;
                    getData(noticeId + "");
                }

                @Override
                public void onFail(int code, String msg) {
                    baseObj.showToast(msg);
                }

                @Override
                public void onNetError(String error) {

                }
            });
        });

        getData(noticeId + "");
    }

    /**
     * The pageInfo.hasMore value from the last successful list response; 1 means more pages can be
     * requested.
     */
    private int hasMore;

    public void getData(String sendUserId) {
        HashMap<String, String> params = getBasicParam();
        // Captured so the failure callbacks can tell whether currentPage still refers to this
        // request when they run.
        final int requestedPage = currentPage;
        isLoading = true;
        params.put("pageIndex", "" + currentPage);
        params.put("sendUserId", sendUserId);
        NetRequestUtil.getInstance(this.getApplicationContext()).post(1, "/api/chat/message/list", putSignParams(params), new HttpUtil.NewHttpRequestCallBack() {
            @Override
            public void onSuccess(String s) {
                isLoading = false;
                if (!TextUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        JSONObject pageInfo = jsonObject.optJSONObject("pageInfo");
                        if (pageInfo != null) {
                            hasMore = pageInfo.optInt("hasMore");
                            JSONArray jsonArray = pageInfo.optJSONArray("recordList");
                            // A missing or empty recordList leaves the adapter and the items
                            // already shown unchanged, even for page 1.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                ArrayList<ChatBean> chatBeans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject data = new JSONObject(jsonArray.get(i).toString());
                                    int sendUser = data.optInt("sendUser");
                                    int receiveUser = data.optInt("receiveUser");
                                    String content = data.optString("content");
                                    long createTime = data.optLong("createTime");
                                    chatBeans.add(new ChatBean(content, createTime, sendUser, receiveUser));
                                }
                                // 第一页时重建 adapter，否则追加到现有列表
                                if (currentPage == 1) {
                                    chatAdapter = new ChatAdapter(chatBeans, baseObj.appContext.getUser_2().getId());
                                    rvChat.setAdapter(chatAdapter);
                                } else {
                                    // Later pages are appended to the existing list. This relies
                                    // on an earlier page-1 response having created chatAdapter.
                                    chatAdapter.addItems(chatBeans);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                rollbackPage(requestedPage);
                baseObj.showToast(msg);
            }

            @Override
            public void onNetError(String error) {
                rollbackPage(requestedPage);
            }
        });
    }

    /**
     * Clears isLoading. If a later page failed and currentPage still points at it, currentPage
     * steps back so the next scroll retries that page. Example: page 3 fails while currentPage is
     * 3, so it becomes 2, and the next scroll raises it to 3 again. Page 1 is never decremented,
     * and if a send has already reset currentPage to 1, it is left alone.
     */
    private void rollbackPage(int requestedPage) {
        isLoading = false;
        if (requestedPage > 1 && currentPage == requestedPage) {
            currentPage--;
        }
    }

    /**
     * One message record as parsed in getData: the sender and receiver ids, the text, and
     * createTime as read with optLong.
     */
    public static class ChatBean {
        private int sendUser;
        private int receiveUser;
        private String content;
        private long createTime;

        /**
         * The parameter order (content, createTime, sender, receiver) differs from the field
         * order. getData passes its values in this parameter order.
         */
        ChatBean(String content, long createTime, int sendUser, int receiveUser) {
            this.content = content;
            this.createTime = createTime;
            this.sendUser = sendUser;
            this.receiveUser = receiveUser;
        }

        public int getSendUser() {
            return sendUser;
        }

        public void setSendUser(int sendUser) {
            this.sendUser = sendUser;
        }

        public int getReceiveUser() {
            return receiveUser;
        }

        public void setReceiveUser(int receiveUser) {
            this.receiveUser = receiveUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
