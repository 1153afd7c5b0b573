package de.talritor.grm.gameparts;

import de.talritor.grm.CoreServices;

/**
 * Controller part to display a hint that the game uses the concept of flipping gravity.
 */
public class GravityHintPart extends BaseGamePart {

	private boolean hintShown = false;
	
	@Override
	public void update() {
        // Nothing runs while paused, so hintShown keeps its value until play resumes.
        if(!CoreServices.context.timer.isPaused()) {        	
        	final float px = CoreServices.context.ball.getBody().getPosition().x;
        	final float py = CoreServices.context.ball.getBody().getPosition().y;
        	final float groundY = CoreServices.context.track.getHeightAt(px);
        	// Sampling the ground 0.1 units ahead gives the slope sign: a larger height ahead
        	// means the section ascends.
        	final float groundYAhead = CoreServices.context.track.getHeightAt(px+0.1f);
        	final boolean playerAboveGround = CoreServices.context.track.getHeightAt(px)<py;
        	final boolean sectionAscends = groundYAhead > groundY;
        	final boolean sectionDescends = groundYAhead < groundY; 
        	// ground rises ahead while the player is above it
        	final boolean ranUp = sectionAscends && playerAboveGround;
        	// ground falls ahead while the player is below it
        	final boolean ranDown = sectionDescends && !playerAboveGround;
    		// on initial level, teach user how to switch gravity
    		if(ranUp || ranDown) {        			
    			// Only on level 1, and only on the first frame of a hint situation.
    			if(CoreServices.context.track.getLevel()==1 && !hintShown) {
    	        	CoreServices.context.effectState.getEffect().getText().append("Touch the screen\nto reverse gravity.Now is \na good time.\n");
    			}
    		}
    		// Remembers whether last frame was a hint situation, so the text is appended once per
    		// entry instead of every frame; leaving the situation re-arms it.
    		hintShown = ranUp || ranDown; 
        }
	}

}
