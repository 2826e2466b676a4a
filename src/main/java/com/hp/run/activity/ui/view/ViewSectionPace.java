/*
 * A compound layout that inflates view_section_pace and exposes a pace TextView and a
 * SectionListView for callers to fill. setSectionPace and setSettingPace both write the same
 * TextView, so whichever runs last decides what is shown. Exceptions are passed to
 * ExceptionHandler instead of propagating.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.SectionPaceAdapter;
import com.hp.run.activity.dao.model.SubsectionStrModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewSectionPace extends LinearLayout {
	/** 底层view 用于获取非自定义控件 */
	protected View mView;
	/** 不同跑步阶段显示的listview */
	protected SectionListView mSectionPaceListView;
	/** 设置的跑步配速 */
	protected TextView mTextViewPace;

	public ViewSectionPace(Context context) {
		this(context, null);
	}

	public ViewSectionPace(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context _context) {
		try {
			// Inflating with attach set to true returns this layout itself, so the lookups below
			// search its new children.
			mView = LayoutInflater.from(_context).inflate(R.layout.view_section_pace, this, true);
			mTextViewPace = (TextView) mView.findViewById(R.id.view_section_pace_setting_pace);
			mSectionPaceListView = (SectionListView) mView
					.findViewById(R.id.view_section_pace_listview);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}

	/**
	 * 设置平均配速
	 * 
	 * @param _s
	 */
	public void setSectionPace(String _s) {
		try {
			// Null or empty input leaves the current text in place.
			if (StringUtil.isEmpty(_s)) {
				return;
			}
			if (mTextViewPace != null) {
				mTextViewPace.setText(_s);
			}
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

	}

	/**
	 * 设置适配器
	 * 
	 * @param _sectionPaceAdapter
	 */
	public void setAdapter(SectionPaceAdapter<SubsectionStrModel> _sectionPaceAdapter) {
		try {
			// There is no null check here. If the list view lookup failed, the resulting exception
			// is caught and reported.
			mSectionPaceListView.setAdapter(_sectionPaceAdapter);
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}

	}

	/**
	 * 设置设置的配速
	 * 
	 * @param _pace
	 */
	public void setSettingPace(String _pace) {
		try {
			StringBuilder _stringBuilder = new StringBuilder();
			// Null leaves the text unchanged. An empty string still writes the resource prefix on
			// its own.
			if (_pace == null) {
				return;
			}
			// Unlike setSectionPace, this prefixes the resource string before the pace value.
			_stringBuilder.append(getResources().getString(R.string.view_section_setting_pace));// 设置的跑步配速
			_stringBuilder.append(_pace);
			mTextViewPace.setText(_stringBuilder.toString());
		} catch (Exception _e) {
			ExceptionHandler.onException(_e);
		}
	}
}
