/*
 * A GridView that keeps its own selected adapter position and reports selection changes to an
 * OnKeyItemSelectedListener, both when a touch is released and when setSelection is called.
 * onTouchEvent takes the down event, and on the up event finds the child under the raw screen
 * point. It then sends a deselect for the old item and a select for the new one, updates the
 * positions and calls the stored click listener. The GestureDetector.OnGestureListener methods all
 * return false or do nothing.
 */
package com.de.aligame.core.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class KeyGridView extends GridView implements GestureDetector.OnGestureListener {


	/**
	 * An adapter position, not a child index. It stays INVALID_POSITION until a tap or
	 * setSelection sets it.
	 */
	protected int selectedPosition = AdapterView.INVALID_POSITION;
	/**
	 * The position held before the last change. setSelection compares the two to skip repeat
	 * notifications.
	 */
	protected int previousPosition = AdapterView.INVALID_POSITION;
	/**
	 * Kept here because onTouchEvent calls it directly rather than relying on the GridView's own
	 * click handling.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = null;
	protected OnKeyItemSelectedListener itemSelectedListener = null;

	
	public KeyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Compares each child's global visible rect, in screen coordinates, with the raw touch point,
	 * and returns a child index. If no child contains the point it returns 0, so such a tap
	 * selects the first visible child.
	 */
	private int findChildPosition(float x, float y) {
		int p = 0;
		int c = getChildCount();
		for (int i = 0; i < c; i++) {
			View v = getChildAt(i);
			Rect r = new Rect();
			v.getGlobalVisibleRect(r);
			if (r.contains((int)x, (int)y)) {
				p = i;
				break;
			}
		}
		return p;
		
	}
	
	private void dispatchItemSelected(View itemView, int pos, boolean select) {
		if (itemSelectedListener != null) {
			itemSelectedListener.onItemSelected(itemView, pos, select, this);
		}
	}

	/**
	 * Converts the adapter position to a child index by subtracting the first visible position.
	 * For example, first visible 8 and selected 10 give child 2. It returns null when there are no
	 * children or the position is off screen, which includes INVALID_POSITION.
	 */
	@Override
	public View getSelectedView() {
		final int c = getChildCount();
		if (c <= 0) {
			return null;
		}
		final int p = selectedPosition;
		if (p < getFirstVisiblePosition() || p > getLastVisiblePosition()) {
			Log.w("FocusedKeyGridView", "getSelectedView mCurrentPosition = " + selectedPosition
					+ ", getFirstVisiblePosition() = " + getFirstVisiblePosition() + ", getLastVisiblePosition() = "
					+ getLastVisiblePosition());
			return null;
		}
		return getChildAt(p - getFirstVisiblePosition());
	}
	

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	@SuppressLint("NewApi")
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return super.onGenericMotionEvent(event);
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			Log.d("FocusedKeyGridView", "================onTouchEvent DOWN==========" + event.getRawX() + "," + event.getRawY());
			// Returning true on DOWN makes the framework deliver the following UP to this view.
			return true;

		case MotionEvent.ACTION_UP:
			Log.d("FocusedKeyGridView", "================onTouchEvent UP=========");
			// Select the new item, swap background here
			int pos = findChildPosition(event.getRawX(),event.getRawY());
			View selectedView = getChildAt(pos);
			pos += getFirstVisiblePosition();
			// pos and selectedPosition are adapter positions here. Listeners that are not set are
			// skipped.
			View oldView= getSelectedView();
			Log.d("FocusedKeyGridView", "================onTouchEvent====selectedView="+selectedView+",position="+pos);
			dispatchItemSelected(oldView, selectedPosition, false);
			dispatchItemSelected(selectedView, pos, true);
			previousPosition = selectedPosition;
			selectedPosition = pos;
			if (itemClickListener != null) {
				itemClickListener.onItemClick(this, selectedView, pos, 0);
			}
			Log.d("FocusedKeyGridView", "================onTouchEvent=======MotionEvent.ACTION_UP=========");
			break;

		default:
			break;
		}
		// All paths except DOWN return false, including UP after the listeners have run.
		return false;
	}

	@Override
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener l) {
		this.itemClickListener = l;
		// Also passes the listener to GridView, so both the stored copy and the platform's own
		// click handling hold the same listener.
		super.setOnItemClickListener(l);
	}
	
	/**
	 * The parameter is OnKeyItemSelectedListener, so this is an overload and not AdapterView's
	 * setOnItemSelectedListener.
	 */
	public void setOnItemSelectedListener(OnKeyItemSelectedListener l) {
		this.itemSelectedListener = l;
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
		// Taken before selectedPosition is updated, so it resolves the old position against the
		// scroll state after super.setSelection.
		View oldView = getSelectedView();
		previousPosition = selectedPosition;
		selectedPosition = position;
		// Listeners are told only when the new position is on screen and differs from the old one.
		// The old view may be null.
		if (getSelectedView() != null) {
			if (selectedPosition == previousPosition) {
				return;
			}
			dispatchItemSelected(oldView, previousPosition, false);
			dispatchItemSelected(getSelectedView(), selectedPosition, true);
		}
	}
	
	public interface OnKeyItemSelectedListener {
		public void onItemSelected(View v, int pos, boolean select, ViewGroup parent);
	} 
}
