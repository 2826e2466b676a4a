/*
 * A compound layout, inflated from cell_exercise_intro, that shows a title, a scrollable content
 * text and a VideoButton. Callers set the texts, attach a click listener to the button and push
 * download progress to it. videoIsDowned marks completion by reporting 100 out of 100 through
 * updateProgress. Failures in the public methods go to ExceptionHandler.
 */
package com.hp.run.activity.ui.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.run.activity.R;
import com.hp.run.activity.engine.exception.ExceptionHandler;

/**
 * 存储各个动作对应的教学信息
 */
public class ViewTeachViewPager extends RelativeLayout {
    /**
     * These stay null if the constructor returns early, which is why every method null-checks
     * them.
     */
    protected TextView mTextTitle;
    protected TextView mTextContent;
    protected VideoButton mVideoButton;

    public ViewTeachViewPager(Context context) {
        this(context, null);
    }

    public ViewTeachViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An early return here skips inflation and leaves all three fields null.
        if (context == null) {
            return ;
        }
        LayoutInflater _layoutInflator = LayoutInflater.from(context);
        if (_layoutInflator == null) {
            return ;
        }
        _layoutInflator.inflate(R.layout.cell_exercise_intro, this, true);

        mTextTitle = (TextView) (this.findViewById(R.id.cell_exercise_intro_title));
        mTextContent = (TextView) this.findViewById(R.id.cell_exercise_intro_content);
        // ScrollingMovementMethod lets long content scroll inside the text view's own bounds.
        mTextContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mVideoButton = (VideoButton) this.findViewById(R.id.cell_exercise_intro_teach_video);
    }

    /**
     * 更新对应的动作教学的下载进度条
     * @param _currentProcess 进度条的当前进度值
     * @param _maxProcess 进度条的当前最大进度
     */
    public void updateProgress(int _currentProcess, int _maxProcess) {
        // The raw values are forwarded with no clamping: the progress is set first, then the max.
        try {
            if (mVideoButton != null) {
                mVideoButton.setProgress(_currentProcess);
                mVideoButton.setProgressMax(_maxProcess);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置界面上显示的文字信息
     * @param _title 显示的标题
     * @param _content 显示的动作信息
     */
    public void setText(String _title, String _content) {
        try {
            // A null argument leaves that view's current text, so a caller can update only the
            // title or only the content.
            if ((mTextTitle != null) && (_title != null)) {
                mTextTitle.setText(_title);
            }
            if ((mTextContent != null) && (_content != null)) {
                mTextContent.setText(_content);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置点击事件
     * @param _onClick 点击监听事件
     */
    public void setDownVideoClick(View.OnClickListener _onClick) {
        try {
            if (mVideoButton != null) {
                mVideoButton.setOnClickListener(_onClick);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 下载完成后，设置video的信息
     */
    public void videoIsDowned() {
        try {
            // Reporting 100 of 100 shows the button as fully downloaded through the same path as
            // live progress.
            updateProgress(100, 100);
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * 设置video的状态
     */
    public void setVideoButtonEnabled(boolean _boolean) {
        try {
            // The enabled state is applied only to the button, not to the texts.
            if (mVideoButton != null) {
                mVideoButton.setEnabled(_boolean);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }
}
