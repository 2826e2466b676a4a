/*
 * A page that shows one plan group: a title at the top, a list of that group's type entries and a
 * scrollable description below. The caller passes the whole PlanTypeModel plus a group index to
 * setTopTextView, setmTopTextViewStyle and setListView, and each of them reads
 * getListPlanGroup().get(_position). Tapping a row marks it chosen in the adapter, shows its
 * description at the bottom and hands that row's TypeInfoList to the OnGetItemClick callback taken
 * from the context.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.adapter.PlanTypeItemApdater;
import com.hp.run.activity.dao.model.PlanTypeModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewPlanTypeViewPager extends LinearLayout {
    protected Context                 mContext;
    protected ListView                mTypeListView;
    protected PlanTypeItemApdater     mPlanTypeItemAdapter;
    protected TextView                mTopTextView;
    protected TextView                mBottomTextView;
    protected OnGetItemClick          mOnGetItemClick;

    public ViewPlanTypeViewPager(Context context) {
        this(context, null);
        mContext = context;
        // The context must implement OnGetItemClick, or this cast throws ClassCastException. The
        // context is also kept for loading drawables and building the adapter.
        mOnGetItemClick = (OnGetItemClick) context;
    }

    public ViewPlanTypeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            return;
        }
        LayoutInflater _layoutInflator = LayoutInflater.from(context);
        if (_layoutInflator == null) {
            return;
        }

        _layoutInflator.inflate(R.layout.cell_view_pager_item, this, true);
        mTopTextView = (TextView) this.findViewById(R.id.cell_view_pager_item_top_text_view);
        mBottomTextView = (TextView) this.findViewById(R.id.cell_view_pager_item_bottom_text_view);
        // Lets a long description scroll inside the text view rather than being cut off.
        mBottomTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTypeListView = (ListView) this.findViewById(R.id.cell_view_pager_item_list_view);

    } /* ENDF - 构造器/2.0 */

    //region - 根据传入的数据动态设置顶部文本 -

    /**
     * 根据传入的数据动态设置顶部文本
     *
     * @param _position 列表的位置
     * @param _planTypeModel 计划类型数据
     */
    public void setTopTextView(int _position, PlanTypeModel _planTypeModel) {
        try {
            if (_planTypeModel != null && mTopTextView != null) {
                // An index outside the group list throws IndexOutOfBoundsException, which is
                // caught and reported, and the title stays unchanged.
                mTopTextView.setText(_planTypeModel.getListPlanGroup().get(_position).getPlanLevelName());
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 推荐图标显示
     *
     * @param _position       列表是哪个位置
     * @param _planTypeModel 计划类型数据
     */
    public void setmTopTextViewStyle(int _position, PlanTypeModel _planTypeModel) {
        try {
            if (mTopTextView == null) {
                return;
            }
            // The advise level counts from 1 and the page index from 0: an advise level of 2 puts
            // the recommend icon on page 1, and every other page has its left drawable cleared. A
            // null model throws here and goes to ExceptionHandler.
            if (_position == _planTypeModel.getAdviseLevel() - 1) {
                mTopTextView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.recommend), null, null, null);
            } else {
                mTopTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

//endregion - 根据传入的数据动态设置顶部文本 -

    //region - 根据传入的数据动态设置列表内容 -

    /**
     * 根据传入的数据动态设置列表内容
     *
     * @param _position      列表是哪个位置
     * @param _planTypeModel 计划类型数据
     */
    public void setListView(int _position, PlanTypeModel _planTypeModel) {
        if (_planTypeModel == null) {
            return;
        }
        try {

            // A new adapter is built on every call, so any row chosen earlier is forgotten.
            mPlanTypeItemAdapter = new PlanTypeItemApdater<>(mContext, _planTypeModel.getListPlanGroup().get(_position).getTypeInfoList());

            mTypeListView.setAdapter(mPlanTypeItemAdapter);
            // The first entry's description is shown at the start. If the type list is empty,
            // get(0) throws, the exception handler runs and no click listener is attached.
            this.setBottomTextView(StringUtil.getStringSplit(_planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(0).getDescription()));
            mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // setChoice followed by notifyDataSetChanged makes the list redraw with the
                    // new choice. Here position is the tapped row, while _position is still the
                    // page index captured from the outer call.
                    mPlanTypeItemAdapter.setChoice(position);
                    mPlanTypeItemAdapter.notifyDataSetChanged();
                    setBottomTextView(StringUtil.getStringSplit(_planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(position).getDescription()));
                    mOnGetItemClick.onGetItemClick(_planTypeModel.getListPlanGroup().get(_position).getTypeInfoList().get(position));
                }
            });
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * for listview item bottom texview
     *
     * @param _string 底部显示的文本
     */
    public void setBottomTextView(String _string) {
        try {
            if (_string != null && mBottomTextView != null) {
                mBottomTextView.setText(_string);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Implemented by the hosting context to receive the entry the user tapped.
     */
    public interface OnGetItemClick {
        public void onGetItemClick(PlanTypeModel.TypeInfoList _typeInfoList);
    }


}
