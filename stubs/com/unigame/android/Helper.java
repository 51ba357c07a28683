// Stand-in for the game's native bridge (the library BaseApp loads). It keeps the context and
// records each command unmasked: {first ^ mask, second ^ mask}.
package com.unigame.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Helper {
    public static Context context;
    public static final List<int[]> commands = new ArrayList<>();

    public static void init(Context c) {
        context = c;
    }

    public static void onAdFailedd(int first, int second, int mask) {
        int[] command = {first ^ mask, second ^ mask};
        commands.add(command);
        Log.i("Helper", "native command " + command[0] + " = " + command[1]);
    }
}
