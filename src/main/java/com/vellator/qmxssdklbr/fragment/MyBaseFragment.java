/*
 * Reads the "type" and "taskItemId" arguments and inflates the layout from getLayoutId. It then
 * calls findView, initView and getDatas in that order, so subclasses find their views before
 * setting them up and load data last.
 */
package com.vellator.qmxssdklbr.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MyBaseFragment<T extends View> extends BaseFragment {
    /**
     * Stays -100 when the arguments carry no "type".
     */
    public int mType = -100;
    public boolean fitstLoad = true;
    public View rootView;
    public String taskItemId;

    /**
     * Only usable after onCreateView has inflated rootView; the result is returned as the class's
     * view type T.
     */
    public T findViewById(int id) {
        return rootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
          if (bundle.containsKey("type"))
                mType = bundle.getInt("type");
            if (bundle.containsKey("taskItemId"))
                taskItemId=bundle.getString("taskItemId");
        }
        rootView = inflater.inflate(getLayoutId(), container, false);

        findView();
        initView();
        getDatas();

        return rootView;
    }

    public abstract void getDatas();

    public abstract void findView();

    public abstract void initView();

    public abstract int getLayoutId();
}
