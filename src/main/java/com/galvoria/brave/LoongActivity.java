/*
 * Hosts the game in one full-screen portrait activity. onCreate fits the 480x800 design to the
 * screen, sets the text colours once, builds the GameView and runs it on its own thread, starts
 * the platform SDK, then posts message 100 to the start handler 10 ms later. Static fields hold
 * the live instance and the init, run and pause flags that other code reads. onPause and onResume
 * pass the lifecycle to the analytics session, the platform service and AppState, and each resume
 * checks the network again. saveAndExit stops audio, packs the player's custom resources into one
 * byte array, saves it and may open a web page.
 */
package com.galvoria.brave;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import gamelib.core.graphics.TextureLoader;

import engine.core.platform.PlatformService;

import engine.core.storage.DataStore;

import bgn.gogohero.dk.R;

import com.analytics.client.session.AnalyticsSession;
import com.mibetra.brave.base.geom.Rect2;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.galvoria.brave.storage.FileStore;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.UiResourceIndex;
import com.galvoria.brave.handler.UpdateManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;

public class LoongActivity extends Activity
{
    /**
     * Set to the newest activity by the constructor and cleared at the end of saveAndExit; the
     * static methods here reach the activity through it.
     */
    public static LoongActivity instance;
    /**
     * Guards the one-time block in onCreate; saveAndExit sets it back to false, so a later
     * onCreate runs that block again.
     */
    public static boolean initialized;
    /**
     * Volatile so that a write from onPause or onResume on the UI thread is seen at once by any
     * other thread reading it.
     */
    public static volatile boolean paused;
    /**
     * A new Handler is made on every onCreate, and it posts the delayed start runnable.
     */
    public static Handler startHandler;
    public static UpdateManager networkManager;
    /**
     * Null until getHuntStore first asks for it; being static, it outlives the activity.
     */
    public static DataStore huntStore = null;
    public static TextureLoader renderer;

    /**
     * Only onConfigurationChanged sets this, and only to true.
     */
    public static boolean portrait = false;
    public static boolean adShown = false;
    /**
     * Set true just before the game thread starts, so it already holds when the thread begins.
     */
    public static boolean running = false;
    public static boolean started = false;
    /** Shows the frame-rate overlay. */
    public static boolean debugMode = false;
    /** Dumps the heap about once a minute (GameView's loop). */
    public static boolean heapDumpEnabled = false;
    /** The activity as the Context that image loaders take. */
    public static LoongActivity context;
    //游戏画面
    protected GameView gameView;

    //启动消息处理
    public Handler handler = new StartHandler(this);

    /**
     * Both static handles are set here, before onCreate runs, so onCreate and initScreenLayout can
     * use instance at once.
     */
    public LoongActivity()
    {
        instance = this;
        context = this;
    }

