// Stand-in for Umeng push's ITagManager (com.umeng.message.common.inter), part of the Umeng push
// stand-in (see PushAgent). The app names only its nested Result, the second argument of
// TagManager.TCallBack.onMessage, and never reads it.
package com.umeng.message.common.inter;

public interface ITagManager {

    /** Outcome of a tag request: status "ok" or "fail", with a message saying why it failed. */
    class Result {
        public String status;
        public String msg;

        public Result(String _status, String _msg) {
            status = _status;
            msg = _msg;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", msg=" + msg + "}";
        }
    }
}
