/*
 * Switches between the exercise and mine fragments inside one container view. Each fragment is
 * looked up in the FragmentManager by its MenuType title tag and created only if absent, so a
 * fragment the system restored is reused. showFragment hides the current fragment, adds the
 * requested one if it is not yet added, shows it, and records it as current. The context is held
 * weakly and handed to the fragments, and each step commits its own transaction.
 */
package com.hp.run.activity.activity.coordinator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

import com.hp.run.activity.activity.Utils.MenuType;
import com.hp.run.activity.engine.exception.ExceptionHandler;
import com.hp.run.activity.listener.FragmentExerciseListener;
import com.hp.run.activity.listener.FragmentListener;
import com.hp.run.activity.listener.FragmentMineListener;
import com.hp.run.activity.ui.fragments.AppBaseFragment;
import com.hp.run.activity.ui.fragments.FragmentExercise;
import com.hp.run.activity.ui.fragments.FragmentMine;

import java.lang.ref.WeakReference;

public class MenuManager {

    /**
     * View id that every added fragment is placed into.
     */
    private int mContainerId;
    /**
     * Type last shown through showFragment; it is null until the first call, which makes
     * hideCurrent a no-op then.
     */
    protected MenuType mCurrentType;

    private FragmentManager mFragmentManger;
    private static MenuManager mInstance;
    /**
     * Held weakly so this manager does not keep the activity alive; it is null when no context was
     * given or after the context has been collected.
     */
    private WeakReference<Context> mContext;

    public MenuManager(Context context, FragmentManager f, int containerId) {
        if (context != null) {
            mContext = new WeakReference<Context>(context);
        }

        mFragmentManger = f;
        mContainerId = containerId;

        // Fragments already restored under their tags get the new context right away; fragments
        // not yet created get it in createFragment.
        updateContext(context);
    }

