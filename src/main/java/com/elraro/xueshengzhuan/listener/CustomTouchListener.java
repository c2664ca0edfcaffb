/*
 * Makes a view draggable inside a screenWidth × bodyHeight area. On each move it shifts the view
 * by the finger's raw delta, clamps it, lays it out there, saves its top-left through BaseObj's
 * appContext as "lastx"/"lasty", and reports it to the MovedCallback. The down event records the
 * start point and time. The up event decides from the press duration whether onTouch consumes the
 * gesture.
 */
package com.elraro.xueshengzhuan.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.elraro.xueshengzhuan.BaseObj;

public class CustomTouchListener implements View.OnTouchListener {

	BaseObj baseObj = null;
	int lastX, lastY; // 记录移动的最后的位置
	private boolean isclick;
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Clamping bounds in raw pixels; bodyHeight comes from the constructor's height argument.
	 */
	int screenWidth, bodyHeight;
	MovedCallback mMovedCallback;

	/**
	 * @param screenWidth  屏幕宽度
	 * @param height       屏幕高度
	 */
	public CustomTouchListener(Context context,int screenWidth, int height,
			MovedCallback movedCallback) {
		baseObj = new BaseObj(context);
		this.screenWidth = screenWidth;
		this.bodyHeight = height;
		mMovedCallback = movedCallback;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		int ea = event.getAction();
		switch (ea) {
		case MotionEvent.ACTION_DOWN: // 按下
			lastX = (int) event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
			lastY = (int) event.getRawY();
			isclick = false;
			startTime = System.currentTimeMillis();
			break;
			case MotionEvent.ACTION_MOVE:
				isclick =true;
				// The delta is measured from the previous event, not from the down point, because
				// lastX/lastY are reset after every move.
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				int l = arg0.getLeft() + dx;
				int b = arg0.getBottom() + dy;
				int r = arg0.getRight() + dx;
				int t = arg0.getTop() + dy;

				// 下面判断移动是否超出屏幕
				if (l < 0) {
					l = 0;
					r = l + arg0.getWidth();
				}
				if (t < 0) {
					t = 0;
					b = t + arg0.getHeight();
				}
				// Each edge is checked in turn and the opposite edge is rebuilt from the view
				// size. With screenWidth 1080 and width 200, l = 900 gives r = 1100, so r becomes
				// 1080 and l becomes 880.
				if (r > screenWidth) {
					r = screenWidth;
					l = r - arg0.getWidth();
				}
				if (b > bodyHeight) {
					b = bodyHeight;
					t = b - arg0.getHeight();
				}

				arg0.layout(l, t, r, b);
				// 记录移动后的初始值
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();

				int lastTop = arg0.getTop();
				int lastLeft = arg0.getLeft();
				baseObj.appContext.setInt("lasty", lastTop);
				baseObj.appContext.setInt("lastx", lastLeft);
				if(mMovedCallback!=null){
					mMovedCallback.onMoned(lastLeft, lastTop);
				}
				break;

		case MotionEvent.ACTION_UP:
			endTime = System.currentTimeMillis();
			// A press of 80 ms returns false, so the view's own click handling still runs. A press
			// of 150 ms returns true and consumes the up event. Moves always return true.
			if (endTime - startTime > 100) {
				isclick = true;
			} else {
				isclick = false;
			}
			break;
		default:
			break;
		}
		return isclick;
	}

	public interface MovedCallback{
		void onMoned(int x , int y);
	}
}
