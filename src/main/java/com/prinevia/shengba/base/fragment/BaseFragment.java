/*
 * Template fragment. onCreateView inflates the layout the subclass names, sets context and a new
 * HttpUtils, then calls initView, initData and initListener in that order, so each hook can rely
 * on the ones before it.
 */
package com.prinevia.shengba.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinevia.shengba.utils.HttpUtils;

public abstract class BaseFragment extends Fragment {

    public Context context;
    public HttpUtils httpUtils;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        // The host activity is stored before the init hooks run, so they can use context.
        context = getActivity();
        httpUtils = new HttpUtils();
        initView(view);   //初始化View
        initData();    //初始化数据
        initListener(); //初始化监听器
        return view;
    }

    /**
     * 返回布局文件ID
     */
    public abstract int getLayoutResId();

    public abstract void initView(View view);

    public abstract void initData();

    public abstract void initListener();
}
