/*
 * Lets the user edit their profile: head image, nickname, gender, birthday, height, weight and
 * bound phone. The values start from the shared User record and the launching intent, and are
 * changed through bottom popups with scrolling wheels or through the camera, gallery and crop
 * screens. Saving goes through EngineMyInfo as a chain of callbacks. If a new head image was
 * chosen, it is uploaded first, then the info is posted, then the local User record is updated and
 * the run index is fetched. The chain ends by finishing the screen after a short delay, and the
 * submit button is disabled while the chain runs.
 */
package com.hp.run.activity.activity.pages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.hp.run.activity.R;
import com.hp.run.activity.activity.base.AppBaseActivity;
import com.hp.run.activity.activity.coordinator.ActivityCoordinator;
import com.hp.run.activity.dao.FileManager;
import com.hp.run.activity.dao.User;
import com.hp.run.activity.engine.activities.EngineMyInfo;
import com.hp.run.activity.engine.delegate.EngineMyInfoDelegate;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.GetServerPaoliListener;
import com.hp.run.activity.ui.delegate.NaviViewDelegate;
import com.hp.run.activity.ui.view.BottomButton;
import com.hp.run.activity.ui.view.MarkView;
import com.hp.run.activity.ui.view.NavigationView;
import com.hp.run.activity.ui.view.ViewBirthdaySelection;
import com.hp.run.activity.util.ImageUtil;
import com.hp.run.activity.util.InputUtils;
import com.hp.run.activity.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.annotation.Nullable;

/**
 * Acts as the click listener for the profile rows, the delegate of the navigation bar, and the
 * delegate that receives every EngineMyInfo result, so all async outcomes return here on the
 * instance that started them.
 */
public class ActivityMyInfo extends AppBaseActivity implements View.OnClickListener ,NaviViewDelegate,EngineMyInfoDelegate{
    protected NavigationView mNavigationView;
    protected SimpleDraweeView mImageViewHeadIcon;
    protected EditText mEditNickName;
    protected TextView mTextVeiwGender;
    protected ViewBirthdaySelection mViewBirthdaySelection;
    protected TextView mTextViewHeight;
    protected TextView mTextViewWeight;
    protected TextView mTextBindPhone;
    protected TextView mTextViewCancel;
    protected TextView mTextViewConfirm;
    protected TextView mTextViewID;
    protected MarkView mMarkViewNickName;
    protected BottomButton mBottomButton;

    /**
     * Display strings for the wheels, built once in initData. The confirm handlers index these
     * arrays with the wheel position, so each array must stay aligned with its adapter.
     */
    protected String[] mStringGender;
    protected String[] mStringYear;
    protected String[] mStringMonth;
    protected String[] mStringDay;
    protected String[] mStringHeight;
    protected String[] mStringWeight;

    /**
     * One adapter per wheel, each wrapping the string array of the same name. getAdapter returns
     * null if construction throws.
     */
    protected ArrayWheelAdapter mArrayWheelAdapterSex;
    protected ArrayWheelAdapter mArrayWheelAdapterYear;
    protected ArrayWheelAdapter mArrayWheelAdapterMonth;
    protected ArrayWheelAdapter mArrayWheelAdapterDay;
    protected ArrayWheelAdapter mArrayWheelAdapterHeight;
    protected ArrayWheelAdapter mArrayWheelAdapterWeitht;


    /**
     * Values captured by updateUserInfo when the user submits. They are reused by the later upload
     * and update callbacks, so they must not change while a save is in progress.
     */
    protected String mNickName;
    protected String mGender;
    protected String mBindPhone;
    protected String mBirthday;
    protected String mHeight;
    protected String mWeight;
    /**
     * Head key sent with the user info. It is either the stored key or a freshly built upload key,
     * and it is written back to User only after the server accepts the update.
     */
    protected String mUploadHeadKey;
    protected String mWechatName;

    /**
     * Numeric gender that EngineMyInfo.judgeGenderId derives from the gender label shown. It is
     * posted to the server and then saved to User.
     */
    protected int _genderId = 0;

    protected RelativeLayout mHeadIconR;
    protected RelativeLayout mPhoneR;
    protected RelativeLayout mNickNameR;
    protected RelativeLayout mGenderR;
    protected RelativeLayout mBirthdayR;
    protected RelativeLayout mHeightR;
    protected RelativeLayout mWeightR;

    /**
     * Default wheel positions, as indexes into the arrays built in initData. Year 39 gives 1949 +
     * 39 = 1988, month 5 gives "06", day 14 gives "15", height 70 gives 170, weight 30 gives 60,
     * and gender 0 gives the first label (male).
     */
    protected static final int WHEEL_DISPLAY_MONTH= 5;
    protected static final int WHEEL_DISPLAY_GENDER= 0;
    protected static final int WHEEL_DISPLAY_YEAR= 39;
    protected static final int WHEEL_DISPLAY_DAY= 14;
    protected static final int WHEEL_DISPLAY_HEIGHT= 70;
    protected static final int WHEEL_DISPLAY_WEIGHT= 30;

