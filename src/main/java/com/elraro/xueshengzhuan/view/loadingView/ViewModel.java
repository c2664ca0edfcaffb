/*
 * Holds a root view for subclasses and records the runtime class name in className.
 */
package com.elraro.xueshengzhuan.view.loadingView;

import android.view.View;

public class ViewModel {

	protected String className = super.getClass().getName();
	protected View view;

	public ViewModel(View v) {
		view = v;
	}

	public View getView() {
		return view;
	}
}
