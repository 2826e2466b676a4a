package com.hp.run.activity.ui.delegate;

/**
 * View事件转发基类
 */

public interface BaseViewDelegate {
}
