/*
 * A compound view that inflates the plan-stage layout into itself and keeps references to its
 * stage name, week index, week count and time-unit text views and its class button, with setters
 * that fill them. A click on the class button goes through onClassButtonClick to whatever delegate
 * getDelegate returns. If the context is null or inflation fails, those fields stay null. Each
 * setter checks its view before use and sends exceptions to ExceptionHandler instead of throwing,
 * so the setters then simply do nothing.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.ViewPlanStageDelegate;
import com.hp.run.activity.util.StringUtil;

/** 计划的阶段视图. */
public class ViewPlanStage<T extends ViewPlanStageDelegate> extends BaseView<T> {


    /** 阶段名称文本视图. */
    protected TextView  mTextviewName;
    /** 阶段周索引文本视图. */
    protected TextView  mTextviewIndex;
    /** 阶段周总数文本视图. */
    protected TextView  mTextviewCount;
    /** 阶段时间单位文本视图. */
    protected TextView  mTextviewUnit;
    /** 类型按钮. */
    protected ViewClassButton mViewClass;


    //region - 构造方法 -

    /**
     * 无样式构造器.
     *
     * @param context Context上下文.
     */
    public ViewPlanStage(Context context) {
        // Passes a null AttributeSet so that both constructors build the view through the
        // two-argument form.
        this(context, null);

    } /* ENDF - 构造器/1.0 */

    /**
     * 带样式构造器.
     *
     * @param context Context上下文.
     * @param attrs   资源属性.
     */
    public ViewPlanStage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, so this view already exists as the parent the children are inflated
        // into. A subclass override of initView is also invoked from here.
        this.initView(context);

    } /* ENDF - 构造器/2.0 */

    //endregion - 构造方法 -


    //region - 初始化控件视图 -

    /**
     * 初始化控件视图.
     *
     * @param _context Context上下文.
     */
    protected void initView(Context _context) {
        if(_context == null) {
            return;
        }

        // The do/while(false) block never loops; it only gives break a way to leave early.
        do {
            try {
                LayoutInflater _layoutInflator = LayoutInflater.from( _context );
                if(_layoutInflator == null) {
                    break;
                }

                // attachToRoot is true, so the layout's children are added to this view and the
                // findViewById lookups below search them.
                _layoutInflator.inflate(R.layout.view_plan_stage, this, true);

                mTextviewName   = (TextView) this.findViewById(R.id.view_plan_stage_name);
                mTextviewIndex  = (TextView) this.findViewById(R.id.view_plan_stage_week_index);
                mTextviewCount  = (TextView) this.findViewById(R.id.view_plan_stage_week_count);
                mTextviewUnit   = (TextView) this.findViewById(R.id.view_plan_stage_time_unit);
                mViewClass      = (ViewClassButton)this.findViewById(R.id.view_plan_stage_class_button);

                /// 对类型按钮进行单击事件的绑定.
                if(mViewClass != null) {
                    // The listener calls the overridable onClassButtonClick rather than the
                    // delegate itself, so a subclass can change what a click does.
                    mViewClass.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClassButtonClick();
                        }
                    }); /* ENDF - setOnClickListener */
                } /* ENDF - 类型按钮的单击事件 */

            } catch(Exception _e) {
                ExceptionHandler.onException(_e);
                // Any field not yet assigned stays null; the setters handle that.
                break;
            }

        } while(false);

    } /* ENDF - initView */

    //endregion - 初始化控件视图 -


    //region - 按钮单击事件的处理 -

    /**
     * 类型按钮单击事件.
     */
    protected void onClassButtonClick() {
        /// 对类型按钮的单击事件进行回调.
        ViewPlanStageDelegate _delegate = this.getDelegate();
        // With no delegate attached, the click is dropped.
        if(_delegate == null) {
            return;
        }

        _delegate.onClassButtonClick();

    } /* ENDF - onClassButtonClick */

    //endregion - 按钮单击事件的处理 -


    //region - 设置显示状态 -

    /**
     * 设置计划阶段名称.
     *
     * @param _name 计划阶段名称.
     */
    public void setName(String _name) {
        try {
            // A null or empty name is ignored, so the name already shown stays instead of being
            // cleared.
            if(StringUtil.isEmpty(_name)) {
                return;
            }

            /// 设置计划阶段名称.
            if(mTextviewName != null) {
                mTextviewName.setText( _name );
            }

        } catch(Exception _e) {
            ExceptionHandler.onException(_e);
        }

    } /* ENDF - setName */

    /**
     * 设置计划阶段周索引.
     *
     * @param _index 计划阶段周索引.
     */
    public void setWeekIndex(int _index) {
        try {
            /// 设置计划阶段周索引.
            if(mTextviewIndex != null) {
                // The int is shown as decimal text, e.g. 3 becomes "3"; there is no range check,
                // so a negative value is shown as it is.
                mTextviewIndex.setText( String.valueOf(_index) );
            }

        } catch(Exception _e) {
            ExceptionHandler.onException(_e);
        }

    } /* ENDF - setWeekIndex */

    /**
     * 设置计划阶段周总数.
     *
     * @param _count 计划阶段周总数.
     */
    public void setWeekCount(int _count) {
        try {
            /// 设置计划阶段周总数.
            if(mTextviewCount != null) {
                mTextviewCount.setText( String.valueOf(_count) );
            }

        } catch(Exception _e) {
            ExceptionHandler.onException(_e);
        }

    } /* ENDF - setWeekCount */

    /**
     * 设置计划总长度单位.
     *
     * @param _unit 计划总长度单位.
     */
    public void setUnit(String _unit) {
        try {
            // Same rule as setName: an empty unit leaves the old text unchanged.
            if(StringUtil.isEmpty(_unit)) {
                return;
            }

            /// 设置计划总长度单位.
            if(mTextviewUnit != null) {
                mTextviewUnit.setText( _unit );
            }

        } catch(Exception _e) {
            ExceptionHandler.onException(_e);
        }

    } /* ENDF - setUnit */

    //endregion - 设置显示状态 -

}
