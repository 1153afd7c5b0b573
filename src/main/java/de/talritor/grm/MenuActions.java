package de.talritor.grm;

import android.os.Handler;
import android.view.View;

import de.talritor.grm.dbzq.m.R;
import de.talritor.grm.storage.Lifecycle;
import de.talritor.grm.storage.MenuCallbacks;

/**
 * Allows a bridge to the menu and various actions on it to
 * be accessed from within the game logic
 */
public class MenuActions implements MenuCallbacks {

	/** The activity owning this */
	final GRMActivity activity;
	
	/** The handler used to post tasks */
	private final Handler handler;
	
	/** The view used to post dialog tasks */
	private View view;
	
	/** Initialize the actions from an activity */
	public MenuActions(final GRMActivity activity) {
		this.activity = activity;
		// Created in the constructor, so it binds to the constructing thread's looper
		// (GRMActivity.onCreate); posted tasks run there.
		this.handler = new Handler();
	}
	
	/** Set the current view used for rendering */
	public void setView(final View view) {
		this.view = view;
	}

	@Override
	public boolean rateApp() {
		// Always returns true. The store opens later, when the posted task runs, and a missing
		// store app is only logged.
		handler.post(new OpenMarketTask(this));
		CoreServices.context.platformEvents.onRate();
		return true;
	}

	@Override
	public boolean shareScore(final int score) {
		final String shareTitle = activity.getString(R.string.app_share_title);
		final String shareMsg = activity.getString(R.string.app_share_msg);
		// A score of -1 leaves the score line empty, so the text has a blank line between message
		// and link. Otherwise "#score" is replaced, e.g. 120 gives "120".
		final String shareScore = score != -1 ? activity.getString(R.string.app_share_score).replace("#score", score + "") : "";
		final String shareLink = activity.getString(R.string.app_share_link)
			.replace("#appstore", GRMConfig.buildDefaultStoreUrl(activity.getPackageName()));
		final String text = shareMsg + "\n" + shareScore + "\n" + shareLink;
		handler.post(new ShareTask(this, shareTitle, text));
		CoreServices.context.platformEvents.onShare();
		return true;
	}

	@Override
	public void showConfirmDialog(final String title, final String msg, final Lifecycle lifecycle) {
		// Posted on the view rather than the handler; view stays null until setView is called.
		view.post(new ConfirmDialogTask(this, msg, lifecycle, title));
	}

	@Override
	public void showQuitDialog(final Lifecycle lifecycle) {
		view.post(new QuitDialogTask(this, lifecycle));
	}
	
	@Override
	public void openPitApp() {
		handler.post(new OpenPitAppTask(this));
	}
	
	@Override
	public void openBeautyQrApp() {
		handler.post(new OpenBeautyQrAppTask(this));
	}
	
	@Override
	public void noOp() {
		handler.post(new NoOpTask(this));
	}
	
}
