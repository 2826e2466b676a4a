// Stand-in for Umeng push's TagManager (com.umeng.message.tag), part of the Umeng push stand-in
// (see PushAgent). Written from EngineMain: it keeps this device's tag set, reset clears it, add
// adds tags, and each answers its callback on the calling thread (EngineMain posts to the UI
// thread itself). A blank or missing tag is refused, as the push service refuses it.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    private final Set<String> mTags = new LinkedHashSet<String>();

    public TagManager() {
    }

    public void reset(TCallBack _callBack) {
        synchronized (mTags) {
            mTags.clear();
        }
        answer(_callBack, true, null);
    }

    public void add(TCallBack _callBack, String... _tags) {
        if (_tags == null || _tags.length == 0) {
            answer(_callBack, false, "no tag given");
            return;
        }
        for (String _tag : _tags) {
            if (_tag == null || _tag.trim().length() == 0) {
                answer(_callBack, false, "blank tag");
                return;
            }
        }
        synchronized (mTags) {
            for (String _tag : _tags) {
                mTags.add(_tag);
            }
        }
        answer(_callBack, true, null);
    }

    private static void answer(TCallBack _callBack, boolean _success, String _msg) {
        if (_callBack != null) {
            _callBack.onMessage(_success, new ITagManager.Result(_success ? "ok" : "fail", _msg));
        }
    }
}
