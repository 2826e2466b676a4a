/*
 * Lets the user reorder the daily items of a training plan by long-press drag and submit the new
 * order. initData builds an EngineAdjustPlan from the launching intent's extras, and both loadData
 * and the long-press listener read its data, so it must run first. initView wires the navigation
 * bar, the submit button and the drag trigger. loadData either shows a "nothing to adjust" message
 * or binds the week list and the reorderable RecyclerView, both backed by the engine. The engine
 * answers a submit through the delegate callbacks at the bottom, which toast, set a result or
 * close the screen.
 */
package com.hp.run.activity.activity.pages;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.adapter.AdjustPlanDateAdapter;
import com.hp.run.activity.adapter.ReOrderRecycleAdapter;
import com.hp.run.activity.engine.activities.EngineAdjustPlan;
import com.hp.run.activity.engine.delegate.EngineAdjustPlanDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.delegate.MyItemTouchCallback;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.delegate.OnRecyclerItemClickListener;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.NavigationView;

public class ActivityAdjustPlan extends AppBaseActivity implements NaviViewDelegate, EngineAdjustPlanDelegate{
    private NavigationView mNavigationView;
    private BottomButton mBottomButton;
    private ListView mShowWeekListView;
    private RecyclerView mRecyclerView;

    private LinearLayout mLinearLayoutShow;
    private TextView mTextViewTop;

    private AdjustPlanDateAdapter mAdjustPlanDateAdapter;
    private ReOrderRecycleAdapter mReOrderRecycleAdapter;

    private EngineAdjustPlan mEngine;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void initData(Bundle savedInstanceState) {

        mEngine = new EngineAdjustPlan(this, this);

        Bundle bundle = this.getIntent().getExtras();
        mEngine.PlanDetailFromBundle(bundle);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adjust_plan);

        mNavigationView = (NavigationView)findViewById(R.id.activity_adjust_plan_navigationView);
        if(mNavigationView != null)
        {
            mNavigationView.setRightControllerVisible(false);
            mNavigationView.setTitle(getResources().getString(R.string.activity_adjust_plan_title));
            mNavigationView.setDelegate(this);
        }

        mBottomButton = (BottomButton) findViewById(R.id.activity_adjust_plan_bottom_button);
        mBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNewPlan();
            }
        });

        mShowWeekListView = (ListView)findViewById(R.id.activity_adjust_plan_left);
        mRecyclerView = (RecyclerView)findViewById(R.id.activity_adjust_plan_right);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // The row whose position equals the title list size (position 7 when there are
                // seven titles) sits past the last title and never starts a drag.
                if (vh.getLayoutPosition() == mEngine.getmFinalDailyListTitleBean().size()) {
                    return;
                }
                // Uses the helper created in loadData, so drags only work once the adapters have
                // been bound.
                mItemTouchHelper.startDrag(vh);
            }
        });

        mLinearLayoutShow = (LinearLayout)findViewById(R.id.activity_adjust_plan_linear_layout);
        mTextViewTop = (TextView)findViewById(R.id.activity_adjust_plan_text_view);

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

        // Without an engine there is nothing to show, so the views stay as inflated.
        if(mEngine == null)
        {
            return;
        }

        // A null title list means there is no plan to adjust: the message replaces the content,
        // which is hidden, and no adapters or touch helper are created.
        if(mEngine.getmFinalDailyListTitleBean() == null)
        {
            mTextViewTop.setText(getResources().getString(R.string.activity_adjust_plan_no_text_view));

            mLinearLayoutShow.setVisibility(View.GONE);

            return;
        }

        // Both the left week list and the right reorderable list read from the same engine, so a
        // reorder in one is seen by the other's data source.
        mAdjustPlanDateAdapter = new AdjustPlanDateAdapter(this, mEngine);
        mShowWeekListView.setAdapter(mAdjustPlanDateAdapter);

        mReOrderRecycleAdapter = new ReOrderRecycleAdapter(R.layout.cell_adjust_plan_title, mEngine, mEngine);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mReOrderRecycleAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Drags started by the long-press listener are handled by this callback, which wraps the
        // reorder adapter; attaching it to the RecyclerView is what enables them.
        mItemTouchHelper =new ItemTouchHelper(new MyItemTouchCallback(mReOrderRecycleAdapter));
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    }

    /**
     * With no engine the screen simply closes; otherwise the engine submits and reports back
     * through onReOrderSuccess, onReOrderFailure or onDontNeedAdjustPlan. Exceptions are passed to
     * ExceptionHandler and the screen stays open.
     */
    public void submitNewPlan() {

        try {
            if (mEngine == null) {
                finish();
            } else {
                mEngine.submitNewPlan();
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    /******************************Base Navigation View Delegate******************************/
    @Override
    public void onLeftItemClick() {
        finish();
    }

    @Override
    public void onRightItemClick() {

    }

    @Override
    public void onMiddleItemClick() {

    }

    /******************************Engine Delegate******************************/
    @Override
    public void onReOrderSuccess() {
        // On success the screen toasts, hands result code 20006 back to its caller and closes.
        Toast.makeText(this,  getResources().getString(R.string.activity_adjust_plan_reorder_success_toast), Toast.LENGTH_LONG).show();
        setResult(20006);
        finish();
    }

    @Override
    public void onReOrderFailure() {
        // On failure only a toast is shown and the screen stays open, so the order can be
        // submitted again.
        Toast.makeText(this,  getResources().getString(R.string.activity_adjust_plan_reorder_failure_toast), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDontNeedAdjustPlan() {
        // Closes with no toast and no result set, leaving the caller's default result.
        finish();
    }
}
