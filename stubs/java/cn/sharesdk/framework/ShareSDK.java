// Plain stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK), served by no
// registry. Written from EngineWechatLogin, ActivityActionList and ActivityRecordDetailNew, which
// only look platforms up by name. One Platform per name, kept for the process so a signed-in
// account stays signed in; a name other than WeChat's gives null.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

    private ShareSDK() {
    }

    public static synchronized Platform getPlatform(String _name) {
        Platform _platform = sPlatforms.get(_name);
        if (_platform == null) {
            if (Wechat.NAME.equals(_name)) {
                _platform = new Wechat();
            } else if (WechatMoments.NAME.equals(_name)) {
                _platform = new WechatMoments();
            } else {
                return null;
            }
            sPlatforms.put(_name, _platform);
        }
        return _platform;
    }
}
