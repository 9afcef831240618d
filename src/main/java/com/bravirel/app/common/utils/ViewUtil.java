/*
 * Static view helpers. Three overloads stretch a GridView or ListView to the full height of its
 * adapter's items: each measures item views unconstrained and writes the sum into the view's
 * layout params. The remaining helpers resize the non-digit characters of a string, hide the soft
 * keyboard and add a fragment to a container.
 */
package com.bravirel.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ViewUtil {
	
	/**
	 * Measures one item per row, the first ceil(count / columns) items, and sums their heights;
	 * e.g. 7 items in 3 columns gives ceil(2.33) = 3, so items 0, 1 and 2 are measured. Because
	 * columns is a float the division is not truncated, whereas integer division would give 2
	 * rows. Vertical spacing between rows is not added.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView,float columns) {  
		// 获取listview的adapter  
		ListAdapter listAdapter = listView.getAdapter();  
		if (listAdapter == null) {  
			return;  
		}  
		if(listAdapter.getCount()<=0)
			return;
		int totalHeight = 0;  
		// 计算所有children的高度  
		for (int i = 0; i < Math.ceil(listAdapter.getCount() / columns); i++) {
			View listItem = listAdapter.getView(i, null, listView);  
			// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so each item reports its
			// natural height rather than one bounded by the grid.
			listItem.measure(0, 0);  
			totalHeight += listItem.getMeasuredHeight();  
		} 
		// params.height最后得到整个ListView完整显示需要的高度  
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// 设置listview的高度  
		listView.setLayoutParams(params); } 
	
	/**
	 * Like the one-argument overload, but adds the measured height of v when it is non-null. A
	 * failure while measuring an item is printed and skipped, and that item still adds whatever
	 * getMeasuredHeight() returns.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,View v) {  
	    // 获取listview的adapter  
	    ListAdapter listAdapter = listView.getAdapter();  
	    if (listAdapter == null) { 
	    	return;
	    }  
	    int totalHeight = 0;  
	    // 计算所有children的高度  
	    for (int i = 0; i < Math.ceil(listAdapter.getCount()); i++) {
	    	View listItem = listAdapter.getView(i, null, listView);  
	    	try{
	    		listItem.measure(0, 0);  
	    	}catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
	    	totalHeight += listItem.getMeasuredHeight();  
	    } 
	    if(v!=null){
	    	v.measure(0, 0);
	    	totalHeight += v.getMeasuredHeight();
	    }
	    // listView.getDividerHeight()获取子项间分隔符占用的高度  
	    // params.height最后得到整个ListView完整显示需要的高度  
	    ViewGroup.LayoutParams params = listView.getLayoutParams(); 
	    // Dividers sit only between adapter items, so n items add n - 1 divider heights and v adds
	    // none; e.g. 4 items of 100px, v of 50px and 2px dividers give 450 + 6 = 456.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
	    // 设置listview的高度  
	    listView.setLayoutParams(params); } 
	
	public static void setListViewHeightBasedOnChildren(ListView listView) {  
	    // 获取listview的adapter  
	    ListAdapter listAdapter = listView.getAdapter();  
	    if (listAdapter == null) { 
	    	return;
	    }  
	    int totalHeight = 0;  
	    // 计算所有children的高度  
	    for (int i = 0; i < Math.ceil(listAdapter.getCount()); i++) {
	    	View listItem = listAdapter.getView(i, null, listView);  
	    	listItem.measure(0, 0);  
	    	totalHeight += listItem.getMeasuredHeight();  
	    } 
	    // listView.getDividerHeight()获取子项间分隔符占用的高度  
	    // params.height最后得到整个ListView完整显示需要的高度  
	    ViewGroup.LayoutParams params = listView.getLayoutParams(); 
	    // max(0, …) keeps an empty adapter at zero dividers, so the height becomes 0 rather than
	    // negative; 4 items of 100px with 2px dividers give 406.
	    params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));  
	    // 设置listview的高度  
	    listView.setLayoutParams(params); } 
	
	/**
	 * Every non-digit character, such as a currency sign or a decimal point, gets an absolute size
	 * of textSize dip converted to pixels, and digits keep the TextView's own size; e.g. "¥12.5"
	 * resizes '¥' and '.'. A null or empty string leaves the view's text unchanged.
	 */
	public static void setSpanText(String money,TextView view,int textSize) {
		if (!TextUtils.isEmpty(money)) {
			SpannableString s = new SpannableString(money);
			Pattern numberPattern = Pattern.compile("[^0-9]");// 非数字字符
			Matcher m = numberPattern.matcher(money);
			while (m.find()) {
				int start= m.start();
				int end=m.end();
				if(start<money.length()&&end<=money.length()){
					s.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(textSize)),
							start, end,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}

			view.setText(s);
		}
	
	}
	
	public static void hiddenKey(Activity activity){
		try
		{
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Any exception is swallowed, including the NullPointerException thrown when no view in
		// the activity has focus, so the call is a no-op in that case.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e) {
		}
		}
	
	
	/**
	 *   Add a fragment to the given activity
	 */
	public static void addFragmentToActivity(@NonNull FragmentManager fm, @NonNull Fragment fragment, int contentId){
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(contentId , fragment);
		// commit() schedules the transaction for a later pass on the main thread rather than
		// running it immediately, and it throws IllegalStateException if called after the activity
		// has saved its state.
		transaction.commit();
	}
}
