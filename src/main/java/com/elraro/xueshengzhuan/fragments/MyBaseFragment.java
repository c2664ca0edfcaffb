/*
 * Base fragment that reads the optional "type" and "taskItemId" arguments, inflates the subclass's
 * layout into rootView, and then calls findView, initView and getDatas in that fixed order, so
 * each step can rely on what the earlier ones set up.
 */
package com.elraro.xueshengzhuan.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class MyBaseFragment<T extends View> extends BaseFragment {

    /**
     * Stays -100 when no "type" argument is supplied.
     */
    public int mType = -100;
    public boolean fitstLoad = true;

    public String taskItemId;
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(getArguments() != null){
            Bundle bundle = getArguments();
            if(bundle.containsKey("type")){
                mType = bundle.getInt("type");
            }
            if(bundle.containsKey("taskItemId")){
                taskItemId = bundle.getString("taskItemId");
            }
        }

        // rootView must be set before findView runs, because findViewById below reads it.
        rootView = inflater.inflate(getLayoutId(), container,false);
        findView();
        initView();
        getDatas();
        return rootView;
    }

    /**
     * Generic lookup in rootView; it works only after onCreateView has inflated the layout.
     */
    public T findViewById(int id){
        return rootView.findViewById(id);
    }
    public abstract int getLayoutId();
    public abstract void findView();
    public abstract void initView();
    public abstract void getDatas();


}