    protected void updateContext(Context _context) {
        if (_context == null) {
            return;
        }

        try {
            Fragment _fragment = null;

            _fragment = findFragment(MenuType.MenuTypeExercise);
            if (_fragment != null && _fragment instanceof FragmentExercise) {
                FragmentExercise _fragmentExercise = (FragmentExercise) _fragment;
                _fragmentExercise.setContext(_context);
            }

            _fragment = findFragment(MenuType.MenuTypeMine);
            if (_fragment != null && _fragment instanceof FragmentMine) {
                FragmentMine _fragmentMine = (FragmentMine) _fragment;
                _fragmentMine.setContext(_context);
            }
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * Only the first call's arguments are used; later calls return that first instance even when
     * they pass a different context, manager or container.
     */
    @Deprecated
    public static synchronized MenuManager getInstance(Context context, FragmentManager f, int containerId) {
        if (mInstance == null) {
            mInstance = new MenuManager(context, f, containerId);
        }

        return mInstance;
    }

    protected void hideCurrent() {
        try {
            Fragment _fragment = findFragment(mCurrentType);
            if (_fragment == null) {
                return;
            }

            if (mFragmentManger != null) {
                FragmentTransaction _ft = mFragmentManger.beginTransaction();
                _ft.hide(_fragment);
                _ft.commit();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Fetches or creates the exercise fragment and adds it under its tag before the null-context
     * check, so with a null _context the fragment is added but no context, listener or show step
     * follows.
     */
    public void showFragmentExercise(FragmentListener _listener, Context _context) {
        FragmentExercise _fragmentExercise = null;

        try {
            Fragment f = getFragment(MenuType.MenuTypeExercise);
            addFragment(f, mContainerId, MenuType.MenuTypeExercise);

            if (f != null && f instanceof FragmentExercise) {
                _fragmentExercise = (FragmentExercise) f;
            }

            if (_fragmentExercise == null || _context == null) {
                return;
            }

            _fragmentExercise.setContext(_context);
            // Only a FragmentExerciseListener is kept; any other FragmentListener is ignored.
            if (_listener != null && _listener instanceof FragmentExerciseListener) {
                _fragmentExercise.setmListener((FragmentExerciseListener) _listener);
            }

            displayFragment(f);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Follows the same add-then-show flow as the exercise path and keeps the listener only if it
     * is a FragmentMineListener.
     */
    protected void showFragmentMine(FragmentListener _listener, Context _context) {
        try {
            Fragment _f = getFragment(MenuType.MenuTypeMine);
            if (_f != null) {
                addFragment(_f, mContainerId, MenuType.MenuTypeMine);
                if (_f instanceof FragmentMine) {
                    FragmentMine _fragmentMine = (FragmentMine) _f;

                    if (_listener != null && _listener instanceof FragmentMineListener) {
                        _fragmentMine.setmListener((FragmentMineListener) _listener);
                    }
                }
            }

            displayFragment(_f);
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    /**
     * Hides the previous fragment before showing the new one and only then updates mCurrentType,
     * so hideCurrent still sees the old type. Example: with exercise current, a call for mine
     * hides exercise, adds and shows mine, and makes mine current. A call with the current type
     * hides and then reshows the same fragment.
     */
    public void showFragment(MenuType menuType, FragmentListener _listener, Context _context) {
        hideCurrent();

        switch (menuType) {
            case MenuTypeExercise:
                showFragmentExercise(_listener, _context);
                mCurrentType = MenuType.MenuTypeExercise;
                break;
            case MenuTypeMine:
                showFragmentMine(_listener, _context);
                mCurrentType = MenuType.MenuTypeMine;
                break;
            default:
                break;
        }
    }

    protected Fragment findFragment(MenuType _type) {
        Fragment _fragment = null;

        if (_type == null) {
            return null;
        }

        try {
            if (mFragmentManger != null) {
                _fragment = mFragmentManger.findFragmentByTag(_type.getmMenuTitle());
            }

            return _fragment;
        } catch (Exception _e) {
            _e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs loadKanban on the exercise fragment only if that fragment already exists in the
     * manager; nothing is created here.
     */
    public void updateExerciseFragment() {
        try {
            Fragment _fragment = findFragment(MenuType.MenuTypeExercise);
            if (_fragment == null || !(_fragment instanceof FragmentExercise)) {
                return;
            }

            FragmentExercise _fragmentExercise = (FragmentExercise) _fragment;
            if (_fragmentExercise == null) {
                return;
            }

            /**
             * @description 加载看板资料
             * **/
            _fragmentExercise.loadKanban();
        } catch (Exception _e) {
            ExceptionHandler.onException(_e);
        }
    }

    /**
     * A fragment returned from createFragment is not registered yet; addFragment must run before
     * findFragment can see it.
     */
    public Fragment getFragment(MenuType menuType) {
        if (mFragmentManger != null) {
            Fragment fragment = mFragmentManger.findFragmentByTag(menuType.getmMenuTitle());
            if (fragment != null) {
                return fragment;
            }
        }

        return createFragment(menuType);
    }

    protected Fragment createFragment(MenuType menuType) {
        AppBaseFragment fragment = null;
        switch (menuType) {
            case MenuTypeExercise:
                fragment = new FragmentExercise();
                break;
            case MenuTypeMine:
                fragment = new FragmentMine();
                break;
            default:
                break;
        }

        // Uses the weakly held context, which is null if none was given or it has been collected.
        if (fragment != null) {
            fragment.setContext(getContext());
        }
        return fragment;
    }

    protected void addFragment(Fragment fragment, int layoutId, MenuType menuType) {
        if (mFragmentManger == null) {
            return;
        }

        if (fragment == null) {
            return;
        }

        // Skipping an already added fragment keeps repeated showFragment calls from stacking
        // duplicates under one tag.
        if (fragment.isAdded()) {
            return;
        }

        FragmentTransaction ft = mFragmentManger.beginTransaction();
        // The tag is the MenuType title, which is what findFragment and getFragment search by.
        ft.add(layoutId, fragment, menuType.getmMenuTitle());
        ft.commit();
    }

    protected void displayFragment(Fragment f) {
        try {
            // A fragment whose add transaction was committed in the same call is not yet added,
            // because commit runs later, so it is skipped here; a newly added fragment is visible
            // by default.
            if (f == null || !f.isAdded()) {
                return;
            }

            if (mFragmentManger == null) {
                return;
            }

            FragmentTransaction ft = mFragmentManger.beginTransaction();
            ft.show(f);
            ft.commit();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public MenuType getmCurrentType() {
        return mCurrentType;
    }

    protected Context getContext() {
        return mContext == null ? null : mContext.get();
    }
}
