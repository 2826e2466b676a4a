/*
 * Lets the user pick one of six run plan types and passes the choice to the plan duration step.
 * The choice is held in three fields (index, numeric type code and label) that every path updates
 * together. initData seeds them from the previous screen's extras, and initView labels the buttons
 * and wires their click listeners. A click moves the tick image and repaints the buttons. Window
 * focus places the tick on the stored choice, and the bottom button sends all three values onward
 * under the same keys used for saved state.
 */
package com.hp.run.activity.activity.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.engine.activities.EnginePlanType;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.NavigationView;

/**
 * The index must stay within 0 to 5, since onWindowFocusChanged uses it directly as an index into
 * the button array.
 */
public class ActivitySelectPlanType extends AppBaseActivity {

	/**
	 * 接受前一个页面传来的参数
	 */
	protected Bundle mBundlePrevious;

	/**
	 * 导航栏
	 */
	protected NavigationView mNavigation;

	/**
	 * 选择完成按钮
	 */
	protected BottomButton mBottomButton;

	/**
	 * 将要被选择的跑步类型
	 */
	protected String[] mRunType;

	/**
	 * 将要被选择的跑步类型按钮
	 */
	protected Button[] mRunTypeButtons;

	/**
	 * 将要被选择的跑步类型代码
	 */
	protected String[] mRunTypeCode;

	/**
	 * 选中标签图片
	 */
	protected ImageView mImageTicker;

	/**
	 * 当前所选计划类型代码
	 */
	protected int mPlanTypeCode = 21;

	/**
	 * 当前所选计划索引
	 */
	protected int mPlanTypeIndex = 0;

	/**
	 * 当前所选计划类型
	 */
	protected String mPlanType;

	/**
	 * Supplies the button labels through getRunType, and is read once in initData before setButton
	 * uses mRunType.
	 */
	protected EnginePlanType mEngine;

	/**
	 * activity back
	 */
	protected ImageView mImageBack;