    /**
     * Number of rows each wheel shows at once.
     */
    protected static final int WHEEL_DISPLAY_COUNT_DEFAULT = 5;

    protected DraweeController mController;
    protected EngineMyInfo mEngineMyInfo;


    /**
     * File name chosen each time the head menu opens. The same name is used for the camera output,
     * the crop output, the saved bitmap and the crop fallback read, which ties those steps to one
     * file in the external cache dir.
     */
    protected String mPictureName;
    protected String mPicturePath;


    /**
     * True when the screen was opened with the "mainActivityLoad" extra. When false, the phone row
     * is shown and a bound phone is required, the back button returns to login, and a successful
     * save opens the main activity.
     */
    protected boolean mMainActivityLoad = false;

    protected PopupWindow mPopupWindowWheelLeft;
    protected View mViewWheelPopwindow;
    protected View mViewPopWindowBirthday;

    protected  PopupWindow mPopupWindowHeadImage;

    /**
     * Set once a cropped head bitmap has been saved locally. It makes updateUserInfo upload the
     * image before posting, keeps gender changes from replacing the preview, and is cleared after
     * the local file is deleted.
     */
    protected boolean isNeedUploadHeadImage = false;

    protected View.OnClickListener mMenuItemClickListener;
    protected GetServerPaoliListener mGetServerPaoliListener;
    /**
     * Builds the wheel data and reads the intent extras before initView, which relies on
     * mWechatName, mBindPhone and mMainActivityLoad set here. Any exception goes to
     * ExceptionHandler, and the fields it had not reached stay null.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            Intent _intent = this.getIntent();
            Resources _resources = getResources();
            if (_resources != null) {
                String _genderMale = _resources.getString(R.string.activity_my_info_male);
                String _genderFemale = _resources.getString(R.string.activity_my_info_female);
                mStringGender = new String[2];
                mStringGender[0] = _genderMale;
                mStringGender[1] = _genderFemale;
            }
            // The "00" pattern zero-pads months and days, so 3 becomes "03". That gives the
            // two-digit parts joined into the birthday string.
            DecimalFormat _decimalFormat = new DecimalFormat("00");
            // Inclusive range, so the years run from 1949 to 2016 in 68 entries. Heights cover 100
            // to 230 and weights 30 to 120, all without padding.
            mStringYear = this.getAdapterString(1949, 2016, null);
            mStringMonth = this.getAdapterString(1, 12, _decimalFormat);
            mStringDay = this.getAdapterString(1, 31, _decimalFormat);
            mStringHeight = this.getAdapterString(100, 230, null);
            mStringWeight = this.getAdapterString(30, 120, null);
            // Relies on mStringGender being filled above. If resources were null, the gender
            // adapter wraps a null array.
            mArrayWheelAdapterSex = this.getAdapter(this, mStringGender);
            this.setArrayWheelAdapterData(mArrayWheelAdapterSex, R.color.common_black, 21);
            mArrayWheelAdapterYear = this.getAdapter(this, mStringYear);
            this.setArrayWheelAdapterData(mArrayWheelAdapterYear, R.color.common_black, 21);
            mArrayWheelAdapterMonth = this.getAdapter(this, mStringMonth);
            this.setArrayWheelAdapterData(mArrayWheelAdapterMonth, R.color.common_black, 21);
            mArrayWheelAdapterDay = this.getAdapter(this, mStringDay);
            this.setArrayWheelAdapterData(mArrayWheelAdapterDay, R.color.common_black, 21);
            mArrayWheelAdapterHeight = this.getAdapter(this, mStringHeight);
            this.setArrayWheelAdapterData(mArrayWheelAdapterHeight, R.color.common_black, 21);
            mArrayWheelAdapterWeitht = this.getAdapter(this, mStringWeight);
            this.setArrayWheelAdapterData(mArrayWheelAdapterWeitht, R.color.common_black, 21);
            // The engine is created only if absent, so one instance serves every upload and update
            // callback for this activity.
            if (mEngineMyInfo == null) {
                mEngineMyInfo = new EngineMyInfo<>(this,this);
            }
            // The phone and nickname extras default to empty strings when the key is missing.
            // mWechatName is later used as the fallback nickname.
            Bundle _bundle = _intent.getExtras();
            if (_bundle != null) {
                mMainActivityLoad = _bundle.getBoolean("mainActivityLoad",false);
                mBindPhone = _bundle.getString("bindPhoneNumber","");
                mWechatName = _bundle.getString("nickName","");
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Sets the layout, looks up the views, and fills them from the shared User record with
     * resource defaults. It also registers the row click handlers and loads the head image. Any
     * failure is sent to ExceptionHandler, which can leave later views unfilled.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        this.setContentView(R.layout.actvity_my_info);
        try {
            Resources _resources = getResources();
            final User _user = User.getSharedInstance();
            // Each getter takes the value to return when nothing is stored. For example, the
            // nickname falls back to the name passed in the intent.
            String _headView = _user.getStringHeadKey("");
            String _nickName = _user.getUserNickName(mWechatName);
            // A stored gender code of 1, or no stored code (default 1), gives the male label. Any
            // other code gives the female label.
            int _genderCode = _user.getGender(1);
            String _birthdays = _user.getBirthday(_resources.getString(R.string.activity_my_info_xml_birthday_default));
            // Default height and weight come from string resources and go through
            // Integer.parseInt, so those resources must hold plain integers.
            int _height = _user.getHeight(Integer.parseInt(_resources.getString(R.string.activity_my_info_xml_height_default)));
            int _weight = _user.getWeight(Integer.parseInt(_resources.getString(R.string.activity_my_info_xml_weight_default)));
            String _genderMale = _resources.getString(R.string.activity_my_info_male);
            String _genderFemale = _resources.getString(R.string.activity_my_info_female);
            String _gender;
            if (1 == _genderCode) {
                _gender = _genderMale;
            } else {
                _gender = _genderFemale;
            }
            // The birthday is split on "-" and parts 0 to 2 are used further down. A stored value
            // with fewer than three parts throws an index exception there, which the outer catch
            // handles.
            String[] _birthday = _birthdays.split("-");
            mNavigationView = (NavigationView) this.findViewById(R.id.navigationView);
            if (mNavigationView != null) {
                mNavigationView.setRightControllerVisible(false);
                mNavigationView.setTitle(this.getResources().getString(R.string.activity_my_info_title));
                mNavigationView.setDelegate(this);
            }
            mMarkViewNickName = (MarkView) this.findViewById(R.id.mark_view_nick_name);
            mImageViewHeadIcon = (SimpleDraweeView) this.findViewById(R.id.my_info_text_head_icon);
            mEditNickName = (EditText) this.findViewById(R.id.my_info_edit_nickname);
            mViewBirthdaySelection = (ViewBirthdaySelection) this.findViewById(R.id.my_info_text_birthday);
            mTextVeiwGender = (TextView) this.findViewById(R.id.my_info_text_sex);
            mTextViewHeight = (TextView) this.findViewById(R.id.my_info_text_height);
            mTextViewWeight = (TextView) this.findViewById(R.id.my_info_text_weight);
            mTextViewID = (TextView) this.findViewById(R.id.my_info_text_user_id);
            mPhoneR = (RelativeLayout) this.findViewById(R.id.my_info_phone_relativelayout);
            mTextBindPhone = (TextView) this.findViewById(R.id.my_info_text_phone);
            // Final copy so the image load failure callback below can choose the default head by
            // gender.
            final int _finalGenderCode = _genderCode;

            if (mEditNickName != null) {
                mEditNickName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The nickname marker turns grey while text is present and red when the
                        // field is empty, matching the empty-nickname check in updateUserInfo.
                        if (!StringUtil.isEmpty(String.valueOf(s)) && s != null) {
                            mMarkViewNickName.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
                        } else {
                            mMarkViewNickName.setBackgroundColor(getResources().getColor(R.color.view_progress_red));
                        }
                    }
                });
            }

            if (mTextViewID != null) {
                // The id is turned into text first, so it is blank only when StringUtil.isEmpty
                // treats that text as empty.
                if (StringUtil.isEmpty(String.valueOf(_user.getUserId()))) {
                    mTextViewID.setText("");
                } else {
                    mTextViewID.setText(String.valueOf(_user.getUserId()));
                }
            }

            if (mTextBindPhone != null) {
                // The phone from the intent wins. If it is empty and User has none, a prompt is
                // shown that opens the binding screen. Otherwise the stored phone is copied into
                // mBindPhone, so updateUserInfo sees it.
                if (!StringUtil.isEmpty(mBindPhone)) {
                    mTextBindPhone.setText(mBindPhone);
                } else if (StringUtil.isEmpty(String.valueOf(_user.getBindPhone("")))) {
                    mTextBindPhone.setText(getString(R.string.activity_my_info_toast_band_phone));
                    mTextBindPhone.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent _intent = new Intent(ActivityMyInfo.this, ActivityPhoneBinding.class);
                            // Request code 10010 is read in onActivityResult, which takes the
                            // "bindPhone" extra from the returned intent.
                            ActivityMyInfo.this.startActivityForResult(_intent, 10010);
                        }
                    });
                } else {
                    mBindPhone = _user.getBindPhone("");
                    mTextBindPhone.setText(mBindPhone);
                }
            }

            // The phone row is only made visible here, outside the main-activity flow. Its default
            // visibility comes from the layout.
            if (!mMainActivityLoad) {
                mPhoneR.setVisibility(View.VISIBLE);
            }
            mHeadIconR = (RelativeLayout) this.findViewById(R.id.my_info_head_icon_relativelayout);
            if (mHeadIconR != null) {
                mHeadIconR.setOnClickListener(this);
            }
            mNickNameR = (RelativeLayout) this.findViewById(R.id.my_info_nick_name_relativelayout);
            if (mNickNameR != null) {
                mNickNameR.setOnClickListener(this);
            }
            mGenderR = (RelativeLayout) this.findViewById(R.id.my_info_gender_relativelayout);
            if (mGenderR != null) {
                mGenderR.setOnClickListener(this);
            }
            mBirthdayR = (RelativeLayout) this.findViewById(R.id.my_info_birthday_relativelayout);
            if (mBirthdayR != null) {
                mBirthdayR.setOnClickListener(this);
            }
            mHeightR = (RelativeLayout) this.findViewById(R.id.my_info_height_relativelayout);
            if (mHeightR != null) {
                mHeightR.setOnClickListener(this);
            }
            mWeightR = (RelativeLayout) this.findViewById(R.id.my_info_weight_relativelayout);
            if (mWeightR != null) {
                mWeightR.setOnClickListener(this);
            }
            mBottomButton = (BottomButton) this.findViewById(R.id.activity_update_run_info_bottom_button);
            if (mBottomButton != null) {
                mBottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateUserInfo();
                    }
                });
            }
            // With a stored head key, the image is loaded by URL through a Fresco controller, and
            // the old controller is passed in so the view can reuse it. Without a key, a
            // gender-based default drawable is set directly.
            if (_headView != null && !StringUtil.isEmpty(_headView)) {
                mController = Fresco.newDraweeControllerBuilder()
                        .setUri("http://avatar.example/" + _headView + "?123")
                        .setOldController(mImageViewHeadIcon.getController())
                        .setControllerListener(new ControllerListener<ImageInfo>() {

                            @Override
                            public void onSubmit(String id, Object callerContext) {
                            }

                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            // On a failed load the view shows a default head instead: female when
                            // the stored gender code is 0, male otherwise.
                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                if (_finalGenderCode == 0) {
                                    mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_female);
                                } else {
                                    mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_male);
                                }
                            }

                            @Override
                            public void onRelease(String id) {

                            }
                        })
                        .build();
                if (mController != null) {
                    mImageViewHeadIcon.setController(mController);
                }
            } else {
                if (_finalGenderCode == 0) {
                    mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_female);
                } else {
                    mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_male);
                }
            }
            // These run after both image branches. An exception in an earlier step skips them.
            mEditNickName.setText(_nickName);
            mTextVeiwGender.setText(_gender);
            mViewBirthdaySelection.setBirthdayText(_birthday[0], _birthday[1], _birthday[2]);
            mTextViewHeight.setText(String.valueOf(_height));
            mTextViewWeight.setText(String.valueOf(_weight));
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }


    /**
     * On each touch-down, hides the soft keyboard for the focused view when InputUtils.isHideInput
     * reports true for that view and event. The event is then passed on normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (InputUtils.isHideInput(v, ev)){
                InputUtils.HideSoftInput(v.getWindowToken(),this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Collects the shown values, checks them, disables the submit button and starts either a
     * direct post or a head upload. Every error outcome is reported through a delegate callback
     * that re-enables the button.
     */
    private void updateUserInfo(){
        try {
            mNickName = mEditNickName.getText().toString();
            mGender = mTextVeiwGender.getText().toString();
            if (mEngineMyInfo != null) {
                // Converts the displayed gender label back to an id. Without an engine, _genderId
                // keeps its earlier value (0 at start).
                _genderId = mEngineMyInfo.judgeGenderId(this, mGender);
            }
            // The birthday is rebuilt from the three parts shown, joined with "-", for example
            // "1988-06-15". initView splits the same form back apart.
            mBirthday = mViewBirthdaySelection.getTextViewYear() + "-" + mViewBirthdaySelection.getTextViewMonth() + "-" + mViewBirthdaySelection.getTextViewDay();
            mHeight = mTextViewHeight.getText().toString();
            mWeight = mTextViewWeight.getText().toString();
            // An empty nickname or a missing phone outside the main-activity flow stops the save
            // before the button is disabled, so the user can simply try again.
            if (StringUtil.isEmpty(mNickName)){
                Toast.makeText(this,R.string.activity_my_info_nick_name_toast,Toast.LENGTH_SHORT).show();
                return ;
            }

            if (StringUtil.isEmpty(mBindPhone) && !mMainActivityLoad){
                Toast.makeText(this,R.string.activity_my_info_band_phone_toast,Toast.LENGTH_SHORT).show();
                return ;
            }
            // The button is disabled to block repeat submits while the async chain runs.
            if (mBottomButton != null){
                mBottomButton.setBottomEnabled(false);
            }

            // Without a new image, the stored head key is posted unchanged. With one, the image is
            // uploaded first and the post waits for the upload success callback.
            if (!isNeedUploadHeadImage){
                mEngineMyInfo.postUserInfo(mNickName,_genderId,mBirthday,Integer.parseInt(mHeight),Integer.parseInt(mWeight),User.getSharedInstance().getStringHeadKey(""),mBindPhone);
                mUploadHeadKey = User.getSharedInstance().getStringHeadKey("");
            }else {
                // A unique upload key is built from the user id and the current time in
                // milliseconds, for example "userImage_42_1700000000000".
                mUploadHeadKey = "userImage_" + User.getSharedInstance().getUserId() + "_" + System.currentTimeMillis();
                mEngineMyInfo.uploadHeadImage(mPicturePath,mUploadHeadKey);
            }
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }

    }

