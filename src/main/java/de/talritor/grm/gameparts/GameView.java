/*
 * Owns the camera, sprite batch and GL handle that other parts reach through RenderContext. create
 * builds them, and init places the camera at the entry edge of the current track section. Each
 * update makes the camera follow the ball, passing a zoom factor and a heading derived from the
 * ball's horizontal velocity. setZoomed nudges the zoom and refreshes the batch projection, and
 * enter and exit carry the camera's position and viewport through SceneParams.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import de.talritor.grm.RenderContext;
import de.talritor.grm.SceneParams;
import de.talritor.grm.CoreServices;
import de.talritor.grm.ZoomCamera;
import de.talritor.grm.sections.TrackSection;

public class GameView extends BaseGamePart implements RenderContext
{
	private SpriteBatch batch;
	private ZoomCamera	camera;
	private GL20		gl;

	/**
	 * Tuning ranges for easeCurve. The zoom helpers ease between 0.1 and 1.7, and the heading
	 * eases between 0.2 and 0.8 over velocities -1 to 1.
	 */
	private float minZoom = 1.7f , minZoomSpeed = 0.1f , maxZoomHeight = 1.3f , maxZoomSpeed = 3f , minSpeed = 0f , headingMax = 0.8f , headingMin = 0.2f , velocityMin = -1 , velocityMax = 1;

	private float computeZoom( final float height )
	{
		// Heights above 5 count as 0 and negative heights clamp to 0. For example, height 6 yields
		// the low end 0.1, while height 1.3 or more yields 1.7.
		final float height2 = height > 5 ? 0 : height;
		return easeCurve( minZoom , minZoomSpeed , 0 , maxZoomHeight , Math.max( 0 , height2 ) );
	}

	private float computeSpeedZoom( final float speed )
	{
		// Uses the absolute speed, so for example a speed of -1.5 or 1.5 gives the midpoint 0.9.
		return easeCurve( minZoom , minZoomSpeed , minSpeed , maxZoomSpeed , Math.abs( speed ) );
	}

	private float computeHeading( final float velocityX )
	{
		// Velocity -1 gives 0.2 and velocity 1 gives 0.8.
		return easeCurve( headingMax , headingMin , velocityMin , velocityMax , velocityX );
	}

	private float easeCurve( final float max , final float min , final float valueA , final float valueB , final float valueX )
	{
		// Clamps valueX to the range from valueA to valueB and maps it onto 0 to pi, where -cos
		// runs from -1 to 1. The result eases from min at valueA to max at valueB, and the
		// midpoint gives their average.
		return ( (float)-Math.cos( ( Math.max( Math.min( valueB , valueX ) , valueA ) - valueA ) * Math.PI / ( valueB - valueA ) ) * ( max - min ) / 2 ) + min + ( ( max - min ) / 2 );
	}

	private float zoomFactor( final float targetDistance , final float speed )
	{
		// Returns 1.5 whatever distance and speed are passed.
		return 1.5f;
	}

	private float heading( final float targetX , final float velocityX )
	{
		// Only the velocity matters. For example, horizontal velocity 0 gives 0.5.
		return computeHeading( velocityX );
	}

	@Override
	public void create()
	{
		gl = Gdx.gl20;
		camera = new ZoomCamera();
		batch = new SpriteBatch();
	}

	@Override
	public void init()
	{
		final TrackSection section = CoreServices.context.track.getLevelSection();
		final float sectionX;
		if ( section.getDirection() == +1 )
			sectionX = section.getStartX();
		else
			sectionX = section.getStartX() + section.width();
		// Matches the entry edge Ball.init uses, with the ball spawning one unit outside it. For
		// example, direction +1 and startX 10 put the camera at x 10.
		camera.position.set( sectionX , 0 , 1 );
	}

	@Override
	public void update()
	{
		final Vector2 ballPos = CoreServices.context.ball.getBody().getPosition();
		final Vector2 target = CoreServices.context.track.getMovingObstaclePosition();
		// -1 marks the case with no moving obstacle, and the zoom distance then falls back to 0.
		final float targetX = ( target == null ) ? -1 : target.x;
		camera.follow( gl , ballPos.x , ballPos.y , 0 , zoomFactor( targetX != -1 ? Math.abs( ballPos.x - targetX ) : 0 , CoreServices.context.ball.getBody().getLinearVelocity().x ) , heading( targetX , CoreServices.context.ball.getBody().getLinearVelocity().x ) );
	}

	@Override
	public void dispose()
	{
		batch.dispose();
	}

	public void setZoomed( final boolean zoomed )
	{
		if ( zoomed )
		{
			// Zooming in passes 1.1, and zooming out passes its reciprocal, about 0.909.
			camera.zoom( gl , 1.1f );
			// Copies the updated camera matrix so the batch draws with the new zoom.
			batch.getProjectionMatrix().set( camera.combined );
		}
		else
		{
			camera.zoom( gl , 1 / 1.1f );
			batch.getProjectionMatrix().set( camera.combined );
		}
	}

	@Override
	public float getCameraX()
	{
		return camera.position.x;
	}

	@Override
	public float getCameraY()
	{
		return camera.position.y;
	}

	@Override
	public float getViewportWidth()
	{
		return camera.viewportWidth;
	}

	@Override
	public float getViewportHeight()
	{
		return camera.viewportHeight;
	}

	@Override
	public Camera getCamera()
	{
		return camera;
	}

	@Override
	public SpriteBatch getSpriteBatch()
	{
		return batch;
	}

	@Override
	public GL20 getGL()
	{
		return gl;
	}

	@Override
	public void enter( final SceneParams state )
	{
		camera.position.set( state.velocityX , state.velocityY , 1 );
		camera.viewportHeight = state.friction;
		camera.viewportWidth = state.gravity;
	}

	/**
	 * Mapping must match enter: position in velocityX/velocityY, viewport width in gravity,
	 * height in friction.
	 */
	@Override
	public void exit( final SceneParams state )
	{
		state.velocityX = camera.position.x;
		state.velocityY = camera.position.y;
		state.gravity = camera.viewportWidth;
		state.friction = camera.viewportHeight;
	}
}
