package com.hp.run.activity.ui.fragments;

import android.app.Fragment;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {
}
