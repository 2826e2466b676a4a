/*
 * Card that presents an OrgnizedPlan's current exercise in one of two modes. setWithData(plan,
 * isPlan) picks displayPlan, which shows a background and the customize-plan button, or
 * displayExercise, which shows name, duration, series progress, download state and training
 * status. Each mode first calls setDisplayMode to switch which views are visible, then fills them
 * from the plan's current ExerciseModel; the one-argument setWithData fills values without
 * changing visibility. Setters skip any view that was not found.
 */
package com.hp.run.activity.ui.cell;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.model.OrgnizedPlan;
import com.hp.run.activity.util.StringUtil;

import java.util.Locale;

public class CellExercisePlan extends RelativeLayout {

    public CellExercisePlan(Context context) {
        this(context, null);

    }

    public CellExercisePlan(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater _layoutInflater = LayoutInflater.from(context);
        // Without an inflater neither the layout nor initView is processed, so all view fields
        // remain null.
        if (_layoutInflater == null) {
            return;
        }
        _layoutInflater.inflate(R.layout.cell_exercise_plan, this, true);

        initView();
    }

    protected SimpleDraweeView mDraweeBg;

    protected Button mButtonNewPlan;

    protected TextView mTextviewExerciseName;

    protected TextView mTextviewDownloaded;

    protected TextView mTextviewExerciseTimes;

    protected TextView mTextviewExerciseDuration;

    protected TextView mTextviewExerciseStatus;

    protected void initView() {

        mDraweeBg = (SimpleDraweeView) findViewById(R.id.cell_exercise_plan_bg);
        mButtonNewPlan = (Button) findViewById(R.id.cell_exercise_new_plan_button);
        mTextviewExerciseName = (TextView) findViewById(R.id.cell_exercise_name);
        mTextviewDownloaded = (TextView) findViewById(R.id.cell_exercise_downloaded);
        mTextviewExerciseTimes = (TextView) findViewById(R.id.cell_exercise_times);

        if (mTextviewExerciseTimes != null) {
            // Hidden until a display mode is chosen, so a freshly built card shows no series
            // count.
            mTextviewExerciseTimes.setVisibility(GONE);
        }

        mTextviewExerciseDuration = (TextView) findViewById(R.id.cell_exercise_duration);
        mTextviewExerciseStatus = (TextView) findViewById(R.id.cell_exercise_status);
    }

    public void setWithData(OrgnizedPlan _plan, boolean _isPlan) {

        if (_isPlan) {
            displayPlan(_plan);
        } else {
            displayExercise(_plan);
        }

    }

    public void displayPlan(OrgnizedPlan _plan) {

        if (_plan == null) {
            return;
        }

        try {

            // Switching to plan mode hides name, duration, times and status, shows the button and
            // blanks the download text before the plan data is applied.
            setDisplayMode(DisplayType.TypePlan);

            if (mTextviewExerciseTimes != null) {
                mTextviewExerciseTimes.setVisibility(GONE);
            }

            displayCustomPlan(_plan);

        } catch (Exception _e) {

            ExceptionHandler.onException(_e);
        }

    }

    protected void displayCustomPlan(OrgnizedPlan _plan) {

        if (_plan == null) {
            return;
        }

        try {

            ExerciseModel _exerciseModel = _plan.getCurrentExercise();

            // Without a current exercise only the mode switch done by the caller takes effect.
            if (_exerciseModel == null) {
                return;
            }

            setBackground(_exerciseModel.getBgImageDownloadUrl());

            Context _context = getContext();
            if (_context == null) {
                return;
            }

            // The button label comes only from resources; if that string is empty the button keeps
            // its existing text.
            String _buttonString = _context.getString(R.string.cell_exercise_plan_customize_run_plan);

            if (StringUtil.isEmpty(_buttonString)) {
                return;
            }

            if (mButtonNewPlan != null) {
                mButtonNewPlan.setText(_buttonString);
            }

        } catch (Exception _e) {

            ExceptionHandler.onException(_e);
        }

    }

    public void displayExercise(OrgnizedPlan _plan) {
        // Mode must be set before filling: setDisplayMode makes the times and status views visible
        // again after initView or a plan display hid them.
        setDisplayMode(DisplayType.TypeExercise);

        setWithData(_plan);
    }

