/*
 * Hosts the Unity game inside an Android activity and keeps the game's saved state: ad-free flag,
 * gold, daily-bonus streak and limited-time-offer start. onCreate loads that state from
 * SharedPreferencesHelper, overlays a loading layout, and registers listeners that store server
 * time and forward ad-close events to the Unity object "Platform". The internal* methods update
 * fields right away and post a message code to myHandler, whose handleMessage runs the matching
 * _internal* routine that writes preferences or changes views. Purchases go through a Store of one
 * Goods per SKU, and each success is sent to Unity as a message.
 */
package com.belvevik.roadkiller.zombiereaper;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d.flurryanalytics.FlurryHelper;
import com.dis.gpdisclaimer.ReliefActivity;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.fb.sdk.FbSdkApi;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class ZombieRoadkillActivity extends UnityPlayerActivity {

	
	private View mainLayout;
	private RelativeLayout fakeLoading;
	
	private SharedPreferencesHelper mSph;
	private final String ADFREE_NAME="AdFree";
	/**
	 * The ad-free flag is stored as a string, and only the exact value "1" counts as ad-free, so a
	 * missing or other value reads as "0".
	 */
	private final String FALSE_STRING="0";
	private final String TRUE_STRING="1";
	private boolean mIsAdFree;
	
	private long startTime;
	
	private final String GOLD_AMOUNTS_NAME="gold_amounts";
	/**
	 * Cached in memory so internalGetGoldAmounts can answer without reading preferences; it is
	 * written back under GOLD_AMOUNTS_NAME through the handler.
	 */
	private int goldAmounts=0;
    private String unityBillingObjectName="Platform";
    private String unityPurcaseSuccessFunName="onPurcaseSuccess";

    
    private final static String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    private static final Rect FEATRURE_VIEW_RECT_MIDDLE = new Rect(135, 394, 665, 480);
    private static final Rect FEATRURE_VIEW_RECT_LEFT = new Rect(0, 394, 600, 480);
    private static final Rect FEATRURE_VIEW_RECT_RIGHT=new Rect(200,394,800,480);
    
    private static final Rect FEATRURE_VIEW_RECT_MIDDLE_LONG = new Rect(70, 394, 730, 480);
    private Rect featrueViewRect;
    
    /**
     * Paired by index with COINS_ADD, so index 2 is "product_3" with 300000 coins; the index is
     * also the argument given to flurryEvent_onPurcaseSuccess.
     */
    private static final String[] SKU_ID = new String[] {
        "product_1", "product_2", "product_3","product_4","product_5","product_6"
    };
    private static final int[] COINS_ADD=new int[] {50000,130000,300000,650000,1700000,3500000};
    
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    
    /**
     * Server time in milliseconds, set by the listener in onCreate; while it is still 0,
     * internalCanShowBonus returns false.
     */
    private long currentSeverTime=0;
	private final String LAST_SEVER_TIME_NAME="last_server_time";
	private final String DAILY_BONUS_DAY_NAME="daily_bonus_day";
	private int dailyBonusDay=0;
	private long lastSeverTime=0;
	/**
	 * The limited-time offer's window: 86400 seconds.
	 */
	private final int LIMITED_TIME=24*60*60;
	private final String TIME_LIMITED_OFFER_START_TIME="time_limited_offer_start_time";
	/**
	 * Wall-clock milliseconds at which the current offer window began, loaded from preferences and
	 * 0 if never saved.
	 */
	private long timeLimitedOfferStartTime;
	
	private boolean isUnityAds=false;

    /**
     * Instance fields initialise in textual order, so base64EncodedPublicKey must stay declared
     * above this line or the Store would receive null. Each Goods sends its SKU string to the
     * Unity object's purchase callback and then logs its own index.
     */
    private Store store = new Store(base64EncodedPublicKey,
            new Goods(SKU_ID[0]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[0]);
            flurryEvent_onPurcaseSuccess(0);
        }},
        new Goods(SKU_ID[1]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[1]);
            flurryEvent_onPurcaseSuccess(1);
        }},
            new Goods(SKU_ID[2]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[2]);
            flurryEvent_onPurcaseSuccess(2);
        }},
            new Goods(SKU_ID[3]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[3]);
            flurryEvent_onPurcaseSuccess(3);
        }},
            new Goods(SKU_ID[4]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[4]);
            flurryEvent_onPurcaseSuccess(4);
        }},
        new Goods(SKU_ID[5]) {
        @Override
        public void onPurchaseSuccess() {
            UnityPlayer.UnitySendMessage(unityBillingObjectName, unityPurcaseSuccessFunName, SKU_ID[5]);
            flurryEvent_onPurcaseSuccess(5);
        }});
    
    /**
     * Taken from store during field initialisation, so this must stay below store's declaration.
     */
    public final Handler billHandler = store.getBillingHandler();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    Log.i("zombie", "onCreate java");
		
		super.onCreate(savedInstanceState);
		Platform.setFull_Admob_ID("YOUR_ADMOB_FULLSCREEN_ID");
		Platform.setGoogleAnalyticsID("YOUR_GOOGLE_ANALYTICS_ID");
		Platform.onCreate(this, true);
		
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// The loading layout covers the Unity view until the game asks to hide it through
		// HANDLER_FAKE_LOADING_HIDE.
		mainLayout=this.getLayoutInflater().inflate(R.layout.loading, null);
		this.addContentView(mainLayout, param);
		fakeLoading=this.findViewById(R.id.fake_loading);
		
		// Reference point for internalGetLeftTime.
		startTime=System.currentTimeMillis();
		
		mSph=new SharedPreferencesHelper(this,"Zombie");
		mIsAdFree=TRUE_STRING.equals(mSph.getValue(ADFREE_NAME, FALSE_STRING));
		
		if(!mIsAdFree){
		}
		// Restore the persisted counters; missing keys fall back to 0, which makes the first bonus
		// check treat the gap as many days.
		goldAmounts=mSph.getInt(GOLD_AMOUNTS_NAME, 0);
		dailyBonusDay=mSph.getInt(DAILY_BONUS_DAY_NAME, 0);
		lastSeverTime=mSph.getLong(LAST_SEVER_TIME_NAME, 0);
		timeLimitedOfferStartTime=mSph.getLong(TIME_LIMITED_OFFER_START_TIME, 0);
		Log.i("zombie", "timeLimitedOfferStartTime oncreate:"+timeLimitedOfferStartTime);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		Platform.getServerTime();
		Platform.setGetServerTimeListener (new Resources.GetServerTimeListener() {
			
			@Override
			public void onServerTimeRecived(long servertime) {
				// The listener receives seconds and stores milliseconds, so 1700000000 becomes
				// 1700000000000.
				currentSeverTime=1000*servertime;
				
			}
		});

		
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			
			@Override
			public void onFullSCreenClosed() {
				Log.e("FullScreenCallBack","FullScreen Closed!");
				// Forwards the close event to the same Unity object used for purchases, with an
				// empty argument.
				UnityPlayer.UnitySendMessage(unityBillingObjectName, "onFullScreenSmallClosed", "");
				
			}
		});

		
		UnityPlayer.UnitySendMessage(unityBillingObjectName, "onAndroidCreate","1");
		
		// Chosen randomly on each launch and reported to the game by CheckIsUnityAds.
		isUnityAds=new Random().nextBoolean();
		if(isUnityAds)
        {
        }
		ReliefActivity.showDialog(this);
		FbSdkApi.init(this);
		FlurryHelper.flurryInit(this);
	}
	
    private void _internalSaveDailyBonus()
    {
    	mSph.putLong(LAST_SEVER_TIME_NAME, lastSeverTime);
    	mSph.putInt(DAILY_BONUS_DAY_NAME, dailyBonusDay);
    }
    
    /**
     * Each call consumes the current server time by copying it into lastSeverTime, so a second
     * call with the same server time returns false. Calendar-day gaps are compared: a gap of 0
     * gives no bonus, 1 extends the streak, and any other gap, including the large first-run gap
     * from 0 or a negative gap if time goes back, resets the streak to day 1 with a bonus. Each
     * branch that changes state posts a save, so the preferences write runs later on the handler.
     */
    private boolean internalCanShowBonus()
    {
    	boolean haveBonus=false;
    	if(currentSeverTime==0) return false;
    	  if (lastSeverTime==currentSeverTime) {
    	        haveBonus=false;
    	    } else {
    	        int intervalDay = getIntervalDay(lastSeverTime, currentSeverTime);
    	        lastSeverTime=currentSeverTime;
    	        if (intervalDay == 0) {
    	            haveBonus=false;
    	            myHandler.sendEmptyMessage(HANDLER_SAVE_DAILY_BONUS);
    	        } else if (intervalDay == 1) {
    	            dailyBonusDay++;
    	            haveBonus=true;
    	        	myHandler.sendEmptyMessage(HANDLER_SAVE_DAILY_BONUS);
    	        } else {
    	            dailyBonusDay = 1;
    	            haveBonus=true;
    	            myHandler.sendEmptyMessage(HANDLER_SAVE_DAILY_BONUS);
    	        }
    	    }
    	  return haveBonus;
    	
    }
    
    private int internalGetDailyBonusDay()
    {
    	return dailyBonusDay;
    }
    
    /**
     * Days are counted by integer division from the epoch, not as 24-hour spans, so 86399999 and
     * 86400000 are one day apart although they differ by 1 ms.
     */
    private int getIntervalDay(long lastTimeMillis,long currentTimeMillis)
    {
    	final int millisPerDay=24*3600*1000;
    	return (int)(currentTimeMillis/millisPerDay-lastTimeMillis/millisPerDay);
    }
    
    private void _internalSaveTimeLimitedOffer()
    {
    	mSph.putLong(TIME_LIMITED_OFFER_START_TIME, timeLimitedOfferStartTime);
    }
    
    /**
     * Passing 1 puts the start a full window in the past, so internalGetRemainLimitedTime
     * immediately returns 0 (86400 − 86400); any other value starts a fresh 86400-second window
     * from now.
     */
    private void internalSaveTimeLimitedOffer(int isCompleteCurrentTimLimitedOffer)
    {
    	timeLimitedOfferStartTime=System.currentTimeMillis();
    	if(isCompleteCurrentTimLimitedOffer==1)
    	{
    		timeLimitedOfferStartTime-=LIMITED_TIME*1000L;
    	}
    	myHandler.sendEmptyMessage(HANDLER_SAVE_TIME_LIMITED_OFFER);
    	Log.i("zombie", "save LTO:"+timeLimitedOfferStartTime);
    }
    
    private int internalGetRemainLimitedTime()
    {
    	Log.i("zombie", "timeLimitedOfferStartTime:"+timeLimitedOfferStartTime/1000);
    	Log.i("zombie", "current time:"+System.currentTimeMillis()/1000);
    	// Counts seconds left in the window; it goes negative once the window has passed, and far
    	// negative when the start time is still 0.
    	return LIMITED_TIME-(int)((System.currentTimeMillis()-timeLimitedOfferStartTime)/1000);
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		Platform.onStart();
	    Log.i("zombie", "onStart java");
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Platform.onPause();
		if(!isUnityAds)
		{
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Platform.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Platform.onStop();
	    Log.i("zombie", "onStop java");
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Platform.onDestroy();
		// Releasing the store is posted as IAP_DISPOSE rather than called directly, so it runs
		// after messages already queued on myHandler.
		myHandler.sendEmptyMessage(IAP_DISPOSE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The store gets the result first; the superclass sees it only when the store reports it
		// did not handle it.
		if (!store.onActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void flurryEvent_onBuyCar(int index)
	{
		
	}
	
	private void flurryEvent_onBuyGun(int index)
	{
		
	}
	
	private void flurryEvent_onBuyRocket(int index)
	{
		
	}
	
	private void flurryEvent_onEnterGunner(int missionIndex)
	{
		
	}
	
	private void flurryEvent_onExitGunner(int missionIndex,int isPassed)
	{
		
	}
	
	private void flurryEvent_onEnterGunnerEndless()
	{
		
	}
	
	private void flurryEvent_onEnterHighway(int missionIndex)
	{
		
	}
	
	private void flurryEvent_onExitHighway(int missionIndex,int isPassed)
	{
		
	}
	
	private void flurryEvent_onEnterHighwayEndless()
	{
		
	}
	
	private void flurryEvent_onUnlockMission(int missionIndex,int qualityType)
	{
		
	}
	
	private void flurryEvent_onDailyBonus(int day)
	{
		
	}
	
	private void flurryEvent_onPurcaseSuccess(int index)
	{
		
	}

	public void callBilling(int skuIndex) {
		// The SKU index is used as the message code on the store's own handler.
		billHandler.sendEmptyMessage(skuIndex);
	}
	
	public void creatBilling() {
	}

	private void disposeIAP() {
	    Log.i("zombie", "dispose");
		store.onDestroy();
	}
    
    private void _internalDirectToMarket()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The market URI is built from this app's package name; if no activity can open it, the
        // exception is caught and a toast is shown instead.
        String shareLink = "market://details?id=" + getPackageName();
        intent.setData(Uri.parse(shareLink));
        try {
        	startActivity(intent);
        } catch (Exception e) {
        	Toast.makeText(this, "Market Not Work", Toast.LENGTH_LONG).show();
        }
    }
	
	private void _internalQuitGame()
	{
		Log.i("zombie", "_internalQuitGame");
	}
	
	/**
	 * Created as a field with the no-argument Handler constructor, so it is bound to the looper of
	 * the thread that builds the activity, and messages run there one at a time in order. Codes
	 * with no case fall through to default and are ignored.
	 */
	private class MyHandler extends Handler {
		@Override
	    public void handleMessage(Message msg) {
	    	// The case labels work because the HANDLER_* and IAP_* fields are final with constant
	    	// initialisers; dropping final would make them non-constant and stop this switch
	    	// compiling.
	    	switch (msg.what)
			{
				case  HANDLER_RATING:
					_internalDirectToMarket();
					break;
				case HANDLER_FEATURE_VIEW_SHOW:
					_internalShowFeatureView();
					break;
				case HANDLER_FEATRUE_VIEW_HIDE:
					_internalHideFeatureView();
					break;
				case HANDLER_FEATURE_SCREEN_DISABLE:
					_interanlDisableFeatureScreen();
					break;
				case HANDLER_FAKE_LOADING_HIDE:
					_internalHideFakeloading();
					break;
				case HANDLER_MOREGAMES:
					_internalMoreGames();
					break;
				case HANDLER_SETADFREE:
					_internalSetAdFree();
					break;
				case HANDLER_QUITGAME:
					_internalQuitGame();
					break;
				case HANDLER_SAVEGOLDAMOUNTS:
					_internalSaveGoldAmounts();
					break;
				case HANDLER_SAVE_DAILY_BONUS:
					_internalSaveDailyBonus();
					break;
				case HANDLER_SAVE_TIME_LIMITED_OFFER:
					_internalSaveTimeLimitedOffer();
					break;
				case IAP_DISPOSE:
				    disposeIAP();
				    break;
				case IAP_CREATE_BILLING:
				    creatBilling();
				    break;
				case HANDLER_FULL_SCREEN_SMALL_SHOW:
					_internalShowFullScreenSmall();
					break;
				case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
					_internalShowFullScreenSmallExit();
					break;
				case HANDLER_FULL_SCREEN_SMALL_HIDE:
					_internalHideFullScreenSmall();
					break;
				case HANDLER_UNITY_ADS:
					_internalShowUnityAds();
					break;
				default:
	    			break;
		    }
	    }
	}
	
	private void _internalShowFullScreenSmall()
	{
		
	}
	
	private void _internalShowFullScreenSmallExit()
	{	
		// The platform handler is messaged only when the platform reports an activity.
		if(Platform.getActivity()!=null)
		{
			// message code 17 asks the platform to show the exit full screen
			Message msg = Platform.getHandler(this).obtainMessage(17, true);
			Platform.getHandler(this).sendMessage(msg);
		}
		
	}
	
	private void _internalHideFullScreenSmall()
	{
		
	}
	
	private void _internalShowFeatureView()
	{
		
	}
	
	private void _internalHideFeatureView()
	{
	
	}
	
	private void _interanlDisableFeatureScreen()
	{
		
	}
	
	private void _internalHideFakeloading()
	{
		// GONE removes the overlay from layout entirely, uncovering the Unity view.
		fakeLoading.setVisibility(RelativeLayout.GONE);
	}
	
	private void _internalMoreGames()
	{
		
	}
	
	private void _internalSetAdFree()
	{
		mIsAdFree=true;
		// Persisted as "1" so the check in onCreate reads ad-free on the next launch.
		mSph.putValue(ADFREE_NAME, TRUE_STRING);
		internalHideFeatureView();
	}
	
	private void _internalSaveGoldAmounts()
	{
		mSph.putInt(GOLD_AMOUNTS_NAME, goldAmounts);
	}
    
	private MyHandler myHandler=new MyHandler();
	private final int HANDLER_RATING=0;
	private final int HANDLER_FEATURE_VIEW_SHOW=1;
	private final int HANDLER_FEATRUE_VIEW_HIDE=2;
	private final int HANDLER_FEATURE_SCREEN_DISABLE=3;
	private final int HANDLER_FAKE_LOADING_HIDE=5;
	private final int HANDLER_MOREGAMES=6;
	private final int HANDLER_SETADFREE=7;
	private final int HANDLER_QUITGAME=8;
	private final int HANDLER_SAVEGOLDAMOUNTS=9;
	private final int HANDLER_SAVE_DAILY_BONUS=10;
	private final int HANDLER_SAVE_TIME_LIMITED_OFFER=11;
	private final int IAP_DISPOSE=17;
	private final int IAP_CREATE_BILLING=18;
	private final int HANDLER_FULL_SCREEN_SMALL_SHOW=20;
	private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW=21;
	private final int HANDLER_FULL_SCREEN_SMALL_HIDE=22;
	private final int HANDLER_UNITY_ADS=23;
	
	
	private void internalShowFeatureView(int pos)
	{

	}
	
	private void internalHideFeatureView()
	{
	
	}
	
	private void internalShowFullScreenSmall()
	{

	}
	
	private void internalShowFullScreenExitSmall()
	{
		// Posting is skipped when the player is ad-free.
		if(!mIsAdFree)
		{
			myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
		}
	}
	
	private void internalHideFullScreenSmall()
	{

	}
	
	private boolean internalIsFullScreenSmallShowing()
	{
		return false;
	}
	
	private boolean internalIsFulScreenSmallReady()
	{
		return true;
	}
	
	private void internalDirectToMarket()
	{
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}
	
	private void internalDisableFeatureScreen()
	{
		
	}
	
	private void internalHideFakeLoading()
	{
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}
	
	private void internalMoreGames()
	{

	}
	
	private float internalGetLeftTime()
	{
		// Milliseconds since onCreate, returned as a float, e.g. 2500.0 after 2.5 seconds.
		return System.currentTimeMillis()-startTime;
	}
	
	private boolean internalGetAdFree()
	{
		return mIsAdFree;
	}
	
	private void internalSetAdFreeTrue()
	{
		myHandler.sendEmptyMessage(HANDLER_SETADFREE);
	}
	
	private void internalQuitGame()
	{
		myHandler.sendEmptyMessage(HANDLER_QUITGAME);
	}
	
	private boolean isUnityAndroidConnectSuccess()
	{
		return true;
	}
	
	private void internalSaveGoldAmounts(int count)
	{
		// The field is set first so internalGetGoldAmounts returns the new count before the posted
		// preferences write has run.
		goldAmounts=count;
		myHandler.sendEmptyMessage(HANDLER_SAVEGOLDAMOUNTS);
	}
	
	private int internalGetGoldAmounts()
	{
		return goldAmounts;
	}
	
	private void _internalShowUnityAds()
	{
	}
	
	private void internalShowUnityAds()
	{
	}
	
	public boolean checkAdsCanShow()
	{
	    return true;
	}
	
	public void onFetchCompleted()
	{
		
	}
	
	public void onFetchFailed()
	{
		
	}
	
	public void onHide()
	{
	
	}
	
	public void onShow()
	{
		
	}
	
	public void onVideoCompleted(String itemKey, boolean skipped)
	{

	}
	
	public void onVideoStarted()
	{
	
	}
	
	//以下为Adcolony

    public void onAdColonyAdAttemptFinished() {
        
        
    }

    public void onAdColonyAdStarted() {
        
        
    }

    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        
        
    }

    public void onAdColonyV4VCReward() {
        
        
    }
    
    public boolean CheckIsUnityAds()
    {
        // Returns the value chosen randomly in onCreate for this launch.
        return isUnityAds;
    }

}
