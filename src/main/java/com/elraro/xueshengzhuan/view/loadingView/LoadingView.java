/*
 * Switches an inflated view between a loading panel and an empty-data panel made of an image and a
 * hint text. The constructor looks up the child views and starts in the waiting state. showState
 * uses built-in hints, showHint takes caller text and an optional icon, and showHintWithHighlight
 * appends a second text in green_1_1. All three hide the whole view for TYPE_GONE.
 */
package com.elraro.xueshengzhuan.view.loadingView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.xueshengzhuan.R;
import com.elraro.xueshengzhuan.app.AppContext;

public class LoadingView extends ViewModel{
	Context mContext;
	public LoadingView(View v) {
		super(v);
		mContext=this.view.getContext();
		img=(ImageView) this.view.findViewById(R.id.empty_data_img);
		empty_data_hint=(TextView) this.view.findViewById(R.id.empty_data_hint);
		loading_to_wait=(ViewGroup) this.view.findViewById(R.id.loading_to_wait);
		view_empty=(ViewGroup) this.view.findViewById(R.id.layout_empty);
		// The hint passed here is not shown, because TYPE_WAIT sets no text.
		showHint(TYPE_WAIT, AppContext.appContext.getString(R.string.emptyListData), null);
		
	}

	private ImageView img;
	private TextView empty_data_hint;
	private ViewGroup loading_to_wait;
    private ViewGroup view_empty;
	
	public static final int TYPE_WAIT   = 0;
    public static final int TYPE_NODATA = 1;
    public static final int TYPE_NOMAN = 2;
    public static final int TYPE_GONE = 3;
    public static final int TYPE_NODATA2 = 4;//第二个的无数据样式
	
	public TextView getEmptyDataHint(){
		return empty_data_hint;
	}
	
	/**
	 * Picks the panels by type and supplies a fixed hint for no-data and not-found.
	 */
	public void showState(int type) {
		switch(type){
        case TYPE_WAIT:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.GONE);
            loading_to_wait.setVisibility(View.VISIBLE);
            break;
        case TYPE_NODATA:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.VISIBLE);
            loading_to_wait.setVisibility(View.GONE);
            empty_data_hint.setText(R.string.emptyListData);
            break;
        case TYPE_NOMAN:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.VISIBLE);
            loading_to_wait.setVisibility(View.GONE);
            // This hint is a literal string, not a string resource.
            empty_data_hint.setText("查无此人");
            break;
        case TYPE_GONE:
        	view.setVisibility(View.GONE);
            break;
        // Any other type, TYPE_NODATA2 included, only makes the root visible and leaves both
        // panels as they were.
        default:
        	view.setVisibility(View.VISIBLE);
        	break;
		}
    }
	
	public void showHint(int type,String hint,Drawable headIcon) {
		switch(type){
        case TYPE_WAIT:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.GONE);
            loading_to_wait.setVisibility(View.VISIBLE);
            break;
        case TYPE_GONE:
        	view.setVisibility(View.GONE);
            break;
        // Every type except TYPE_WAIT and TYPE_GONE shows the empty panel with the given hint; a
        // null icon keeps the image already set.
        default:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.VISIBLE);
            loading_to_wait.setVisibility(View.GONE);
            empty_data_hint.setText(hint);
            if(headIcon!=null){
            	img.setImageDrawable(headIcon);
            }
            break;
		}
    }
	
	/**
	 * 带有高亮文字提示的空数据view提示
	 * @param type
	 * @param preText 正常显示文字
	 * @param highlightText 高亮显示文字
	 * @param headIcon
	 */
	public void showHintWithHighlight(int type,String preText,String highlightText,Drawable headIcon) {
		switch(type){
        case TYPE_WAIT:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.GONE);
            loading_to_wait.setVisibility(View.VISIBLE);
            break;
        case TYPE_GONE:
        	view.setVisibility(View.GONE);
            break;
        default:
        	view.setVisibility(View.VISIBLE);
        	view_empty.setVisibility(View.VISIBLE);
            loading_to_wait.setVisibility(View.GONE);
            // The plain text is set first and the colored text appended after it, so the highlight
            // follows preText.
            empty_data_hint.setText(preText);
            SpannableString ss = new SpannableString(highlightText);
            // The color span covers the whole highlight text.
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green_1_1)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            empty_data_hint.append(ss);
            if(headIcon!=null){
            	img.setImageDrawable(headIcon);
            }
            break;
		}
    }
	
   
}