	@Override
	protected void initData(Bundle savedInstanceState) {
		try {
			// Default label that goes with the default index 0 and code 21 when no extras arrive.
			mPlanType = this.getResources().getString(R.string.update_run_info_quickly);

			mEngine = new EnginePlanType();
			mRunType = mEngine.getRunType(this);

			//取得入口Activity传过来的参数
			Intent intent = this.getIntent();
			if (intent != null) {
				mBundlePrevious = intent.getExtras();
			}

			//取得传递过来的计划类型代码
			if (mBundlePrevious != null) {
				// Bundle.getInt gives 0 for a missing key and getString gives null, so any
				// non-null extras replace the defaults even when these keys are absent, leaving
				// code 0 and a null label.
				mPlanTypeIndex = mBundlePrevious.getInt("planTypeIndex");
				mPlanTypeCode = mBundlePrevious.getInt("planTypeCode");
				mPlanType = mBundlePrevious.getString("planType");
			}

		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	@Override
	protected void loadData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		try {
			this.setContentView(R.layout.activity_plan_type_selection);

			//back
			mImageBack = (ImageView) findViewById(R.id.activity_plan_type_selection_back);
			mImageBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// Back returns to the run plan customization screen with no extras, so the
						// choice made here is not passed on.
						ActivityCoordinator.customizeRunPlan(ActivitySelectPlanType.this, null);
						ActivitySelectPlanType.this.finish();
						// Zero for both animation resources turns off the transition.
						ActivitySelectPlanType.this.overridePendingTransition(0, 0);

					} catch (Exception ex) {
						ExceptionHandler.onException(ex);
					}
				}
			});

			mBottomButton = (BottomButton) findViewById(R.id.activity_select_plan_bottom_button);
			if (mBottomButton != null) {
				mBottomButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The duration screen is started before this one finishes.
						onNextStep();
						ActivitySelectPlanType.this.finish();
						ActivitySelectPlanType.this.overridePendingTransition(0, 0);
					}
				});
				mBottomButton.setTitle(getResources().getString(R.string.activity_select_plan_type_button));
			}

			mImageTicker = (ImageView) findViewById(R.id.activity_plan_type_selection_ticker);
			// Only slots 0 to 5 are filled, and resetButton skips null slots.
			mRunTypeButtons = new Button[7];
			mRunTypeButtons[0] = (Button) findViewById(R.id.activity_plan_type_selection_quickly);
			mRunTypeButtons[1] = (Button) findViewById(R.id.activity_plan_type_selection_marathon);
			mRunTypeButtons[2] = (Button) findViewById(R.id.activity_plan_type_selection_half_marathon);
			mRunTypeButtons[3] = (Button) findViewById(R.id.activity_plan_type_selection_10km);
			mRunTypeButtons[4] = (Button) findViewById(R.id.activity_plan_type_selection_5km);
			mRunTypeButtons[5] = (Button) findViewById(R.id.activity_plan_type_selection_3km);

			// setButton must run first so each button has a label and listener. resetButton then
			// paints all of them unselected, and the selected one is highlighted later in
			// onWindowFocusChanged.
			setButton();
			resetButton();


		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /*
	* 保存当前所选计划，供 onRestoreInstanceState 恢复
	*/
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Same three keys that initData reads and onNextStep sends.
		outState.putInt("planTypeCode", mPlanTypeCode);
		outState.putString("planType", mPlanType);
		outState.putInt("planTypeIndex", mPlanTypeIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			// Each key is checked on its own, so a missing key keeps the value already held.
			if (savedInstanceState.containsKey("planTypeCode")) {
				mPlanTypeCode = savedInstanceState.getInt("planTypeCode");
			}
			if (savedInstanceState.containsKey("planType")) {
				mPlanType = savedInstanceState.getString("planType");
			}
			if (savedInstanceState.containsKey("planTypeIndex")) {
				mPlanTypeIndex = savedInstanceState.getInt("planTypeIndex");
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * 点击物理返回键 的响应动作
	 */
	@Override
	public void onBackPressed() {
		try {
			// Same exit path as the on-screen back image.
			ActivityCoordinator.customizeRunPlan(this, null);
			this.finish();
			this.overridePendingTransition(0, 0);
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// Before the window has focus, layout may not be done, so the button's getTop and
		// getHeight can still be 0 and setTicker would misplace the tick.
		if (hasFocus)            //窗口得到焦点后再设置标签，
		{
			// An index outside 0 to 5 from extras or saved state would throw here, because this
			// method has no try block.
			setTicker(mRunTypeButtons[mPlanTypeIndex]);
			mRunTypeButtons[mPlanTypeIndex].setBackgroundColor(getResources().getColor(R.color.common_white));
			mRunTypeButtons[mPlanTypeIndex].setTextColor(getResources().getColor(R.color.common_black));
		}
	}

	protected void setButton()            //设置将被选择的跑步类型按钮组，并添加onclick
	{
		try {
			if (mRunTypeButtons == null || mRunTypeButtons.length <= 0) {
				return;
			}

			if (mRunType == null || mRunType.length <= 0) {
				return;
			}

			// Stops at the shorter of the two arrays, so extra labels or extra buttons are left
			// untouched.
			for (int i = 0; i < mRunTypeButtons.length && i < mRunType.length; i++) {
				mRunTypeButtons[i].setText(mRunType[i]);
				// Each button gets its own listener, but each listener decides by the clicked
				// view's id, not by i.
				selectRunTypeButtons(i);
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	public void selectRunTypeButtons(int i) {
		try {
			View.OnClickListener typeSelectedListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tick moves first, using the clicked view's current position.
					setTicker(v);
					// Id to state table: index 0 gets code 21, 1 gets 20, 2 gets 19, 3 gets 10, 4
					// gets 5 and 5 gets 3. The label comes from the string resource for that
					// button.
					switch (v.getId()) {
						case R.id.activity_plan_type_selection_quickly:
							mPlanTypeIndex = 0;
							mPlanTypeCode = 21;
							mPlanType = getResources().getString(R.string.update_run_info_quickly);

							// Repaints every button as unselected (shape background, white text),
							// so only the clicked one ends up white with black text.
							resetButton();
							mRunTypeButtons[0].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[0].setTextColor(getResources().getColor(R.color.common_black));
							break;
						case R.id.activity_plan_type_selection_marathon:
							mPlanTypeIndex = 1;
							mPlanTypeCode = 20;
							mPlanType = getResources().getString(R.string.update_run_info_all_marathon);

							resetButton();
							mRunTypeButtons[1].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[1].setTextColor(getResources().getColor(R.color.common_black));
							break;
						case R.id.activity_plan_type_selection_half_marathon:
							mPlanTypeIndex = 2;
							mPlanTypeCode = 19;
							mPlanType = getResources().getString(R.string.update_run_info_half_marathon);

							resetButton();
							mRunTypeButtons[2].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[2].setTextColor(getResources().getColor(R.color.common_black));
							break;
						case R.id.activity_plan_type_selection_10km:
							mPlanTypeIndex = 3;
							mPlanTypeCode = 10;
							mPlanType = getResources().getString(R.string.update_run_info_ten_km);

							resetButton();
							mRunTypeButtons[3].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[3].setTextColor(getResources().getColor(R.color.common_black));
							break;
						case R.id.activity_plan_type_selection_5km:
							mPlanTypeIndex = 4;
							mPlanTypeCode = 5;
							mPlanType = getResources().getString(R.string.update_run_info_five_km);

							resetButton();
							mRunTypeButtons[4].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[4].setTextColor(getResources().getColor(R.color.common_black));
							break;
						case R.id.activity_plan_type_selection_3km:
							mPlanTypeIndex = 5;
							mPlanTypeCode = 3;
							mPlanType = getResources().getString(R.string.update_run_info_third_km);

							resetButton();
							mRunTypeButtons[5].setBackgroundColor(getResources().getColor(R.color.common_white));
							mRunTypeButtons[5].setTextColor(getResources().getColor(R.color.common_black));

							break;
					}

				}
			};
			mRunTypeButtons[i].setOnClickListener(typeSelectedListener);
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * Unselected look for all buttons; null slots, such as index 6, are skipped.
	 */
	public void resetButton() {
		try {
			if (mRunTypeButtons == null) {
				return;
			}
			for (int i = 0; i < mRunTypeButtons.length; i++) {
				if (mRunTypeButtons[i] != null) {
					mRunTypeButtons[i].setBackground(getResources().getDrawable(R.drawable.plan_type_selection_buttom_shape));
					mRunTypeButtons[i].setTextColor(getResources().getColor(R.color.common_white));
				}
			}
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	protected void setTicker(View v)        //标签设置
	{
		try {
			if (mImageTicker == null) {
				return;
			}

			if (v == null) {
				return;
			}

			//算出被选中按钮中点的y坐标
			int Y = v.getTop() + v.getHeight() / 2;

			//将标签放到该按钮左侧，与按钮中点对齐
			int X = Y - mImageTicker.getHeight() / 2;

			// Copies the tick's current params, so its left margin and height carry over.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(mImageTicker.getLayoutParams());
			// Top margin puts the tick's centre on the button's centre. A button with top 200 and
			// height 100 gives Y 250, and a 40-pixel tick then gets top margin 230 and bottom
			// margin 230 plus its layout height. The right margin is fixed at 36.
			lp.setMargins(lp.leftMargin, X, 36, X + lp.height);

			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(lp);
			// LEFT_OF places the tick beside the chosen button, found by its id in the enclosing
			// RelativeLayout.
			lp2.addRule(RelativeLayout.LEFT_OF, v.getId());

			mImageTicker.setLayoutParams(lp2);
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}

	/**
	 * Packs the current choice and opens the duration screen. The caller finishes this activity
	 * afterwards.
	 */
	protected void onNextStep() {
		try {
			//设置进入下一个activity的参数
			Bundle bundle = new Bundle();
			// Uses the same keys that initData reads and onSaveInstanceState writes, so the values
			// keep their meaning wherever this bundle is handed back.
			bundle.putInt("planTypeCode", this.mPlanTypeCode);
			bundle.putString("planType", this.mPlanType);
			bundle.putInt("planTypeIndex", this.mPlanTypeIndex);
			
			ActivityCoordinator.selectPlanDuration(this, bundle);
		} catch (Exception ex) {
			ExceptionHandler.onException(ex);
		}
	}


}
