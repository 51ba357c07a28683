/*
 * Hosts the Unity player and forwards each lifecycle, result, permission and intent callback to
 * the YDSDK singleton, and most of them to the YDUniAdSDK singleton. onCreate reads the
 * background-music preference and registers the SDK listener. It then starts a thread that polls a
 * preference flag every half second for up to twelve seconds before running SDK init on the UI
 * thread. One static MediaPlayer, shared by every instance, plays an asset track: onResume starts
 * it when the preference allows, and onPause and onStop release it. Touches are passed to the ad
 * SDK, and the back key leads to the SDK exit flow.
 */
package com.dornelia.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.AdUtils;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.SimplePreference;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.io.IOException;

/**
 * Startup order matters here: the SDK listener is set before YDSDK.onCreate, and YDSDK.init runs
 * only later, from the polling thread, on the UI thread.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Only checkBgMusic sets this, from a saved preference, and onResume starts music only when it
     * is true. It is static, and each new activity sets it again from the preference.
     */
    static boolean first = false;
    /**
     * Held statically, so it outlives any single activity instance. It is null whenever no track
     * is prepared, and every method that touches it checks for null first.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view exists, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);
        
        // Loads the music flag before onResume reads it, because onResume always runs after
        // onCreate.
        checkBgMusic(this);
        setYDRHSDKListener();
        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();
        String tag=decrypt_string.decrypt(new int[]{55314, 71, 92, 91, 83, 86, 65, 86, 89});
        // A non-null bundle means the activity is being recreated from saved state. The ready flag
        // under Consts.KEY_IS_OK is set to -1 and the ad SDK is initialised again with this new
        // activity.
        if (null != savedInstanceState) {
            Log.e(tag,  decrypt_string.decrypt(new int[]{44486, 62101, 65419, 52201, 21212, 53565, 54041, 63944, 65078, 64280, 51440, 63944, 15371, 63977, 8733, 64675, 132, 135, 165, 178, 175, 176, 175, 178, 191}));
            SimplePreference.putInt(Consts.KEY_IS_OK, -1, YDSDK.getInstance().getApplication());
            YDUniAdSDK.getInstance().reInit(this);
        } else {
            Log.e(tag, decrypt_string.decrypt(new int[]{30311, 10548, 9258, 4168, 35197, 7428, 10335, 6950, 3180, 63932, 9986, 37, 38, 4, 19, 14, 17, 14, 19, 30}));

        }
        //等待配置就绪后初始化SDK
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int timeout = 12 * 1000;
                //配置请求超时时间
                int time = 0;
                boolean isOk = false;
                // With 500 ms steps and a 12000 ms limit, the loop reads the flag at most 24 times
                // before giving up with isOk still false.
                while (time < timeout) {
                    Application context = YDSDK.getInstance().getApplication();
                    // The default is 1, so a key that was never written counts as ready on the
                    // first read.
                    int isOkGet = SimplePreference.getInt(decrypt_string.decrypt(new int[]{29218, 87, 76, 75, 67, 70, 125, 75, 81, 125, 77, 73}), 1, context);
                    //默认值为1
                    if (isOkGet == 1) {
                        isOk = true;
                        break;
                    } else {
                        try {
                            Thread.sleep(500);
                            time += 500;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                final boolean finalIsOk = isOk;
                // Both branches touch the activity and views, so they run on the UI thread rather
                // than on the polling thread.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalIsOk) {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                        } else {
                            // The same init steps as the ready branch run here too; the only extra
                            // step is the timeout analytics report below.
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                            //配置下发超时
                            AdUtils.doTDCommonReport(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[]{26784, 211, 196, 203, 15998, 58531, 58661, 3414}), decrypt_string.decrypt(new int[]{36693}));
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * 设置融合SDK回调
     */
    private void setYDRHSDKListener() {
        // Only onResult does any work; every other callback is left empty.
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {
            @Override
            public void onLoginResult(String data) {
                //登录
            }

            @Override
            public void onSwitchAccount(String data) {
                //切换账号
            }

            @Override
            public void onSwitchAccount() {
                //切换账号
            }

            @Override
            public void onAuthResult(UToken uToken) {
                //认证结果
            }

            @Override
            public void onLogout() {
                //登出
            }

            @Override
            public void onRealNameResult(URealNameInfo uRealNameInfo) {
                //实名回调
            }

            @Override
            public void onResult(int code, String msg) {
                String LOGIN_TYPE = decrypt_string.decrypt(new int[]{32908, 224, 227, 235, 229, 226, 211, 254, 233, 255, 249, 224, 248});
                // Only codes 4 and 5 produce a login report; every other code is ignored.
                switch (code) {
                    case 4:
                        try {
                            // Code 4 reports state 1 with a fixed message. Report errors are
                            // printed and swallowed so that the listener callback never throws.
                            AdManager.getInstance().doLoginReport(LOGIN_TYPE, 1, decrypt_string.decrypt(new int[]{30567, 284, 10290, 5495, 9720}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            // Code 5 reports state 0 and passes the SDK's own message through.
                            AdManager.getInstance().doLoginReport(LOGIN_TYPE, 0, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onSureQuitResult() {
                //退出二次确认
            }

            @Override
            public void onCancelQuitResult() {
                //取消退出
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        // onPause has released the player by now, so startMusic usually rebuilds it from the asset
        // instead of just resuming it.
        if (first) {
            startMusic(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        // Releases the player so music stops while the activity is in the background. Exceptions
        // are ignored so that pausing always completes.
        try {
            if (null != player) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        // This repeats the onPause release. After onPause the player is already null, so in the
        // usual order this does nothing.
        try {
            if (null != player) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        YDUniAdSDK.getInstance().onScreenTouchEvent();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The base activity reports user interaction for a touch going down, so moves are passed
        // to the ad SDK here as well. Every event, whatever its action, also goes to the
        // coordinate hook below.
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {
                        YDUniAdSDK.getInstance().onScreenTouchEvent();
        }
        YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed without calling super, so the superclass never receives key
        // releases.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key posts exit() to the main thread. No key reaches super.onKeyDown, so the
        // default back handling never runs here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        exit();
                    }
                });
                break;
        }
        return false;
    }

    public void exit() {
        // Exits only when YDUser reports support for the named feature. Otherwise the back key has
        // no effect at all.
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{51968, 101, 120, 105, 116}))) {
            YDUser.getInstance().exit();
        }
    }

    /**
     * Builds a new player from the asset and plays it once. Unlike startMusic, it sets no
     * completion listener, so the track does not restart on its own.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();
        try {
            AssetFileDescriptor afd = assetManager.openFd(decrypt_string.decrypt(new int[]{53227, 138, 138, 197, 134, 155, 216}));
            //把指定的文件所描述的数据源（这里比较具体，描述了文件的偏移量、大小等信息，mPlay可以根据这个定位到assets文件夹里的指定编解码文件）传给mPlay
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and clears the shared player so that the next startMusic call builds it again. The
     * context argument is not read.
     */
    public static void stopMusic(Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * Resumes the existing player if there is one. Otherwise it opens the asset, prepares it
     * synchronously and starts playing.
     */
    public static void startMusic(Context context) {
        try {
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            assetManager = context.getAssets();

            AssetFileDescriptor afd = assetManager.openFd(decrypt_string.decrypt(new int[]{27890, 147, 147, 220, 159, 130, 193}));
            //把指定的文件所描述的数据源（这里比较具体，描述了文件的偏移量、大小等信息，mPlay可以根据这个定位到assets文件夹里的指定编解码文件）传给mPlay

            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            // When the first play ends, the track is started again and looping is switched on, so
            // every later play repeats without calling this listener again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    player.start();
                    player.setLooping(true);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void checkBgMusic(Context context) {
        // The preferences file name is the package name plus a fixed suffix. A missing key reads
        // as false.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{37515, 165, 253, 185, 165, 251, 231, 234, 242, 238, 249, 251, 249, 238, 237, 248}), Context.MODE_PRIVATE);
        boolean play = sp.getBoolean(decrypt_string.decrypt(new int[]{65399, 21, 16, 26, 2, 4, 30, 20}), false);
        // Only sets the flag; it starts nothing. Playback begins at the next onResume.
        first = play;

    }
}
