// Stand-in for the statistics SDK (com.baidu.mobstat): the screens report their resume and pause;
// this stand-in sends nothing anywhere.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
