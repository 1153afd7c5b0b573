/*
 * Android entry activity that starts the libGDX game inside a full-screen layout with ad banners
 * over it. onCreate builds the platform bridges, hands them with this activity to Services, gets
 * the game view from initializeForView, then stacks that view and a banner in a RelativeLayout.
 * The ad callbacks only post message codes to an ActivityHandler. QuitDialogTask reads mmAdView,
 * so onCreate must have set that field before a quit dialog is shown.
 */
package de.talritor.grm;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class GRMActivity extends AndroidApplication implements AdCallbacks{
	
	/**
	 * Banner placed over the game view at the top right; it is created and loaded once, in
	 * onCreate.
	 */
	protected AdView bannerAdView;
	public MMAdView mmAdView;
	/**
	 * Message codes for ActivityHandler; showAd, hideAd and showExitDialog each send exactly one
	 * of them, with no payload.
	 */
	static final int MSG_SHOW_AD = 1;
	static final int MSG_HIDE_AD = 2;
	static final int MSG_SHOW_EXIT = 3;
	
	static final String AD_PLACEMENT_ID = "YOUR_MM_APID";
	
	/**
	 * Built with this activity while the object is constructed, so it exists before any ad
	 * callback can post to it.
	 */
	protected Handler handler = new ActivityHandler( this );
	
	public GRMActivity(){
		super();
	}
	
	@Override
    public void showAd() {
        handler.sendEmptyMessage(MSG_SHOW_AD);
    }
    @Override
    public void hideAd() {
        handler.sendEmptyMessage(MSG_HIDE_AD);
    }
    @Override
    public void showExitDialog(){
    	handler.sendEmptyMessage(MSG_SHOW_EXIT);
    }
    
    @Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Raises the priority of the thread running onCreate to the urgent-display level before
        // any setup work starts.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

		final AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		cfg.useAccelerometer = false;
		cfg.useCompass = false;

		// The three bridges are created before initializeForView because Services takes them;
		// MenuActions gets the resulting view afterwards through setView.
		GameBridge platformApi = new GameBridge(this);
		MenuActions actionBridge = new MenuActions(this);
		GameInput inputProcessor = new GameInput(this);
		RelativeLayout layout = new RelativeLayout(this);
        // Window features must be requested before content is set, and setContentView is only
        // called at the end of this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		final Services services = new Services(
				platformApi,
				actionBridge,
				inputProcessor,
				this,isLargeScreen(this));
		
		// initializeForView starts the game with Services as its listener and returns the view the
		// game renders into.
		final View appView = initializeForView(services, cfg);
		actionBridge.setView(appView);
		
		bannerAdView = new AdView(this,AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");
		AdRequest adRequest = new AdRequest();
		bannerAdView.loadAd(adRequest);

		// The game view is added first, so the banner added after it is drawn on top of it.
		layout.addView(appView);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		layout.addView(bannerAdView,lp1);
		
		// Creates mmAdView and starts a fetch; QuitDialogTask later puts this view in the quit
		// dialog only when its check call reports an ad.
		this.initMillennialAd();

		setContentView( layout );		
	}
    
    
    /**
     * True for large and extra large layouts: the masked size bits are compared with
     * SCREENLAYOUT_SIZE_XLARGE and SCREENLAYOUT_SIZE_LARGE. Any smaller or undefined size gives
     * false.
     */
    public boolean isLargeScreen(Context context) {
      boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
      boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==Configuration.SCREENLAYOUT_SIZE_LARGE);
      if (xlarge || large) return true;
      else return false;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    }
   
    private void initMillennialAd() {
    	// Targeting pairs come from buildAdTargeting; fetch only requests an ad, and whether it is
    	// shown is decided by QuitDialogTask.
    	mmAdView = new MMAdView(this, AD_PLACEMENT_ID, "MMBannerAdRectangle", -1, this.buildAdTargeting()); 
    	mmAdView.setId(1897808290);
    	mmAdView.fetch(); //Request an ad

    }
    
    /**
     * Returns a new table of fixed string pairs on each call; none of the values is read from the
     * user or the device.
     */
    private Hashtable buildAdTargeting() { 
    	Hashtable adTargetingParams = new Hashtable(); 
    	String age = "25";
    	adTargetingParams.put("age", age);
    	
    	adTargetingParams.put("gender", "male");
    	
    	String zip = "21224";
    	adTargetingParams.put("zip", zip);

    	adTargetingParams.put("marital", "single");
    	adTargetingParams.put("orientation", "straight");
    	adTargetingParams.put("ethnicity", "hispanic");
    	adTargetingParams.put("income", "50000");
    	adTargetingParams.put("children", "yes");
    	adTargetingParams.put("politics", "other");
    	adTargetingParams.put("keywords", "soccer"); 
    	
    	return adTargetingParams; 
    }
    
}
