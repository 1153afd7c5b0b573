package de.talritor.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import de.talritor.grm.GRMActivity;

/**
 * Starts the game on the host: builds the activity, pumps -Dframes frames (default 300) and
 * replays -Dtouches before their frames, then leaves the activity. The game's log goes to stdout.
 * touches is a comma-separated list of FRAME:X:Y (a touch at screen position X,Y) or FRAME:back
 * (the back key); frames count from 1.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void run () {
		ShadowLog.stream = System.out;
		int frames = Integer.parseInt(System.getProperty("frames", "300").trim());
		String[] touches = System.getProperty("touches", "").trim().split(",");

		ActivityController<GRMActivity> controller = Robolectric.buildActivity(GRMActivity.class).setup();
		FramePump pump = new FramePump(controller.get());
		for (int frame = 1; frame <= frames; frame++) {
			for (String touch : touches) {
				String[] parts = touch.trim().split(":");
				if (parts.length < 2 || Integer.parseInt(parts[0]) != frame) continue;
				if (parts[1].equals("back"))
					pump.back();
				else
					pump.touch(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]));
			}
			pump.frame();
		}
		controller.pause().stop().destroy();
	}
}
