/*
 * Draws one skin of the ball; Ball creates a black and a white instance that read its body and
 * ghosts. A ball that has not started is drawn as a rotating sprite. A started ball is drawn
 * either tinted red with an out-of-time label or, if time remains, as flickering red ghost
 * particles. A countdown ring and digit are overlaid while a level above 0 is running.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.CoreServices;
import com.badlogic.gdx.math.MathUtils;

class BallRenderer
{
	private TextureRegion ballRegion, outOfTimeRegion, timerRegion;

	final Ball ball;

	/**
	 * Picks whether the out-of-time label sits above or below the ball.
	 */
	private boolean isBlackSkin;

	BallRenderer( final Ball ball )
	{
		this.ball = ball;
	}

	void loadSkin( final String color )
	{
		isBlackSkin = "black".equals( color );
		final TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get( "data/textures.atlas" , TextureAtlas.class );
		// Ball and timer regions depend on the skin colour, while the out-of-time label is shared
		// by both skins.
		ballRegion = atlas.findRegion( color + "Ball" );
		outOfTimeRegion = atlas.findRegion( "outoftime" );
		timerRegion = atlas.findRegion( color + "Timer" );
	}

	void render( final SpriteBatch batch )
	{
		if ( ball.isStarted() )
		{
			if ( CoreServices.context.timer.isTimedOut() )
			{
				// Keeps the batch's current alpha so the red tint can be undone afterwards without
				// losing fades applied elsewhere.
				final float alpha = batch.getColor().a;
				batch.setColor( 1 , 0 , 0 , alpha );
				// Converts radians to degrees and turns the sprite at 0.4
				// of that rate, so one full body turn shows as 144 degrees.
				batch.draw( ballRegion , ball.body.getPosition().x - ball.radius , ball.body.getPosition().y - ball.radius , ball.radius , ball.radius , ball.radius * 2 , ball.radius * 2 , 1 , 1 , 0.4f * ( ball.body.getAngle() * MathUtils.radiansToDegrees ) );
				batch.setColor( 1 , 1 , 1 , alpha );
				if ( CoreServices.context.timer.isTimedOut() )
				{
					final float labelWidth = 0.25f;
					// The label is 0.25 wide, with its height keeping the region's aspect ratio.
					// The black skin lifts it by 0.05, while the white skin lowers it by 0.11.
					batch.draw( outOfTimeRegion , ball.body.getPosition().x - ( labelWidth / 2 ) , ball.body.getPosition().y + ( ( isBlackSkin ? 1f : -2.2f ) * ( labelWidth * 0.2f ) ) , labelWidth , outOfTimeRegion.getRegionHeight() * labelWidth / outOfTimeRegion.getRegionWidth() );
				}
			}
			else
			{
				final float alpha = batch.getColor().a;
				for ( int i = 0 ; i < ball.ghostBodies.length ; i++ )
				{
					final Vector2 pos = ball.ghostBodies[ i ].getPosition();
					// Sizes cycle with i % 2.6: i = 0, 1, 2 and 3 give 0, 0.03, 0.06 and 0.012.
					final float size = ( i % 2.6f ) * ball.restY;
					// A fresh random alpha per ghost per frame makes the burst flicker.
					batch.setColor( 1 , 0 , 0 , CoreServices.context.timer.getRandom().nextFloat() );
					batch.draw( ball.deathRegion , pos.x - ( size / 2 ) , pos.y - ( size / 2 ) , 0 , 0 , size , size , 1 , 1 , ball.ghostBodies[ i ].getAngle() );
				}
				// Restores white with the saved alpha so later draws are not tinted red.
				batch.setColor( 1 , 1 , 1 , alpha );
			}
		}
		else
			batch.draw( ballRegion , ball.body.getPosition().x - ball.radius , ball.body.getPosition().y - ball.radius , ball.radius , ball.radius , ball.radius * 2 , ball.radius * 2 , 1 , 1 , 0.4f * ( ball.body.getAngle() * MathUtils.radiansToDegrees ) );
		// Shows the countdown only for levels above 0, and only while the ball is neither stopped
		// nor started.
		if ( ( CoreServices.context.track.getLevel() > 0 ) && !ball.stopped && !ball.isStarted() )
		{
			final int segments = 12;
			final float timeLeft = CoreServices.context.track.getSectionDuration() - CoreServices.context.timer.getStageTime();
			final int count = (int)Math.floor( timeLeft );
			// Draws ceil(fraction * 12) segments, each turned 30 degrees further. For example,
			// 3.25 s left gives count 3 and segments 9 to 11, while an exact whole second draws
			// none.
			for ( int i = segments - (int)Math.ceil( ( timeLeft - count ) * segments ) ; i < segments ; i++ )
				batch.draw( timerRegion , ball.body.getPosition().x - ball.radius , ball.body.getPosition().y - ball.radius , ball.radius , ball.radius , ball.radius * 2 , ball.radius * 2 , 1 , 1 , -i * 360 / segments );
			// A negative time left or ten seconds or more left draws no digit.
			if ( ( count >= 0 ) && ( count < 10 ) )
				batch.draw( ball.digitRegions[ count ] , ball.body.getPosition().x - ( ball.radius / 2 ) , ball.body.getPosition().y - ( ball.radius / 2 ) , ball.radius , ball.radius );
		}
	}

}
