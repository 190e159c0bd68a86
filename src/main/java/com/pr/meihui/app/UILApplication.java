/*
 * At startup the application installs itself as the default uncaught exception handler and picks
 * two image cache directories. It then configures the shared ImageLoader, starts an SDK
 * initialisation in the background and registers a receiver that records home-key presses through
 * ZpzkUtil.SetHomeChange. When any thread throws uncaught, it schedules LoadingActivity to start
 * about one second later and ends the process.
 */
package com.pr.meihui.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pr.meihui.LoadingActivity;
import com.pr.meihui.MainActivity;
import com.pr.meihui.util.ZpzkUtil;
import com.taobao.tae.sdk.TaeSDK;
import com.taobao.tae.sdk.callback.InitResultCallback;

import java.io.File;

public class UILApplication extends Application implements Thread.UncaughtExceptionHandler{

    /**
     * The two directories handed to the disc cache; they are chosen in onCreate and stay null
     * until then.
     */
    public static File filename;
    public static File filename1;
    @Override
    public void onCreate() {
        super.onCreate(); 
        // It is installed before the rest of setup, so a crash during image loader or SDK setup
        // also leads to a restart.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // With external storage mounted, the cache goes to fixed sdcard paths; otherwise it goes
        // under the app's private files directory.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断存储卡是否可用
             filename=new File("/mnt/sdcard/zpzk_images");
             filename1=new File("/mnt/sdcard/zpzk_images1");
        }else{//否则保存在应用文件路径
        	filename=new File(getApplicationContext().getFilesDir().getPath()+"/images");
        	filename1=new File(getApplicationContext().getFilesDir().getPath()+"/images1");
        }
        
        //图片加载框架
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()//选择项配置
        .cacheInMemory()//启用内存缓存
        .cacheOnDisc()//启用硬盘缓存
        .bitmapConfig(Bitmap.Config.RGB_565) //设置位图压缩方式
        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//设置采样方式
        .build();
        // The memory cache is limited to 1024*1024*15 = 15,728,640 bytes. Three loader threads
        // handle requests last in, first out, so the most recently requested images load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())//初始化
        .defaultDisplayImageOptions(defaultOptions)//图片配置
        .threadPoolSize(3)//线程池大小
        .threadPriority(Thread.MIN_PRIORITY + 2)//线程优先级
        .memoryCache(new UsingFreqLimitedMemoryCache(1024 * 1024 * 15))//缓冲设置
        .denyCacheImageMultipleSizesInMemory()//这个方法是用来设置告诉loader在内存缓存中不要缓存多个尺寸的图片
        .discCache(new UnlimitedDiscCache(filename,filename1,new Md5FileNameGenerator()))//硬盘缓存路径设置
        .tasksProcessingOrder(QueueProcessingType.LIFO)//任务处理顺序
        .build();//初始化
        // The singleton loader is initialised here in Application.onCreate, which runs before any
        // activity can ask it for images.
        ImageLoader.getInstance().init(config);
        // The init result is only printed; a failure does not stop the app from starting.
        TaeSDK.asyncInit(getApplicationContext(), new InitResultCallback() {
			@Override
			public void onFailure(int code, String msg) {
				System.out.println(msg+code);
			}

			@Override
			public void onSuccess() {
				System.out.println("success");
			}
		});
        // 注册监听home键按下事件
        registerReceiver(homeBroadcastReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * 继承BroadcastReceiver，监听系统广播
     */
    private final BroadcastReceiver homeBroadcastReceiver = new BroadcastReceiver() {
        // The broadcast extra key and the value that mark a press of the home key.
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                /**
                 * 长按Home键或者 activity切换键
                 */
                String strReason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // The reason extra can be absent, so it is null-checked before the comparison.
                if (strReason != null) {
                    if (strReason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                               ZpzkUtil.SetHomeChange(getApplicationContext(), true);
                    }
                }
            }
        }
    };

	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
        // FLAG_CANCEL_CURRENT replaces any pending restart intent with this one. The RTC alarm
        // fires 1000 ms later without waking the device, and System.exit then ends the process so
        // that the alarm relaunches the app fresh.
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);  
        PendingIntent restartIntent = PendingIntent.getActivity(  
                getApplicationContext(), 0, intent,  
                PendingIntent.FLAG_CANCEL_CURRENT);  
        //退出程序  
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,  
                restartIntent); 
        
        System.exit(0);  
	}
	
	
	/**
	 * NEW_TASK is needed because the activity is started from the Application context rather than
	 * an activity. CLEAR_TOP removes any activities above an existing MainActivity.
	 */
	public void to_refrash(View v) {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);//无论如何,开启一个新的activity
		startActivity(intent);
	}
	
}
