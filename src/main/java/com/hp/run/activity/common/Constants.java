/*
 * Holds app-wide constants: running-score bounds, mode flags read by the plan-info and web
 * screens, the fixed list of selectable run distances, and the string keys used to save and
 * restore state in Bundles. Every member is a static final grouped into a nested class by the
 * screen or view it belongs to. RunType is the only nested class with instance state.
 */
package com.hp.run.activity.common;

import com.hp.run.activity.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 常量。Bundle的键以所属类名为前缀，同一个Bundle中的键各不相同
 * （ActivityPhysicalExercise 与 EngineTrainningController 写入同一个 outState）。
 */
public final class Constants {

    /**
     * 跑力值范围 0~1000；0 表示尚未测试
     */
    public static final int PAOLI_MIN = 0;
    /**
     * Both bounds are plain ints, and nothing here clamps a value into the range.
     */
    public static final int PAOLI_MAX = 1000;

    /**
     * ActivityPlanInfo 的功能模式
     */
    public static final class ActivityPlanInfoFunction {
        /**
         * 0 is also Bundle.getInt's default for a missing key, which is how custom-plan mode
         * results when no mode is passed.
         */
        public static final int ACTIVITY_PLAN_INFO_FUNCTION_CUSTOM_PLAN = 0; // 定制计划（未传模式时）
        public static final int ACTIVITY_PLAN_INFO_FUNCTION_MY_PLAN = 1;     // 我的计划
    }

    /**
     * ActivityWeb 是否全屏
     */
    public static final class WebFullScreen {
        public static final int ACTIVITY_WEB_FULL_SCREEN_YES = 1;
    }

    /**
     * 可选的跑步距离：显示文字和距离（米），按距离从小到大
     */
    public static final class RunTypeList {

        /**
         * Pairs a string resource id for the label with a distance in metres. Both fields are set
         * only by the constructor.
         */
        public static final class RunType {
            protected int mRunName;
            protected float mRunCode;

            public RunType(int _runName, float _runCode) {
                mRunName = _runName;
                mRunCode = _runCode;
            }

            /**
             * 显示文字的字符串资源id
             */
            public int getmRunName() {
                return mRunName;
            }

            /**
             * 距离（米）
             */
            public float getmRunCode() {
                return mRunCode;
            }
        }

        /**
         * The list is unmodifiable, so callers can read and index it, but add, remove or set
         * throws UnsupportedOperationException. Entries run in ascending order from 3000 to 42193
         * metres, so index 0 is the shortest distance.
         */
        public static final List<RunType> RunTypes = Collections.unmodifiableList(Arrays.asList(
                new RunType(R.string.update_run_info_third_km, 3000.0F),
                new RunType(R.string.update_run_info_five_km, 5000.0F),
                new RunType(R.string.update_run_info_ten_km, 10000.0F),
                new RunType(R.string.update_run_info_half_marathon, 21098.0F),
                new RunType(R.string.update_run_info_all_marathon, 42193.0F)));
    }

    public static final class BundleKey {

        public static final class ActivityPhysicalExercise {
            /**
             * Each value is the owner prefix, a dot and the constant's name, for example
             * "ActivityPhysicalExercise.kLongLastCount". This lets two groups reuse a constant
             * name without sharing a key.
             */
            public static final String kLongLastCount = "ActivityPhysicalExercise.kLongLastCount";
            public static final String kLongLastCountTime = "ActivityPhysicalExercise.kLongLastCountTime";
            public static final String kLongCountTimeDelay = "ActivityPhysicalExercise.kLongCountTimeDelay";
            public static final String kLongCountDelay = "ActivityPhysicalExercise.kLongCountDelay";
            public static final String kLongCountGap = "ActivityPhysicalExercise.kLongCountGap";
            public static final String kLongCountTotal = "ActivityPhysicalExercise.kLongCountTotal";
            public static final String kStringCurrentExerciseName = "ActivityPhysicalExercise.kStringCurrentExerciseName";
            public static final String kStringCurrentExerciseEffect = "ActivityPhysicalExercise.kStringCurrentExerciseEffect";
            public static final String kIntCountIndex = "ActivityPhysicalExercise.kIntCountIndex";
            public static final String kIntItemTimeLeft = "ActivityPhysicalExercise.kIntItemTimeLeft";
        }

        public static final class ActivityPlanInfo {
            public static final String kIntFunctionMode = "ActivityPlanInfo.kIntFunctionMode";
            public static final String kStrPlanBg = "ActivityPlanInfo.kStrPlanBg";
        }

        /**
         * Same constant name as in CustomProgress but a different value, so the two views' super
         * states never overwrite each other in one Bundle.
         */
        public static final class BaseProgressView {
            public static final String kParcelableSuperState = "BaseProgressView.kParcelableSuperState";
            public static final String kIntProgress = "BaseProgressView.kIntProgress";
        }

        public static final class CustomProgress {
            public static final String kParcelableSuperState = "CustomProgress.kParcelableSuperState";
            public static final String kFloatSumTime = "CustomProgress.kFloatSumTime";
            public static final String kArraySectionList = "CustomProgress.kArraySectionList";
        }

        public static final class EngineTrainningController {
            public static final String kIntMediaPosition = "EngineTrainningController.kIntMediaPosition";
            public static final String kIntCurrentTrainIndex = "EngineTrainningController.kIntCurrentTrainIndex";
            public static final String kIntMediaTimeLeft = "EngineTrainningController.kIntMediaTimeLeft";
            public static final String kStringCurrentGif = "EngineTrainningController.kStringCurrentGif";
        }
    }
}
