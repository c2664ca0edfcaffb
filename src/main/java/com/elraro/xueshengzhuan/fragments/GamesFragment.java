/*
 * Shows one category of game offers as a list. initView reads the arguments, fills the adapter
 * with 20 placeholder rows, wires item clicks and calls getData, which picks one of three loaders
 * by type. Each loader asks the host ActBase for a URL and issues a GET. On a parsed response it
 * replaces the contents of itemsBeanList in place, so the adapter built over that same list shows
 * the new rows after notifyDataSetChanged. Each loader also sums the per-item showmoney amounts
 * and hands the total to setNum or, for the fast type, to a static field plus a broadcast.
 */
package com.elraro.xueshengzhuan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elraro.xueshengzhuan.ActBase;
import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;
import com.elraro.xueshengzhuan.bean.GetXianWanEasyBean;
import com.elraro.xueshengzhuan.bean.GetXianWanYouXiBean;
import com.elraro.xueshengzhuan.fragments.update329.FragmentHomeDownloadTaskAdapter2;
import com.elraro.xueshengzhuan.util.MyLog;
import com.elraro.xueshengzhuan.util.XianwanGameSortUtil;
import com.elraro.xueshengzhuan.util.netUtil.HttpUtil;
import com.elraro.xueshengzhuan.util.netUtil.NetRequestUtil;
import com.elraro.xueshengzhuan.view.loadingView.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GamesFragment extends BaseFragment {
    /**
     * Negative values select the two dedicated loaders in getData. Any other type falls through to
     * the game loader, which sends the type as a string when building its URL, and type 6 also
     * shows the footer.
     */
    public static final int TYPE_XIANWAN_FAST = -10000;/*闲玩极速*/
    public static final int TYPE_XIANWAN_EASY = -10001;/*闲玩轻松*/

    /**
     * Created once in initView over itemsBeanList; getData returns early while it is null, so no
     * request runs before the view exists.
     */
    private FragmentHomeDownloadTaskAdapter2 fragmentHomeDownloadTaskAdapter2;
    /**
     * Read from the arguments with default 0 and passed unchanged to jumpXWDetail on every item
     * click.
     */
    int sourceType;
    private LoadingView mLoadingView;
    RecyclerView mRecyclerView;
    /**
     * Shared with the adapter as its backing list, so loaders change it with clear and addAll
     * instead of assigning a new list; initView replaces it once, before the adapter is created.
     */
    private List<Object> itemsBeanList = new ArrayList();

    /**
     * Arguments omit showTop, so initView falls back to true and the ll_top header is shown.
     */
    public static GamesFragment newInstance(String title, int type, int sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putInt("sourceType", sourceType);
        GamesFragment g = new GamesFragment();
        g.setArguments(bundle);
        return g;
    }
    /**
     * Same as the three-argument factory, but the caller decides whether the ll_top header is
     * visible.
     */
    public static GamesFragment newInstance(String title, int type, int sourceType, boolean showTop) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putInt("sourceType", sourceType);
        bundle.putBoolean("showTop", showTop);
        GamesFragment g = new GamesFragment();
        g.setArguments(bundle);
        return g;
    }

    /**
     * Kept across onCreateView calls, so the inflated tree, adapter and loaded rows are reused
     * while this fragment instance lives.
     */
    View rootView;
    int type;
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and runs initView, which also starts the first request;
        // later calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_game_category, null);
            initView(rootView);
        }

        // A reused view may still be attached to the container it was added to before, and Android
        // refuses to add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    View ll_top;
    private boolean showTop = true;

    private void initView(View view) {
        // Reads every argument without a null check, so the fragment must be built through one of
        // the factories, which always set arguments.
        type = getArguments().getInt("type");
        View rl_footer_view = view.findViewById(R.id.rl_footer_view);
        if (type == 6) {
            rl_footer_view.setVisibility(View.VISIBLE);
        } else {
            rl_footer_view.setVisibility(View.GONE);
        }

        sourceType = getArguments().getInt("sourceType", 0);
        showTop = getArguments().getBoolean("showTop", true);
        ll_top = view.findViewById(R.id.ll_top);
        ll_top.setVisibility(showTop?View.VISIBLE:View.GONE);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(getArguments().getString("title"));
        mLoadingView = new LoadingView(view.findViewById(R.id.list_empty_frame));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Vertical scrolling is switched off for the list itself, so the RecyclerView never
        // scrolls its rows on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        itemsBeanList = new ArrayList<>();
        // Placeholders use the same bean class the matching loader later delivers: the fast loader
        // fills Easy beans and the easy and game loaders fill YouXi beans, so the click handler's
        // instanceof checks hold for the real rows too.
        if (type == TYPE_XIANWAN_FAST) {
            // Twenty rows built from "0" and empty strings fill the list until a response replaces
            // them.
            for (int i = 0; i < 20; i++) {
                GetXianWanEasyBean.ItemsBean itemsBean = new GetXianWanEasyBean.ItemsBean("0", "", "");
                itemsBeanList.add(itemsBean);
            }
        } else {
            for (int i = 0; i < 20; i++) {
                GetXianWanYouXiBean.ItemsBean itemsBean = new GetXianWanYouXiBean.ItemsBean("0", "", "");
                itemsBeanList.add(itemsBean);
            }
        }
        fragmentHomeDownloadTaskAdapter2 = new FragmentHomeDownloadTaskAdapter2(itemsBeanList, 0);
        mRecyclerView.setAdapter(fragmentHomeDownloadTaskAdapter2);
        setView();
    }

    private void setView() {
        // State 0 is set before the request. After a parsed response, state 3 means rows were
        // found and state 1 means none, an empty body or a failed request.
        mLoadingView.showState(0);
        if (null != fragmentHomeDownloadTaskAdapter2) {
            // The row's bean class picks the jumpXWDetail overload, and the context is cast to
            // ActBase, so this fragment must be hosted by an ActBase.
            fragmentHomeDownloadTaskAdapter2.setFragmentHomeDownloadTaskGameItemClick((view, pos, item) -> {
                if (item instanceof GetXianWanYouXiBean.ItemsBean) {
                    GetXianWanYouXiBean.ItemsBean itemsBean = (GetXianWanYouXiBean.ItemsBean) item;
                    ((ActBase) getContext()).jumpXWDetail(itemsBean, sourceType);
                } else if (item instanceof GetXianWanEasyBean.ItemsBean) {
                    GetXianWanEasyBean.ItemsBean itemsBean = (GetXianWanEasyBean.ItemsBean) item;
                    ((ActBase) getContext()).jumpXWDetail(itemsBean, sourceType);
                }
            });
        }

        getData();
    }


    /**
     * Public so callers can reload; every path replaces the rows only when a parsed response with
     * a non-null list arrives.
     */
    public void getData() {
        if (null == fragmentHomeDownloadTaskAdapter2) return;
        if (type == TYPE_XIANWAN_FAST) {
            getXianWanFastData();
        } else if (type == TYPE_XIANWAN_EASY) {//闲玩轻松
            getXianWanEasyData();
        } else {
            getXianWanYouXiData();//闲玩游戏
        }
    }

    private void getXianWanEasyData() {
        // Skips the request when detached, hosted outside ActBase or while the activity is
        // finishing, since the URL comes from ActBase and the callback updates views.
        if (null == getContext() || !(getActivity() instanceof ActBase)) return;
        if (getActivity().isFinishing()) return;
        String xianWanRequestUrl = ((ActBase) getActivity()).getXianWanEasyEarnRequestUrl();
        MyLog.e(xianWanRequestUrl);
        NetRequestUtil.getInstance(getContext()).get(0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                // An unparseable result or one with null items returns early, keeping the current
                // rows and loading state. onFail shows the empty state.
                if (!TextUtils.isEmpty(json)) {

                    // The easy endpoint's body is parsed into the same YouXi bean as the game
                    // loader, reading its items field.
                    GetXianWanYouXiBean getXianWanYouXiBean = new Gson().fromJson(json, GetXianWanYouXiBean.class);
                    if (null == getXianWanYouXiBean || getXianWanYouXiBean.getItems() == null)
                        return;
                    itemsBeanList.clear();
                    itemsBeanList.addAll(getXianWanYouXiBean.getItems());
                    fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                    if (itemsBeanList.size() > 0) {
                        mLoadingView.showState(3);
                    } else {
                        mLoadingView.showState(1);
                    }
                    // Each showmoney is URL-decoded as UTF-8, its last character is dropped and
                    // the rest is trimmed and parsed; a decoded "2.5x" adds 2.5, so three such
                    // items total 7.5.
                    float num = 0;
                    try {
                        for (GetXianWanYouXiBean.ItemsBean juliBean : getXianWanYouXiBean.getItems()) {
                            String showmoney = URLDecoder.decode(juliBean.getShowmoney(), "utf-8");
                            showmoney = showmoney.substring(0, showmoney.length() - 1).trim();
                            num += Double.parseDouble(showmoney);
                        }
                        setNum(num + 0.0f);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    mLoadingView.showState(1);
                }
            }

            @Override
            public void onFail(String error) {
                mLoadingView.showState(1);
            }
        });
    }
    /**
     * Empty here, so the totals passed in by the easy and game loaders take effect only in a
     * subclass that overrides it.
     */
    public void setNum(double gains){}

    private void getXianWanFastData() {
        if (null == getContext() || !(getActivity() instanceof ActBase)) return;
        if (getActivity().isFinishing()) return;
        String xianWanRequestUrl = ((ActBase) getActivity()).getXianWanFastRequestUrl();
        MyLog.e(xianWanRequestUrl);
        NetRequestUtil.getInstance(getContext()).get(0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {

                    // The fast endpoint is parsed with the Easy bean and read through its list
                    // field instead of items.
                    GetXianWanEasyBean getXianWanYouXiBean = new Gson().fromJson(json, GetXianWanEasyBean.class);
                    if (null == getXianWanYouXiBean || getXianWanYouXiBean.getList() == null)
                        return;
                    itemsBeanList.clear();
                    // The response list is copied before sorting, so XianwanGameSortUtil.sort
                    // works on dictList while the response list stays as received for the total
                    // below.
                    List<GetXianWanEasyBean.ItemsBean> dictList = new ArrayList<>();
                    dictList.addAll(getXianWanYouXiBean.getList());
                    List<GetXianWanEasyBean.ItemsBean> headList = XianwanGameSortUtil.sort(baseObj,dictList);
                    // Rows returned by the sort come first, followed by whatever dictList holds
                    // after the sort call.
                    itemsBeanList.addAll(headList);
                    itemsBeanList.addAll(dictList);
                    fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                    if (itemsBeanList.size() > 0) {
                        mLoadingView.showState(3);
                    } else {
                        mLoadingView.showState(1);
                    }
                    float num = 0;
                    try {
                        // The total covers every item of the original response list, not the
                        // reordered rows.
                        for (GetXianWanEasyBean.ItemsBean juliBean : getXianWanYouXiBean.getList()) {
                            String showmoney = URLDecoder.decode(juliBean.getShowmoney(), "utf-8");
                            showmoney = showmoney.substring(0, showmoney.length() - 1).trim();
                            num += Double.parseDouble(showmoney);
                        }
                        // The fast total is published through a static field instead of setNum,
                        // and the broadcast with action com.xueshengzhuan.daycanearn lets
                        // receivers read it; it is sent only while a context exists and the host
                        // is an ActBase.
                        AppContext.gameanEarn = num + 0.0f;
                        Intent intent = new Intent("com.xueshengzhuan.daycanearn");
                        if (null != getContext() && getActivity() instanceof ActBase) {
                            getContext().sendBroadcast(intent);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    mLoadingView.showState(1);
                }
            }

            @Override
            public void onFail(String error) {
                mLoadingView.showState(1);
            }
        });
    }

    private void getXianWanYouXiData() {//闲玩游戏
        if (null == getContext() || !(getActivity() instanceof ActBase)) return;
        if (getActivity().isFinishing()) return;
        // The fragment's type is sent as a string, so each game category uses this loader with its
        // own URL.
        String xianWanRequestUrl = ((ActBase) getActivity()).getXianWanRequestUrl(String.valueOf(type));
        MyLog.e("gameRequestUrl:" + xianWanRequestUrl);
        NetRequestUtil.getInstance(getContext()).get(0, xianWanRequestUrl, null, new HttpUtil.HttpRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                if (!TextUtils.isEmpty(json)) {

                    GetXianWanYouXiBean getXianWanYouXiBean = new Gson().fromJson(json, GetXianWanYouXiBean.class);
                    if (null == getXianWanYouXiBean || getXianWanYouXiBean.getItems() == null)
                        return;
                    // The parsed item list is also kept in a static field, so it stays readable
                    // after this fragment is gone.
                    AppContext.adGameList = getXianWanYouXiBean.getItems();
                    itemsBeanList.clear();
                    itemsBeanList.addAll(getXianWanYouXiBean.getItems());
                    fragmentHomeDownloadTaskAdapter2.notifyDataSetChanged();
                    if (itemsBeanList.size() > 0) {
                        mLoadingView.showState(3);
                    } else {
                        mLoadingView.showState(1);
                    }
                    float num = 0;
                    try {
                        for (GetXianWanYouXiBean.ItemsBean juliBean : getXianWanYouXiBean.getItems()) {
                            String showmoney = URLDecoder.decode(juliBean.getShowmoney(), "utf-8");
                            showmoney = showmoney.substring(0, showmoney.length() - 1).trim();
                            num += Double.parseDouble(showmoney);
                        }
                        setNum(num + 0.0f);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    mLoadingView.showState(1);
                }
            }

            @Override
            public void onFail(String error) {
                mLoadingView.showState(1);
            }
        });
    }
}
