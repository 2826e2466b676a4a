/*
 * Shows a picture-code check as a dialog: an image made by the RandomCode singleton, a text field,
 * and change, cancel and confirm buttons. The code text is read from RandomCode right after each
 * image is created and kept in mEditCode, so the expected answer follows the shown image. Confirm
 * compares the typed text against it ignoring case. A match disables the button, calls onVerified
 * on the weakly held delegate and dismisses; a mismatch shows a toast and keeps the dialog open.
 * Cancel reports onVerificationFailure and dismisses.
 */
package com.hp.run.activity.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.PicCodeDialogDelegate;

import java.lang.ref.WeakReference;

public class RandomCodeDialog extends Dialog{
    
    /**
     * Weak so the dialog does not keep the delegate alive; callbacks are skipped once it is
     * collected.
     */
    protected WeakReference<PicCodeDialogDelegate> mDelegate ;
    protected EditText editCode;
    protected TextView textChange, textCancel, textSure;
    protected ImageView imageRandom;
    protected View mRandomCodeView ;
    protected Context context;
    protected String mEditCode;
    
    /**
     * @param context
     * @param theme
     * @param _delegate
     * 传递三个入参：上下文、主题、回调用接口实现的代理
     */
    public RandomCodeDialog(Context context, int theme, PicCodeDialogDelegate _delegate) {
        super(context, theme);
        this.context = context;
        setDelegate(_delegate);
        // Inflated with no parent and then set as the content view; initView looks up every child
        // inside this view.
        mRandomCodeView = LayoutInflater.from(context).inflate(R.layout.view_random_code_dialog, null);
        setContentView(mRandomCodeView);
        initView();
    }
    
    public RandomCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void initView(){
        try {
            editCode = (EditText) mRandomCodeView.findViewById(R.id.edit_random_code);
            textChange = (TextView) mRandomCodeView.findViewById(R.id.text_random_change);
            textCancel = (TextView) mRandomCodeView.findViewById(R.id.text_random_cancel);
            textSure = (TextView) mRandomCodeView.findViewById(R.id.text_random_sure);
            imageRandom = (ImageView) mRandomCodeView.findViewById(R.id.image_random_code);
            // The image is created first and the code read afterwards; the change button repeats
            // the same order so mEditCode matches the new picture.
            imageRandom.setImageBitmap(RandomCode.getInstance().createBitmap());
            mEditCode = RandomCode.getInstance().getCode();
            
            textChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageRandom.setImageBitmap(RandomCode.getInstance().createBitmap());
                    mEditCode = RandomCode.getInstance().getCode();
                }
            });
            
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicCodeDialogDelegate _delegate = getDelegate();
                    if(_delegate != null){
                        _delegate.onVerificationFailure();
                    }
                    dismiss();
                }
            });
            
            textSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Case is ignored, so a typed "ab3k" matches a stored "AB3K".
                    if(mEditCode.toString().equalsIgnoreCase(editCode.getText().toString())){
                        // Disabling before dismiss keeps a quick second tap from calling
                        // onVerified again.
                        textSure.setEnabled(false);
                        PicCodeDialogDelegate _delegate = getDelegate();
                        if(_delegate != null){
                            _delegate.onVerified();
                        }
                        dismiss();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.login_phone_number_toast_code_failure), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    /**
     * 
     * @return
     * 获取接口回调实现的代理对象
     */
    public PicCodeDialogDelegate getDelegate(){
        try {
            return mDelegate == null
                    ? null
                    : mDelegate.get();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
            return null;
        }
    }
    /**
     * 
     * @param _delegate
     * 设置接口回调的代理
     */
    public void setDelegate(PicCodeDialogDelegate _delegate){
        // A null delegate is ignored, so a previously set delegate stays in place.
        if(_delegate == null){
            return;
        }
        try {
            mDelegate = new WeakReference<PicCodeDialogDelegate>(_delegate);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
    
}
