// Plain stand-in for MobSDK (com.mob.MobSDK), the common initialiser of ShareSDK and SMSSDK, which
// no registry serves. Written from its only caller, SRApplication.onCreate: init does nothing, as
// the ShareSDK and SMSSDK stand-ins need no set-up.
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context _context) {
    }
}
