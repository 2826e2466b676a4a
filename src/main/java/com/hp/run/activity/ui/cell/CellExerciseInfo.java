/*
 * Card that inflates the cell_exercise_ability layout, binds a circular progress bar, a teaching
 * area, a value text, a label and a background image, and shows a score on the bar and as text.
 * Clicks on the bar and on the teaching area are forwarded to an ExerciseInfoItemClickListener set
 * through setmListener; until one is set the clicks do nothing. setData only loads the model's
 * background image, while the score is supplied separately through setPaoliValue. Errors in these
 * steps are printed rather than rethrown.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.common.Constants;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.listener.ExerciseInfoItemClickListener;
import com.hp.run.activity.ui.view.CircleProgressBarView;
import com.hp.run.activity.util.StringUtil;

public class CellExerciseInfo extends RelativeLayout{

    public CellExerciseInfo(Context context) {
        this(context, null);
    }

    public CellExerciseInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        // If no inflater is obtained the layout is skipped, yet initView still runs and each
        // findViewById returns null, which the later methods check for.
        LayoutInflater _layoutInflator = LayoutInflater.from(context);
        if (_layoutInflator != null) {
            _layoutInflator.inflate(R.layout.cell_exercise_ability, this, true);
        }

        initView();
    }

    protected CircleProgressBarView mProgressBar;

    protected RelativeLayout mteachingLayout;

    protected TextView mTextviewPaoliValue;

    protected TextView mTextViewLabel;

    protected RelativeLayout mMainLayout;

    protected SimpleDraweeView mViewBackground;

    protected void initView() {

        try {

            mProgressBar = (CircleProgressBarView) findViewById(R.id.cell_exercise_ability_progressbar);

            if (mProgressBar != null) {
                // The listener is looked up at click time, so setmListener may be called before or
                // after the views are bound.
                mProgressBar.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onProgressViewClicked();

                    }
                });
            }

            mteachingLayout = (RelativeLayout) findViewById(R.id.cell_exercise_ability_teaching_layout);

            if (mteachingLayout != null) {
                mteachingLayout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onTeachingButtonClicked();
                    }
                });
            }

            mTextviewPaoliValue = (TextView) findViewById(R.id.cell_exercise_ability_value);

            mTextViewLabel = (TextView) findViewById(R.id.cell_exercise_ability_label);

            mMainLayout = (RelativeLayout) findViewById(R.id.cell_exercise_ability_layout);

            mViewBackground = (SimpleDraweeView) findViewById(R.id.cell_exercise_ability_bg);

        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }

    public void setData(ExerciseModel _model) {
        if (_model == null) {
            return;
        }

        try {

            setBackground(_model.getBgImageDownloadUrl());

        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    protected void setBackground(String _imageUrl) {

        try {

            // A URL that StringUtil.isEmpty rejects is ignored, leaving whatever image the view
            // already shows.
            if (StringUtil.isEmpty(_imageUrl)) {
                return;
            }

            if (mViewBackground != null) {
                mViewBackground.setImageURI(Uri.parse(_imageUrl));
            }

        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }

    protected void onProgressViewClicked() {

        try {

            // Read through the public getter, so a subclass overriding getmListener changes which
            // listener receives the click.
            ExerciseInfoItemClickListener _listener = getmListener();

            if (_listener == null) {
                return;
            }

            _listener.onProgressClicked();

        } catch (Exception _e) {

            _e.printStackTrace();
        }

    }

    protected void onTeachingButtonClicked() {
        try {

            ExerciseInfoItemClickListener _listener = getmListener();

            if (_listener == null) {
                return;
            }

            _listener.onTeachingButtonClicked();

        } catch (Exception _e) {

            _e.printStackTrace();
        }

    }

    protected ExerciseInfoItemClickListener mListener;

    public ExerciseInfoItemClickListener getmListener() {
        return mListener;
    }

    public void setmListener(ExerciseInfoItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setPaoliValue(int _paoli) {

        try {

            // Values outside 0 to PAOLI_MAX are dropped without touching either view, so the
            // previous score stays displayed.
            if (_paoli < 0 || _paoli > Constants.PAOLI_MAX) {
                return;
            }

            if (mTextviewPaoliValue != null) {

                // The PAOLI_MIN value is shown as the test prompt string at its own text size
                // instead of as a number; any other in-range value is printed as digits at the
                // main size. Sizes are read as pixels and applied with COMPLEX_UNIT_PX so they are
                // not scaled a second time.
                if (Constants.PAOLI_MIN == _paoli) {
                    mTextviewPaoliValue.setText(getResources().getString(R.string.cell_exercise_info_test));
                    mTextviewPaoliValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.cell_exercise_info_test_textsize));
                } else {
                    mTextviewPaoliValue.setText(String.valueOf(_paoli));
                    mTextviewPaoliValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.cell_exercise_info_main_textsize));
                }

            }

            if (mProgressBar != null) {
                // The maximum is set on every call so the progress value is always read against
                // PAOLI_MAX.
                mProgressBar.setMax(Constants.PAOLI_MAX);
                mProgressBar.setProgress(_paoli);
            }

        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }

}