    public void setWithData(OrgnizedPlan _plan) {
        try {

            Context _context = getContext();
            if (_plan == null) {
                return;
            }

            ExerciseModel _exerciseModel = _plan.getCurrentExercise();
            if (_exerciseModel == null) {
                return;
            }

            setBackground(_exerciseModel.getBgImageDownloadUrl());

            // Name and duration are only overwritten when non-empty, so empty model fields leave
            // the prior text in place.
            if (mTextviewExerciseName != null && !StringUtil.isEmpty(_exerciseModel.getmName())) {
                mTextviewExerciseName.setText(_exerciseModel.getmName());
            }

            if (mTextviewExerciseDuration != null && !StringUtil.isEmpty(_exerciseModel.getmTotalTime())) {

                String _totalTime = _exerciseModel.getmTotalTime();
                String _timeUnit = _context.getResources().getString(R.string.cell_exercise_plan_time_unit);

                // The unit string is appended directly, e.g. a total time of 30 gives 30 followed
                // by the unit text with no separator.
                mTextviewExerciseDuration.setText(_totalTime + _timeUnit);
            }

            if (mTextviewExerciseTimes != null) {
                // A series count of 0 or 1 shows the single-time string; otherwise the zero-based
                // exec index is shown one-based, e.g. index 1 of 3 series gives 2/3.
                if (_exerciseModel.getmSeriesCount() <= 1) {
                    mTextviewExerciseTimes.setText(_context.getResources().getString(R.string.cell_exercise_plan_single_time));
                } else {
                    String _times = String.format(Locale.getDefault(), "%d/%d", _exerciseModel.getmExecIndex() + 1,
                            _exerciseModel.getmSeriesCount());

                    mTextviewExerciseTimes.setText(_times);
                }
            }

            if (mTextviewDownloaded != null) {
                int _downloadPromptId;

                // Picks the downloaded or not-downloaded prompt from the model's flag; this text
                // is only blanked again by a switch to plan mode.
                if (_exerciseModel.ismResourceDownloaded()) {
                    _downloadPromptId = R.string.app_common_downloaded;
                } else {
                    _downloadPromptId = R.string.app_common_not_downloaded;
                }

                String _downloadPromptStr = getResources().getString(_downloadPromptId);

                mTextviewDownloaded.setText(_downloadPromptStr);
            }

            if (mTextviewExerciseStatus != null) {
                // The last exercise time goes through Long.valueOf before
                // StringUtil.getTrainStatus turns it into status text; any failure here is caught
                // below and only printed, leaving the fields set above in place.
                mTextviewExerciseStatus.setText(StringUtil.getTrainStatus(Long.valueOf( _exerciseModel.getmLastExerciseTime())));
            }

        } catch (Exception _e) {

            _e.printStackTrace();
        }
    }

    protected void setDisplayMode(DisplayType _displayType) {

        try {
            // Any value other than TypeExercise, including null, is treated as plan mode.
            boolean _displayExercise = DisplayType.TypeExercise == _displayType;

            int _exerciseLableVisibility = _displayExercise ? View.VISIBLE : View.GONE;
            int _planButtonVisibility = _displayExercise ? View.GONE : View.VISIBLE;

            if (mTextviewExerciseName != null) {
                mTextviewExerciseName.setVisibility(_exerciseLableVisibility);
            }

            if (mTextviewExerciseDuration != null) {
                mTextviewExerciseDuration.setVisibility(_exerciseLableVisibility);
            }

            if (mButtonNewPlan != null) {
                mButtonNewPlan.setVisibility(_planButtonVisibility);
            }

            if (mTextviewExerciseTimes != null) {
                if(DisplayType.TypeExercise == _displayType){
                    mTextviewExerciseTimes.setVisibility(VISIBLE);
                }else {
                    mTextviewExerciseTimes.setVisibility(GONE);
                }
            }

            if (mTextviewDownloaded != null) {
                // Only cleared in plan mode; in exercise mode the download text is left for
                // setWithData to replace.
                if (!_displayExercise) {
                    mTextviewDownloaded.setText("");
                }
            }

            if (mTextviewExerciseStatus != null) {
                int visibleSta = !_displayExercise ? GONE : VISIBLE;
                mTextviewExerciseStatus.setVisibility(visibleSta);
            }


        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    protected void setBackground(String _bgUrl) {

        try {

            if (mDraweeBg == null) {
                return;
            }
            // An empty URL or a missing view is ignored, so the previous background stays;
            // otherwise the image is loaded through SimpleDraweeView from the parsed URI.
            if (StringUtil.isEmpty(_bgUrl)) {
                return;
            }

            Uri _bgUri = Uri.parse(_bgUrl);

            mDraweeBg.setImageURI(_bgUri);

        } catch (Exception _e) {
            _e.printStackTrace();
        }

    }

    /**
     * Selects which views setDisplayMode shows: TypePlan the new-plan button, TypeExercise the
     * name, duration, times and status labels.
     */
    protected enum DisplayType {
        TypePlan, TypeExercise
    }

}
