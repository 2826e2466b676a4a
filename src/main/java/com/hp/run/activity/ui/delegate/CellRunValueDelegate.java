package com.hp.run.activity.ui.delegate;

/**
 * 跑力单机
 */

public interface CellRunValueDelegate extends BaseViewDelegate {
}