    //存档。 异常交出来
    public static void saveAndExit()
    {
        // Any exception below is printed and swallowed; if one is thrown, instance is not set to
        // null.
        try
        {
            // Audio stops and initialized is cleared first, so the next onCreate repeats the
            // one-time setup.
            AudioManager.running = false;
            
            initialized = false;
            AudioManager.shutdown();
        	
            //写玩家的自定义资源
            if ( GameView.userResources != null) {
                
                // The buffer gets a header, then the data: an int placeholder, a short entry
                // count, then for each entry its UTF name, short type, int offset into the data
                // area and int length. Offsets add up over the entries, so blobs of 10 and 4 bytes
                // get offsets 0 and 10.
                UiResourceIndex usResource = GameView.userResources;
                 //一旦构造ByteArrayOutputStream，就可以使用 write 方法将数据写入内部缓冲区。
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                DataOutputStream sba = new DataOutputStream(content);

                // Counts from the start of the data area, not from the start of the file.
                int offset = 0;// 偏移量
                sba.write(new byte[]{});
                sba.writeInt(0);// 文件长度，需要重写
                sba.writeShort(usResource.entries.size());//条目数
                Enumeration enumeration = usResource.entries.keys();   //列举出有哪些key
                while (enumeration.hasMoreElements()) {
                    String name = (String)enumeration.nextElement();
                    // Each value must be an Object[] of {Integer type, byte[] data}; any other
                    // shape throws ClassCastException, which the outer catch swallows.
                    Object[] values = (Object[])usResource.entries.get(name);//取得每个key 对应的资源数据。组合成 object数组
                    Integer type = (Integer)values[0]; //每个key对应的第一个数据为type
                    byte[] data = (byte[])values[1]; //每个key对应的第二个数据为资源数据
                    sba.writeUTF(name); //key的名字
                    sba.writeShort(type); //key对应的数据类型
                    sba.writeInt(offset);   //当前value的偏移量
                    sba.writeInt(data.length); //当前value的长度
                    offset += data.length;   //偏移地址添加
                }
                // The size of the header alone, taken before any blob is written; this is the
                // value patched into the front of the array.
                int offset2 = content.toByteArray().length;
                // The second pass walks the unchanged table again, so the blobs follow the same
                // key order as the header rows and land at the offsets those rows give.
                enumeration = usResource.entries.keys();
                while (enumeration.hasMoreElements()) {
                    String name = (String)enumeration.nextElement();
                    byte[] values = (byte[])((Object[])usResource.entries.get(name))[1];
                    sba.write(values);
                }
                // 覆盖一下文件长度
                ByteArrayOutputStream cba = new ByteArrayOutputStream();
                // A second stream encodes offset2 as four big-endian bytes, which are then copied
                // over the finished array from index 3 on.
                DataOutputStream os = new DataOutputStream(cba);
                os.writeInt(offset2);
                os.flush();
                byte[] intBytes = cba.toByteArray();
                
                byte[] alldata = content.toByteArray();
                for (int i = 0; i < intBytes.length; i++)
                	alldata[3 + i] = intBytes[i];
                
        		FileStore.save("", alldata);
        		
            }
            
            // The config value picks what to open on exit. With 1, wapUrl opens only if it is
            // non-null, non-empty and starts with "http". With 2, exitWapUrl opens without any
            // check. Any other value opens nothing. A failed open is printed and the exit goes on.
            if (ConfigStore.getInt("openWapOnExit") == 1) {
            	 if (AudioManager.wapUrl != null && !AudioManager.wapUrl.equals("") && AudioManager.wapUrl.startsWith("http")) {
                	 try {
                         instance.openUrl(AudioManager.wapUrl);
                     } catch (Throwable t) {
                         t.printStackTrace();
                     }
                 }
            }
            else
            	if (ConfigStore.getInt("openWapOnExit") == 2) 
            		{
                String value = AudioManager.exitWapUrl;
                    try {
                        instance.openUrl(value);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
            		}
            // Cleared last, after the page may have opened through this same handle.
            LoongActivity.instance = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 安卓设备有多种显示尺寸，此处要适配短视图、宽视图。
    @SuppressLint("NewApi")
    private void initScreenLayout()
    {
        // Reads the display's pixel size and stores a scale, game rectangle and offsets in the
        // ScreenLayout singleton, which toGamePoint uses to map touches.
        DisplayMetrics dmetric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dmetric);
        int screenWidth = dmetric.widthPixels;
        int screenHeight = dmetric.heightPixels;
        
        // The key check runs only from API level 14 on; older devices keep the full height.
        if (android.os.Build.VERSION.SDK_INT >= 14)
        {
        	//判断是否有物理按键
            ViewConfiguration vc = ViewConfiguration.get(LoongActivity.instance);
            boolean hasPermanentMenuKey = vc.hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if ((!hasPermanentMenuKey) && (!hasBackKey)) {
            	//没有物理按键时留出底部虚拟按键的高度
            	screenHeight -= 100;
            }
        }
        //获取参数
        GameState.deviceModel = Build.MODEL;   //获取手机型号
        GameState.osCodename = android.os.Build.VERSION.CODENAME;   //获取系统版本代号
        // Width and height are joined with no separator, so 480 and 800 give "480800". These are
        // the raw metrics, not the reduced height.
        GameState.screenResolution = dmetric.widthPixels + "" + dmetric.heightPixels;
        ScreenLayout screenLayout = ScreenLayout.getInstance();
        screenLayout.screenSize = new Point(screenWidth, screenHeight);
        screenLayout.designSize = new Point(480, 800);
        screenLayout.viewport = new Rect2(0, 0, screenLayout.designSize.x,  screenLayout.designSize.y);
        screenLayout.baseScale = new PointF(1.0F, 1.0F);
        float screenWH = screenWidth * 1.0F / screenHeight;
        // The design ratio is 480/800 = 0.6. Above 0.62, for example 720x1080 (0.667), both axes
        // scale by 1080/800 = 1.35. gameRect.right becomes 720 - (int)(720 - 648.0) = 648, and
        // offsetX = (720 - 648) / 2 = 36.
        if (screenWH > 0.62)
        {
        	//如果手机屏幕比游戏窗口要宽,只对其高度进行缩放处理
            screenLayout.scale = new PointF(screenHeight * 1.0F / 800.0F,   screenHeight * 1.0F / 800.0F);
            screenLayout.gameRect = new Rect(0, 0, screenWidth - (int)(screenWidth - screenLayout.scale.x * 480.0F), screenHeight);
            screenLayout.offsetX = ((screenLayout.screenSize.x - screenLayout.gameRect.right) / 2);
        }else
        {
            // 全屏处理，长宽按比例缩放
        	 screenLayout.scale = new PointF(screenWidth * 1.0F / 480.0F, screenHeight * 1.0F / 800.0F);
             screenLayout.gameRect = new Rect(0, 0, screenWidth, screenHeight);
             if (screenHeight > screenLayout.scale.x * 800.0f) {
                 screenLayout.offsetY = (int)(((float)screenLayout.screenSize.y - screenLayout.scale.x * 800.0f) / 2.0f);
             }
        }
    }
    
    //检测网络连接
	private boolean checkConnectionDialog() {
		// 检测网络是否连接，如未连接，显示提示框
		if (!AudioManager.isNetworkAvailable(this)) {
			// 带按钮提示框
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// Returns true when AudioManager reports a network. Otherwise it shows a two-button
			// dialog and returns false before either button is pressed.
			dialog.setMessage("");

			dialog.setPositiveButton("",
					new DialogInterface.OnClickListener() {
						// 关闭
						public void onClick(DialogInterface dialog, int which) {
							// saveAndExit saves and stops subsystems but does not itself finish
							// this activity.
							LoongActivity.saveAndExit();
						}
					});
			dialog.setNegativeButton("", new DialogInterface.OnClickListener(){
		
				public void onClick(DialogInterface dialog, int which) {
					// 点击连接，跳转到设置页
				    Intent intent=new Intent("/");  
				    // Targets the system settings app's wireless screen. setAction then replaces
				    // the "/" action given to the constructor.
				    ComponentName cm = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");  
				    intent.setComponent(cm);  
				    intent.setAction("android.intent.action.VIEW");  
				    // The result comes back to onActivityResult, which only passes it to super.
				    startActivityForResult(intent, 0);
				}
		
			});
		
			dialog.show();
			// Both onCreate and onResume ignore this result, and every resume calls the check
			// again, so each resume while offline shows a new dialog.
			return false;
		}
		return true;
	}

    public final String getWapUrl(String key) {
        // Only the key "URL" is known; it returns the string resource. Any other key gives null,
        // and a null key throws NullPointerException.
        if (key.equals("URL")) {
            return this.getString(R.string.Utilities_wapURL);
        }
        return null;
    }

    public final boolean openUrl(String url)
    {
        // Returns false in every case. If no app handles the VIEW intent, startActivity throws to
        // the caller, and saveAndExit catches that.
        Uri uri = Uri.parse(url);
        Intent it = new Intent("android.intent.action.VIEW", uri);
        this.startActivity(it);
        return false;
    }

    public final InputStream openAsset(String name)
			throws IOException {
		InputStream is = null;
		String lang = Locale.getDefault().toString();// zh_CN
		if (name.indexOf("", name.length() - 4) != -1
				|| name.indexOf("", name.length() - 4) != -1
				|| name.indexOf("", name.length() - 4) != -1)
		{
			name = "GenericMidp2/" + "" + name;
			is = getAssets().open(name);
		} else {
			// 先按本地化路径读取，失败则读取默认路径
			try {
				// The first try joins the default locale text (such as zh_CN) with the name. Any
				// exception from it falls back to the plain open, whose IOException goes to the
				// caller.
				String locName = "" + "/" + lang + name;
				is = getAssets().open(locName);
			} catch (Exception e) {
				is = getAssets().open("" + name);
			}
		}
		return is;
	}
	
    /** Lays the screen out again (GameView's first pass). */
    public final void initScreen()
    {
        initScreenLayout();
    }

    /**
     * Runs the same layout pass as initScreen and always reports true.
     */
    public final boolean refreshLayout()
    {
    	initScreenLayout();
    	return true;
    }
    
    public final void restartApp() {
        // Type 1 is AlarmManager.RTC, wall-clock time, which matches the currentTimeMillis base.
        // The alarm relaunches the same intent 500 ms later, and System.exit ends this process
        // right away.
        AlarmManager localAlarmManager = (AlarmManager)getSystemService("alarm");
        PendingIntent it = PendingIntent.getActivity(getBaseContext(), 0, new Intent(getIntent()), getIntent().getFlags());
        localAlarmManager.set(1, 500L + System.currentTimeMillis(), it);
        System.exit(0);
    }
    
    public final DataStore getHuntStore()
    {
      // Not synchronized: the first call creates the store, and later calls return that same
      // static object.
      if (huntStore == null) {
        huntStore = new DataStore(this, "hunt");
      }
      return huntStore;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //手机横竖屏监听,并记录
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Log.i("configchanged", newConfig.orientation + "");
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Only then is the layout recomputed;
        // other orientations change nothing.
        if (newConfig.orientation == 1)
        {
            initScreenLayout();
            portrait = true;
        }
    }

    /**
     * An empty body that does not call super, so focus changes do nothing here.
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);//Activity启动的初始化
        // requestWindowFeature must come before setContentView, which is called later inside the
        // one-time block.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);   //无标题
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //设置为竖屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 显示为全屏 上排状态栏消失
        // Goes through the static instance, which the constructor already set to this activity.
        LoongActivity.instance.initScreenLayout();   //初始化屏幕尺寸适配

        GameState.init();//初始化游戏状态参数

        // Sets the flag as its first step, so later onCreate calls skip this block until
        // saveAndExit clears the flag.
        if (!initialized) {
            initialized = true;
            paused = false;
            //颜色代码设置
            TextRenderer.colorWhite = -1;//白色
            // Colours are ARGB ints written as signed values; for example, -16777216 is 0xFF000000
            // and -1 is 0xFFFFFFFF.
            TextRenderer.colorGold = -75641;
            TextRenderer.colorOrange = -14733;
            TextRenderer.colorCream = -4443;
            TextRenderer.colorBrown = -6661544;
            TextRenderer.colorWhiteAlt = -1;//白色
            TextRenderer.colorBlack = -16777216;//黑色
            TextRenderer.colorBrownAlt = -6661544;
            TextRenderer.colorGray = -7829368;//灰色
            TextRenderer.colorGoldAlt = -75641;
            TextRenderer.colorLightYellow = -5202;
            TextRenderer.colorMauve = -6583659;
            TextRenderer.colorDustyPink = -5267036;
            // Each row is a scheme of one or three colours. The values are copied from the fields
            // at this moment, so later changes to those fields do not reach the array.
            TextRenderer.colorSchemes = new int[][]{
            		
                    {-15850207, -605326, -15850207},
                    {TextRenderer.colorGold},
                    {TextRenderer.colorBrownAlt},
                    {TextRenderer.colorBrownAlt, TextRenderer.colorBlack, TextRenderer.colorWhite},
                    {TextRenderer.colorOrange},
                    {TextRenderer.colorGold},
                    {TextRenderer.colorOrange},
                    {TextRenderer.colorCream},
                    {TextRenderer.colorBrownAlt},
                    {TextRenderer.colorGray}

            };

            //显示在手机屏幕上的游戏UI  
            instance.gameView = new GameView(LoongActivity.instance);
            // AudioManager gets the static renderer and the new view before the update manager and
            // the game thread are set up.
            AudioManager.attach(renderer, instance.gameView);

            networkManager =  new UpdateManager(instance.gameView.getContext());
            
            //开启另一个线程处理逻辑
            running = true;
            // The view is the thread's Runnable; the thread is named "WorldRunThread".
            Thread gameThread = new Thread(instance.gameView, "WorldRunThread");
            gameThread.start();//开始线程

            //显示游戏画面
            instance.setContentView(instance.gameView);
            // the game view takes the keys (Back opens the game's own exit box)
            instance.gameView.requestFocus();
            //设置全局对象（应用程序范围）的线程异常处理器
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(instance));
        }
       
        // From here on, the code runs on every onCreate, not just the first.
        Log.v("model", GameState.deviceModel);
        //连接网络检查
        if(!GameState.deviceModel.equals("generic_x86"))//模拟器不做交互
        {
        	checkConnectionDialog();
        }

        //生成SDK参数类
        DkPlatformSettings platformSettings = new DkPlatformSettings();

        //设置参数类型
        platformSettings.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
        platformSettings.setmAppid("YOUR_APP_ID");
        platformSettings.setmAppkey("");
        
        //初始化sdk
        try {
        	// SDK init and the logout listener are set up on every onCreate; a failure is printed
        	// and startup goes on.
        	DkPlatform.getInstance().init(instance, platformSettings);
            DkPlatform.getInstance().dkSetOnUserLogoutListener(new LogoutListener(this));
        } catch (Exception e) {
             e.printStackTrace();
        }

        Runnable CheckVersion = new Runnable(){ 
            @Override 
            public void run() {
            	// Message 100 goes to this activity's StartHandler, which handles it on the UI
            	// thread.
            	LoongActivity.this.handler.sendEmptyMessage(100);
            }
        }; 
        // The Handler binds to the looper of the thread that creates it, and onCreate runs on the
        // UI thread.
        startHandler = new Handler(); 
        //执行runnable
        startHandler.postDelayed(CheckVersion,10);

    }

    protected void onDestroy()
    {
        super.onDestroy();
        // 释放SDK资源
        DkPlatform.getInstance().dkReleaseResource(LoongActivity.instance);
        System.exit(0);
    }

    protected void onPause()
    {
        super.onPause();
        AnalyticsSession.onPause(this);
        //全局暂停
        PlatformService.getInstance().pause();
        PlatformService.getInstance().soundPool.autoPause();
        AppState.onPause();
        // paused is set last, after each subsystem has been told to pause.
        paused = true;
    }

    protected void onResume()
    {
        super.onResume();
        //Session管理
        AnalyticsSession.onResume(this);
        PlatformService.getInstance().resume();
        AppState.onResume();
        // paused is cleared only after the subsystems resume. The network check below runs on
        // every resume, not just at launch.
        paused = false;
        //检测一次网络
        if(!GameState.deviceModel.equals("generic_x86"))//模拟器不做交互
        {
        	checkConnectionDialog();
        }
    }

    public static void dumpHeap()
    {
        try
        {
            // Writes to the root of external storage under one fixed name on every call; an
            // IOException is only printed.
            Debug.dumpHprofData(Environment.getExternalStorageDirectory().getPath() + "/input.hprof");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
