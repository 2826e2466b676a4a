/*
 * Displays one exercise as a card: a background image loaded through a Fresco SimpleDraweeView,
 * the exercise name, a downloaded label and a last-training label. setData fills the image and
 * name from an ExerciseModel, while the two labels are set separately from strings the caller
 * supplies. The label setters ignore empty strings, so each label keeps its earlier text. The
 * last-training label can also be shown or hidden on its own.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hp.run.activity.R;
import com.hp.run.activity.dao.model.ExerciseModel;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.util.StringUtil;

public class ViewActionInfo extends RelativeLayout {

    protected SimpleDraweeView mDraweeBg;
    protected TextView mTextviewName;
    protected TextView mTextviewDownloaded;
    protected TextView mTextviewLastTrain;

    public ViewActionInfo(Context context) {
        super(context);
    }

    /**
     * This constructor, the one used when the view is declared in XML, inflates the card layout
     * through initView.
     */
    public ViewActionInfo(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context _context){
        try {
            LayoutInflater _inflater =LayoutInflater.from(_context);
            if(_inflater == null){
                return;
            }
            // Inflated and attached to this view, so the findViewById calls below search the
            // children just added.
            _inflater.inflate(R.layout.view_action_info, this, true);
            mDraweeBg = (SimpleDraweeView) findViewById(R.id.view_action_info_bg);
            mTextviewName = (TextView) findViewById(R.id.view_action_info_name);
            mTextviewDownloaded = (TextView) findViewById(R.id.view_action_info_downloaded);
            mTextviewLastTrain = (TextView) findViewById(R.id.view_action_info_last_train);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(ExerciseModel _exerciseModel){
        if(_exerciseModel == null){
            return;
        }
        try {
            // An empty URL leaves whatever image the drawee already shows; a non-empty one is
            // parsed with Uri.parse and handed to the drawee to load.
            String _bgImageUriString = _exerciseModel.getBgImageDownloadUrl();
            if(!StringUtil.isEmpty(_bgImageUriString)){
                Uri _bgImageUri = Uri.parse(_bgImageUriString);
                if(mDraweeBg != null){
                    mDraweeBg.setImageURI(_bgImageUri);
                }
            }

            if(mTextviewName != null){
                // The name is set even when empty, unlike the labels set by the methods below.
                mTextviewName.setText(_exerciseModel.getmName());
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    public void setDownloaded(String _downloaded){
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so neither can clear the label.
            if(TextUtils.isEmpty(_downloaded)){
                return;
            }
            if(mTextviewDownloaded == null){
                return;
            }
            mTextviewDownloaded.setText(_downloaded);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public void setLastExercise(String _lastExercise){
        try {
            if(TextUtils.isEmpty(_lastExercise)){
                return;
            }
            if(mTextviewLastTrain == null){
                return;
            }
            mTextviewLastTrain.setText(_lastExercise);
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

    public void setShowLastExerciseTime(boolean _show){
        try {
            if(mTextviewLastTrain != null){
                // GONE rather than INVISIBLE, so a hidden last-training label frees its space in
                // the card.
                mTextviewLastTrain.setVisibility(_show ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            ExceptionHandler.onException(e);
        }
    }

}