    /**
     * Applies a colour resource and text size to an adapter. All six wheels use black at size 21.
     */
    public void setArrayWheelAdapterData(ArrayWheelAdapter arrayWheelAdapter, int color, int textsize) {
        arrayWheelAdapter.setTextColor(getResources().getColor(color));
        arrayWheelAdapter.setTextSize(textsize);
    }

    /**
     * Wraps the array in a wheel adapter. It returns null if construction throws, so callers get
     * null rather than an exception.
     */
    public ArrayWheelAdapter getAdapter(Context _context, String[] _s) {
        ArrayWheelAdapter _defaultResult = null;
        try {
            ArrayWheelAdapter _result = new ArrayWheelAdapter<>(_context, _s);
            return _result;
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
        return _defaultResult;
    }

    /**
     * Shows the single-column wheel popup for gender, height or weight. Type is the id of the
     * target text view and chooses both the start index and which field the confirm button writes.
     */
    public void showPopwindow(View _view , ArrayWheelAdapter _arrayWheelAdapter, final int Type){
        // The popup content is inflated once and reused. The views inside it are looked up again
        // on every call and receive fresh listeners.
        if (mViewWheelPopwindow == null) {
            mViewWheelPopwindow = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview, null);
        }
        mTextViewCancel = (TextView) mViewWheelPopwindow.findViewById(R.id.popwindow_wheelview_cancel);
        mTextViewConfirm = (TextView) mViewWheelPopwindow.findViewById(R.id.popwindow_wheelview_sure);
        final WheelVerticalView mWheelView = (WheelVerticalView) mViewWheelPopwindow.findViewById(R.id.popwindow_wheelview_common);
        mWheelView.setViewAdapter(_arrayWheelAdapter);
        mWheelView.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
        mWheelView.setCyclic(false);
        // Each call starts at the fixed default index for its type, not at the value currently
        // shown. Any other Type starts at 0.
        int _currentItem = 0;
        switch (Type){
            case R.id.my_info_text_sex:
                _currentItem = WHEEL_DISPLAY_GENDER;
                break;
            case R.id.my_info_text_height:
                _currentItem =WHEEL_DISPLAY_HEIGHT;
                break;
            case R.id.my_info_text_weight:
                _currentItem =WHEEL_DISPLAY_WEIGHT;
                break;
        }
        mWheelView.setCurrentItem(_currentItem);
        // A new focusable PopupWindow is made on each call, and the field keeps only the latest
        // one, which the button listeners dismiss.
        mPopupWindowWheelLeft = new PopupWindow(mViewWheelPopwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindowWheelLeft.setTouchable(true);
        mPopupWindowWheelLeft.showAtLocation(_view, Gravity.BOTTOM, 0,0);
        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowWheelLeft.dismiss();
            }
        });

        mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (Type){
                    case R.id.my_info_text_sex:
                        // The wheel position indexes mStringGender directly. Position 0 is the
                        // male label, as built in initData.
                        mTextVeiwGender.setText(mStringGender[mWheelView.getCurrentItem()]);
                        // The preview switches to a gender default only when no head key is stored
                        // and no new image is waiting. That way a real or newly chosen photo is
                        // never replaced.
                        if ((User.getSharedInstance().getStringHeadKey("") == null
                                || StringUtil.isEmpty(User.getSharedInstance().getStringHeadKey("")))
                                && !isNeedUploadHeadImage){
                            if (mWheelView.getCurrentItem() == 0){
                                mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_male);
                            }else {
                                mImageViewHeadIcon.setImageResource(R.drawable.defaut_head_female);
                            }
                        }
                        mPopupWindowWheelLeft.dismiss();
                        break;
                    case R.id.my_info_text_height:
                        mTextViewHeight.setText(mStringHeight[mWheelView.getCurrentItem()]);
                        mPopupWindowWheelLeft.dismiss();
                        break;
                    case R.id.my_info_text_weight:
                        mTextViewWeight.setText(mStringWeight[mWheelView.getCurrentItem()]);
                        mPopupWindowWheelLeft.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Shows the three-wheel birthday popup, inflating fresh content each time. The wheels start at
     * 1988, 06 and 15 whatever birthday is shown. On confirm, the chosen day is clamped to the
     * month's length.
     */
    public void showPopwindowBirthday(View _view){
        try {
            mViewPopWindowBirthday = LayoutInflater.from(this).inflate(R.layout.popwindow_wheelview_right, null);
            if (mViewPopWindowBirthday != null) {
                final TextView _textViewCancel = (TextView) mViewPopWindowBirthday.findViewById(R.id.popwindow_wheelview_rigth_cancel);
                final TextView _textViewSure = (TextView) mViewPopWindowBirthday.findViewById(R.id.popwindow_wheelview_rigth_sure);
                final WheelVerticalView _wheelVerticalViewLeft = (WheelVerticalView) mViewPopWindowBirthday.findViewById(R.id.popwindow_wheelview_rigth_first);
                final WheelVerticalView _wheelVerticalViewSecond = (WheelVerticalView) mViewPopWindowBirthday.findViewById(R.id.popwindow_wheelview_rigth_second);
                final WheelVerticalView _wheelVerticalViewLast = (WheelVerticalView) mViewPopWindowBirthday.findViewById(R.id.popwindow_wheelview_rigth_last);

                _wheelVerticalViewLeft.setViewAdapter(mArrayWheelAdapterYear);
                _wheelVerticalViewLeft.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
                _wheelVerticalViewLeft.setCyclic(false);
                _wheelVerticalViewLeft.setCurrentItem(WHEEL_DISPLAY_YEAR);

                _wheelVerticalViewSecond.setViewAdapter(mArrayWheelAdapterMonth);
                _wheelVerticalViewSecond.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
                _wheelVerticalViewSecond.setCyclic(false);
                _wheelVerticalViewSecond.setCurrentItem(WHEEL_DISPLAY_MONTH);

                _wheelVerticalViewLast.setViewAdapter(mArrayWheelAdapterDay);
                _wheelVerticalViewLast.setVisibleItems(WHEEL_DISPLAY_COUNT_DEFAULT);
                _wheelVerticalViewLast.setCyclic(false);
                _wheelVerticalViewLast.setCurrentItem(WHEEL_DISPLAY_DAY);

                final PopupWindow _popupWindowWheelRight = new PopupWindow(mViewPopWindowBirthday, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                _popupWindowWheelRight.setTouchable(true);
                _popupWindowWheelRight.showAtLocation(_view, Gravity.BOTTOM, 0, 0);

                _textViewCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _popupWindowWheelRight.dismiss();
                    }
                });

                _textViewSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clear() removes the current time, and the wheel index maps directly to
                        // Calendar's zero-based month. Day 1 is set so the month length can be
                        // read without overflowing into the next month.
                        Calendar _calendar = Calendar.getInstance();
                        _calendar.clear();
                        _calendar.set(Integer.parseInt(mStringYear[_wheelVerticalViewLeft.getCurrentItem()]),
                                _wheelVerticalViewSecond.getCurrentItem(), 1);
                        // Keeps the day within the month. For February 1990 the maximum is 28, so
                        // a chosen "31" (index 30) becomes index 27, which is "28".
                        int _dayIndex = Math.min(_wheelVerticalViewLast.getCurrentItem(),
                                _calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                        mViewBirthdaySelection.setBirthdayText(mStringYear[_wheelVerticalViewLeft.getCurrentItem()],
                                mStringMonth[_wheelVerticalViewSecond.getCurrentItem()],
                                mStringDay[_dayIndex]);
                        _popupWindowWheelRight.dismiss();
                    }
                });
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }


    /**
     * Opens the head-image menu: camera, album or cancel. It also picks a new file name and dims
     * the window until the popup is dismissed. Errors are only printed to the log.
     */
    protected void showHeadMenuPop(View _view){
        try {
            // Naming the file with the time keeps each attempt apart. The name must be set before
            // takePicture, pickPicture or cropRawPhoto read it.
            mPictureName = System.currentTimeMillis()+"head.jpg";
            View.OnClickListener _onClickListener = getMenuItemClickListener();
            // The window is dimmed to half opacity. The dismiss listener below restores full
            // opacity, however the popup closes.
            backgroundAlpha(0.5f);
            View view = LayoutInflater.from(this)
                    .inflate(R.layout.popwindow_menu_head, null);
            if (view != null) {
                // The popup window is created only on the first call and shown again on later
                // calls.
                if (mPopupWindowHeadImage == null) {
                    mPopupWindowHeadImage = new PopupWindow(view,
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                }
                mPopupWindowHeadImage.setTouchable(true);
                mPopupWindowHeadImage.showAtLocation(_view, Gravity.BOTTOM, 0, 0);
                mPopupWindowHeadImage.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
                TextView _menu_takephoto = (TextView) view.findViewById(R.id.pop_menu_takephoto);
                if (_menu_takephoto != null) {
                    _menu_takephoto.setOnClickListener(_onClickListener);
                }
                TextView _menu_album = (TextView) view.findViewById(R.id.pop_menu_album);
                if (_menu_album != null) {
                    _menu_album.setOnClickListener(_onClickListener);
                }
                TextView _menu_cancle = (TextView) view.findViewById(R.id.pop_menu_cancel);
                if (_menu_cancle != null) {
                    _menu_cancle.setOnClickListener(_onClickListener);
                }
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Changes the alpha of the whole activity window. 1f is opaque and 0.5f is half-transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * Sends each row click to its popup. The nickname row is registered as a listener but has no
     * case here, so clicking it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_info_head_icon_relativelayout:
                showHeadMenuPop(v);
                break;
            case R.id.my_info_gender_relativelayout:
                showPopwindow(v ,mArrayWheelAdapterSex ,R.id.my_info_text_sex);
                break;
            case R.id.my_info_birthday_relativelayout:
                showPopwindowBirthday(v);
                break;
            case R.id.my_info_height_relativelayout:
                showPopwindow(v, mArrayWheelAdapterHeight ,R.id.my_info_text_height);
                break;
            case R.id.my_info_weight_relativelayout:
                showPopwindow(v, mArrayWheelAdapterWeitht ,R.id.my_info_text_weight);
                break;
        }
    }

    /**
     * Back from the navigation bar. Outside the main-activity flow it opens the login page first,
     * and it always finishes this screen.
     */
    @Override
    public void onLeftItemClick() {
        try {
            if (!mMainActivityLoad) {
                ActivityCoordinator.showLoginPage(this, null);
            }
            this.finish();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    @Override
    public void onRightItemClick() {

    }

    @Override
    public void onMiddleItemClick() {

    }

    /**
     * The new key is posted with the other info. The local picture file is deleted once the
     * server accepts the update.
     */
    @Override
    public void onQiniuUploadHeadSuccess() {
        try {
            // The upload key built in updateUserInfo replaces the stored key here. The other
            // values are the ones captured when the user submitted.
            mEngineMyInfo.postUserInfo(mNickName, _genderId, mBirthday, Integer.parseInt(mHeight), Integer.parseInt(mWeight), mUploadHeadKey,mBindPhone);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A failed upload leaves isNeedUploadHeadImage set and the local file in place, so pressing
     * submit again retries the upload with a new key.
     */
    @Override
    public void onQiniuUploadHeadFail() {
        Toast.makeText(this,R.string.activity_my_info_toast_upload_head_fail,Toast.LENGTH_SHORT).show();
        if (mBottomButton != null){
            mBottomButton.setBottomEnabled(true);
        }
    }

    /**
     * Called when the engine reports no update. The screen closes without saving anything locally.
     */
    @Override
    public void onNotUpdateUserInfo() {
        this.finish();
    }

    /**
     * The user can resubmit with the same values, because the button is enabled again.
     */
    @Override
    public void onUserInfoUpdateFail() {
        Toast.makeText(this,R.string.activity_my_info_toast_update_fail,Toast.LENGTH_SHORT).show();
        if (mBottomButton != null){
            mBottomButton.setBottomEnabled(true);
        }
    }

    /**
     * Saves every submitted value to the shared User record only after the server has accepted
     * them. The run index request then decides when the screen closes.
     */
    @Override
    public void onUserInfoUpdateSuccess() {
        try {
            User.getSharedInstance().setUserInfoSeted(true);
            User.getSharedInstance().putStringHeadKey(mUploadHeadKey);
            User.getSharedInstance().setUserNickName(mNickName);
            User.getSharedInstance().setGender(_genderId);
            User.getSharedInstance().setBirthday(mBirthday);
            // Height and weight text come from the wheel strings or from integers, so parsing
            // succeeds for values set by this screen.
            User.getSharedInstance().setHeight(Integer.parseInt(mHeight));
            User.getSharedInstance().setWeight(Integer.parseInt(mWeight));
            User.getSharedInstance().setBindPhone(mBindPhone);
            // The saved head file is deleted only after a successful update, and the flag is
            // cleared so a later save does not upload it again.
            if (isNeedUploadHeadImage) {
                FileManager.deleteFile(mPicturePath);
                isNeedUploadHeadImage = false;
            }
            if (mEngineMyInfo != null) {
                // Continues the chain with the user's ticket. The toast and the closing of the
                // screen happen in the run index callbacks.
                mEngineMyInfo.getPaoliRunIndex(User.getSharedInstance().getmTicket());
            }
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The success toast shows for 2000 ms before the screen closes. Outside the main-activity flow
     * the main activity opens first.
     */
    @Override
    public void onGetPaoliIndexSuccess() {
        try {
            Toast.makeText(this, this.getResources().getString(R.string.activity_my_info_update_toast), Toast.LENGTH_SHORT).show();
            this.getmHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mMainActivityLoad) {
                        ActivityCoordinator.showMainActivity(ActivityMyInfo.this, null);
                    }
                    if (mBottomButton != null) {
                        mBottomButton.setBottomEnabled(true);
                    }
                    ActivityMyInfo.this.finish();
                }
            }, 2000L);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * The profile is already saved locally at this point. Only the run index failed, so the button
     * is re-enabled and the screen stays open.
     */
    @Override
    public void onGetPaoliIndexFail() {
        Toast.makeText(this, R.string.activity_my_info_toast_update_fail, Toast.LENGTH_SHORT).show();
        if (mBottomButton != null) {
            mBottomButton.setBottomEnabled(true);
        }
    }

    /**
     * Returns inclusive string ranges, formatted when a format is given. For example, (1, 12,
     * "00") gives "01" to "12" in 12 entries. It returns null when _dest is less than _from, or if
     * the loop throws.
     */
    protected String[] getAdapterString(int _from ,int _dest,
                                        @Nullable DecimalFormat _format){
        String[] _defaultResult = null;
        if (_dest < _from){
            return _defaultResult;
        }
        try {
            String[] _result = new String[_dest - _from + 1];
            for (int i = 0; i <= (_dest-_from); i++) {
                if (_format == null){
                    _result[i] = String.valueOf(i+_from);
                }else{
                    _result[i] =String.valueOf(_format.format(i+_from));
                }
            }
            return _result;
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
        return _defaultResult;
    }

    /**
     * One listener is created lazily and shared by all three menu items. Each item closes the
     * menu, and camera and album first launch their pickers.
     */
    public View.OnClickListener getMenuItemClickListener() {
        if (mMenuItemClickListener == null) {
            mMenuItemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.pop_menu_takephoto:
                            takePicture();
                            mPopupWindowHeadImage.dismiss();
                            break;
                        case R.id.pop_menu_album:
                            pickPicture();
                            mPopupWindowHeadImage.dismiss();
                            break;
                        case R.id.pop_menu_cancel:
                            mPopupWindowHeadImage.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        return mMenuItemClickListener;
    }

    /**
     * Starts the camera with request 10004. The output file in the external cache dir is only
     * requested when FileManager reports an SD card, and the 10004 result reads that same file.
     */
    public void takePicture() {
        try {
            Intent _intentTakePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (FileManager.hasSdCard()) {
                _intentTakePhoto.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(getExternalCacheDir(),mPictureName)));
            }
            this.startActivityForResult(_intentTakePhoto, 10004);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Opens an image picker on external media with request 10005. The returned URI goes to
     * cropRawPhoto.
     */
    public void pickPicture() {
        try {
            Intent _intentSelectPhoto = new Intent(Intent.ACTION_PICK);
            _intentSelectPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            this.startActivityForResult(_intentSelectPhoto, 10005);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }


    /**
     * Handles the phone binding, camera, gallery and crop results. Camera and gallery both lead to
     * the crop screen, and the crop result becomes the new head preview and the file to upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10010: phone binding, 10004: camera, 10005: gallery, 10006: crop
        if (requestCode == 10010){
            // The phone binding result is read before the cancel check below, so a returned phone
            // is applied whatever the result code.
            if (data == null){
                return;
            }
            Bundle _bundle = data.getExtras();
            if (_bundle != null){
                mBindPhone = _bundle.getString("bindPhone");
                if (mTextBindPhone != null){
                    mTextBindPhone.setText(mBindPhone);
                }

            }
        }
        // Any cancelled result, including one from phone binding, shows the cancel toast and skips
        // the remaining handling and the super call.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, R.string.view_random_code_dialog_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        switch (requestCode) {
            case 10004:
                if (FileManager.hasSdCard()) {
                    // Without a file name the camera output cannot be found, so nothing is
                    // cropped.
                    if(mPictureName == null) {
                        return;
                    }
                    File _cameraFile = new File(getExternalCacheDir(), mPictureName);
                    cropRawPhoto(Uri.fromFile(_cameraFile));

                } else {
                    Toast.makeText(this, R.string.activity_my_info_toast_no_sdcard, Toast.LENGTH_SHORT).show();
                }
                break;
            case 10005:
                // The gallery result's URI is passed on as is, and the crop screen writes its
                // output to the mPictureName cache file.
                cropRawPhoto(data.getData());
                break;
            case 10006:
                // The crop result is read from the "data" bitmap extra first, then from the
                // returned URI, then from the cache file named mPictureName. If none works, a
                // toast is shown.
                Bundle _headBundle = data != null ? data.getExtras() : null;
                Bitmap _headBitmap = null;
                if (_headBundle != null) {
                    _headBitmap = (Bitmap) _headBundle.getParcelable("data");
                }
                if (_headBitmap == null) {
                    Uri _fileUri = data != null ? data.getData() : null;
                    if (_fileUri == null) {
                        _fileUri = Uri.fromFile(new File(getExternalCacheDir(), mPictureName));
                    }
                    try {
                        _headBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), _fileUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (_headBitmap == null) {
                    Toast.makeText(this, R.string.activity_my_info_toast_dont_get_head, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap is compressed, given round corners and saved under mPictureName.
                // Setting the flag here makes the next submit upload this file.
                Bitmap _bitmapComp = ImageUtil.compBitmap(_headBitmap);
                _bitmapComp = ImageUtil.makeRoundCorner(_bitmapComp);
                mPicturePath = FileManager.saveBitmapToSD(this,_bitmapComp,mPictureName)+"";
                isNeedUploadHeadImage = true;
                mImageViewHeadIcon.setImageBitmap(_bitmapComp);
                break;
        }

        // Reached only for results that were not cancelled and did not return early above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the system crop screen with request 10006 for a 1:1 crop scaled to 250 by 250. It asks
     * for both an inline bitmap and a file in the cache dir, which the 10006 handler checks in
     * that order.
     */
    public void cropRawPhoto(Uri _uri) {
        try {
            Intent _intent = new Intent("com.android.camera.action.CROP");
            _intent.setDataAndType(_uri, "image/*");
            _intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(getExternalCacheDir(), mPictureName)));
            _intent.putExtra("crop", "true");
            _intent.putExtra("aspectX", 1);
            _intent.putExtra("aspectY", 1);
            _intent.putExtra("outputX", 250);
            _intent.putExtra("outputY", 250);
            _intent.putExtra("return-data", true);
            this.startActivityForResult(_intent, 10006);
        }catch (Exception _e){
            ExceptionHandler.onException(_e);
        }
    }
}
