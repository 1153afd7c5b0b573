/*
 * Drives the player ball as a dynamic Box2D circle, plus sixteen box bodies that stay inactive
 * until a death burst. create builds the bodies, both skins, the digit regions and a contact
 * particle effect. init puts the ball one unit outside the current section's entry edge and clears
 * its motion. update tracks the farthest x, runs a short boost, sets damping and, once the ball
 * has started, launches the ghost bodies. A hazard contact requests a start, onStart schedules
 * BallResetTask to call requestFinish 0.7 s later, and onFinish posts the death event.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

import de.talritor.grm.BodyHolder;
import de.talritor.grm.PoolableActor;
import de.talritor.grm.SceneParams;
import de.talritor.grm.CoreServices;
import de.talritor.grm.actors.Hazard;
import de.talritor.grm.actors.LifecycleActor;
import de.talritor.grm.sections.TrackSection;
import de.talritor.mesh.TextureRegions;

public class Ball extends LifecycleActor implements BodyHolder , InputHandler , ContactHandler
{
	/**
	 * Public so that BallRenderer, GameView and others can read the ball's position, angle and
	 * velocity.
	 */
	public Body					body;
	/**
	 * Set only by onGameEnd and cleared by init. While true it holds damping at 4 and hides the
	 * countdown ring in BallRenderer.
	 */
	boolean						stopped;
	/**
	 * Holds the physics facing, refreshed on each update. Only its sign is used, by onJump, to
	 * pick the push direction.
	 */
	private float				gravity;
	/**
	 * Largest x reached since init. It starts at 0, so getMaxX stays at 0 or above even while the
	 * ball sits at negative x.
	 */
	private float				maxX;
	private ParticleEffect		contactEffect;
	private float				baseEffectScale;
	/**
	 * Sixteen small boxes, kept inactive until the ball starts, that are then launched from the
	 * ball's position and drawn by BallRenderer as the death burst.
	 */
	Body[]						ghostBodies;
	TextureRegion				deathRegion;

	TextureRegion[]				digitRegions;

	private BallRenderer		blackRenderer, whiteRenderer;

	/**
	 * Half-size of the drawn sprite. It is larger than restY, the physics circle radius, so the
	 * sprite extends past the collision circle.
	 */
	final float					radius	= 0.045f;

	/**
	 * Serves both as the physics circle radius and as the y at which init and create place the
	 * ball.
	 */
	final float					restY	= 0.03f;

	/**
	 * Lazily taken from the emitter tint on the first updateColors call, then reused on every
	 * later frame.
	 */
	private float[]				colors	= null;

	/**
	 * -1 means no boost. onBoost sets it to 0, and update counts it up until it passes 0.3.
	 */
	private float				boostTimer	= -1f;

	/**
	 * One task instance is reused each time onStart schedules the reset.
	 */
	private Runnable	resetTask = new BallResetTask( this );

	/**
	 * Scratch vector for the boost force, so update allocates nothing per frame.
	 */
	private Vector2 tmp = new Vector2();

	/**
	 * Position 0 gives red 1 and blue 0.3, and position 1 gives red 0.3 and blue 1. Green stays
	 * 0.3, and neither red nor blue goes below 0.3.
	 */
	private void updateColors( final float position )
	{
		final GradientColorValue tint = contactEffect.getEmitters().get( 0 ).getTint();
		if ( colors == null )
			colors = tint.getColors();
		colors[ 0 ] = Math.max( 0.3f , 1 - position );
		colors[ 1 ] = 0.3f;
		colors[ 2 ] = Math.max( 0.3f , position );
		tint.setColors( colors );
	}

	@Override
	public void render( final GL20 gl , final SpriteBatch batch , final float facing )
	{
		renderBlend( gl , batch , facing );

		// Maps facing from -1..1 to 0..1. For example, facing 0 gives 0.5, so red and blue are
		// both 0.5.
		updateColors( ( facing + 1 ) / 2 );

		// Advances the particles by the timer's frame delta while drawing them. A burst started in
		// onContact therefore plays out over the following frames.
		contactEffect.draw( batch , CoreServices.context.timer.getDeltaTime() );
	}

	@Override
	protected void drawFirst( final GL20 gl , final SpriteBatch batch )
	{
		blackRenderer.render( batch );
	}

	@Override
	protected void drawSecond( final GL20 gl , final SpriteBatch batch )
	{
		whiteRenderer.render( batch );
	}

	@Override
	public void create()
	{
		blackRenderer = new BallRenderer( this );
		blackRenderer.loadSkin( "black" );
		whiteRenderer = new BallRenderer( this );
		whiteRenderer.loadSkin( "white" );
		// Entry i holds the region named by the digit i, so a countdown value can index it
		// directly.
		digitRegions = new TextureRegion[ 10 ];
		// The atlas must already be loaded, since AssetManager.get throws for an asset that is not
		// loaded.
		final TextureAtlas atlas = CoreServices.context.assets.getAssetManager().get( "data/textures.atlas" , TextureAtlas.class );
		for ( int i = 0 ; i < 10 ; i++ )
			digitRegions[ i ] = TextureRegions.insetRegion( atlas.findRegion( "" + i ) );
		body = CoreServices.context.physics.getBodyFactory().body( BodyType.DynamicBody ).setFilter( 1 , 1 ).setMaterial( 10f , 1f , 0f ).setUserData( this )
				.setShapeBuilder( CoreServices.context.physics.getBodyFactory().circle().setRadius( restY ) ).setPosition( -1f , restY ).createBody();
		body.setActive( true );

		// Ghosts share the ball's filter and user data but are created inactive, so they do not
		// collide until the burst in update activates them.
		ghostBodies = new Body[ 16 ];
		for ( int i = 0 ; i < ghostBodies.length ; i++ )
		{
			final float size = restY;
			ghostBodies[ i ] = CoreServices.context.physics.getBodyFactory().body( BodyType.DynamicBody ).setFilter( 1 , 1 ).setMaterial( 3f , 0f , 0f ).setUserData( this )
					.setShapeBuilder( CoreServices.context.physics.getBodyFactory().box().setSize( size , size ) ).setPosition( 0f , 0f ).createBody();
			ghostBodies[ i ].setActive( false );
		}

		deathRegion = TextureRegions.insetRegion( atlas.findRegion( "deathParticle" ) );
		contactEffect = new ParticleEffect();
		contactEffect.load( Gdx.files.internal( "data/square_particle" ) , Gdx.files.internal( "data" ) );
		// A non-continuous emitter plays one burst for each emitter.start call made in onContact.
		contactEffect.getEmitters().get( 0 ).setContinuous( false );
		// Records the loaded maximum x scale so that onContact scales from this base instead of
		// compounding its own earlier changes.
		baseEffectScale = contactEffect.getEmitters().get( 0 ).getXScale().getHighMax();
	}

	@Override
	public void init()
	{
		super.init();
		stopped = false;
		Gdx.app.log( this.getClass().getName() , "init ball" );
		final TrackSection section = CoreServices.context.track.getLevelSection();
		final float sectionX;
		// Spawns one unit outside the section's entry edge. For example, direction +1 with startX
		// 10 gives x 9, while startX 10, width 5 and the other direction give x 16.
		if ( section.getDirection() == +1 )
			sectionX = section.getStartX() - 1;
		else
			sectionX = section.getStartX() + section.width() + 1;
		body.setTransform( sectionX , restY , 0 );
		body.setLinearVelocity( 0 , 0 );
		body.setAngularVelocity( 0 );
		// Deactivating the ghosts re-arms the burst, which update fires only while the first ghost
		// is inactive.
		for ( int i = 0 ; i < ghostBodies.length ; i++ )
			ghostBodies[ i ].setActive( false );
		maxX = 0f;
		// Cancels any boost left over from the previous run.
		boostTimer = -1f;
	}

	@Override
	public void update()
	{
		super.update();
		maxX = Math.max( maxX , body.getPosition().x );
		gravity = CoreServices.context.physics.getFacing();
		if ( boostTimer == -1f )
			boostTimer = -1f;
		else
		{
			// The boost pushes the ball on each update from the moment onBoost sets the timer to 0
			// until the timer passes 0.3, then resets it to -1.
			if ( boostTimer <= 0.3f )
			{
				// While the timer is paused the window does not advance, but the push is still
				// applied.
				boostTimer += CoreServices.context.timer.isPaused() ? 0 : CoreServices.context.timer.getDeltaTime();
				final Vector2 velocity = body.getLinearVelocity();
				final float factor = velocity.len();
				if ( factor != 0 && Math.abs( factor ) < 5f )
				{
					// Scales a copy of the velocity to length 0.125, so the push keeps the current
					// direction with a fixed size. It is only applied below speed 5, and not at
					// rest, where there is no direction to keep.
					tmp.set( velocity ).scl( 0.125f / factor );
					body.applyForceToCenter( tmp , true );
				}
			}
			else
				boostTimer = -1f;
		}
		// Damping is left unchanged while paused.
		if ( !CoreServices.context.timer.isPaused() )
		{
			final int level = CoreServices.context.track.getLevel();
			// A stopped or started ball gets damping 4, which brakes it to rest.
			if ( stopped || isStarted() )
			{
				body.setLinearDamping( 4f );
				body.setAngularDamping( 4f );
			}
			else
			{
				body.setLinearDamping( 0f * level );
				body.setAngularDamping( 0f * level );
			}
		}
		// Fires the burst once per start. It skips the burst on timeout, where BallRenderer shows
		// the red out-of-time ball instead of the ghosts.
		if ( isStarted() && !CoreServices.context.timer.isTimedOut() && !ghostBodies[ 0 ].isActive() )
		{
			for ( int i = 0 ; i < ghostBodies.length ; i++ )
			{
				final Body ghost = ghostBodies[ i ];
				// Each ghost is offset along x by i*restY/16, so ghost 15 sits about 0.028 ahead,
				// and it starts at an angle of i radians.
				ghost.setTransform( body.getPosition().x + ( i * restY / ghostBodies.length ) , body.getPosition().y , i );
				// Ghosts fly out at ten times the ball's linear and angular velocity.
				ghost.setLinearVelocity( body.getLinearVelocity().scl( 10f ) );
				ghost.setAngularVelocity( body.getAngularVelocity() * 10f );
				ghost.setActive( true );
			}
		}
	}

	@Override
	public void enter( final SceneParams state )
	{
		// Reads back exactly what exit stored, so an exit followed by an enter on the same
		// SceneParams restores the body's pose and motion.
		body.setTransform( state.scaleX , state.scaleY , state.offsetY );
		body.setLinearVelocity( state.offsetX , state.rotation );
		body.setAngularVelocity( state.alpha );
	}

	/**
	 * Field mapping must stay in step with enter: position in scaleX/scaleY, angle in
	 * offsetY, velocity in offsetX/rotation, angular velocity in alpha.
	 */
	@Override
	public void exit( final SceneParams state )
	{
		state.scaleX = body.getPosition().x;
		state.scaleY = body.getPosition().y;
		state.offsetY = body.getAngle();
		state.offsetX = body.getLinearVelocity().x;
		state.rotation = body.getLinearVelocity().y;
		state.alpha = body.getAngularVelocity();
	}

	@Override
	public void dispose()
	{
		super.dispose();
		// Clearing the field makes a second dispose call skip the effect.
		if ( contactEffect != null )
		{
			contactEffect.dispose();
			contactEffect = null;
		}
	}

	@Override
	public void onWorldChanged()
	{
		// Reverses the spin and drops vertical speed only. For example, spin 2 with velocity (1.5,
		// -0.7) becomes spin -2 with velocity (1.5, 0).
		body.setAngularVelocity( -body.getAngularVelocity() );
		body.setLinearVelocity( body.getLinearVelocity().x , 0 );
	}

	@Override
	public void onJump()
	{
		final Vector2 pos = CoreServices.context.ball.getBody().getPosition();
		final float h = CoreServices.context.track.getHeightAt( pos.x );
		// Jumps only when the ball is within 0.06 of the track height at its x. The force points
		// along the sign of gravity, so a gravity of 0 gives no push.
		if ( Math.abs( h - pos.y ) < 0.03f * 2 )
			body.applyForceToCenter( 0.f , Math.signum( gravity ) * 2 , true );
	}

	@Override
	public Body getBody()
	{
		return body;
	}

	@Override
	public float getMaxX()
	{
		return maxX;
	}

	@Override
	public boolean onContact( final Vector2 point , final Object object )
	{
		// Hazards start the death sequence. Other contacts, except PoolableActor objects, spawn a
		// particle burst at the contact point.
		if ( object instanceof Hazard )
		{
			// A hazard requests a start only while the ball has not started.
			if ( !isStarted() )
			{
				requestStart();
				CoreServices.context.effectState.getEffect().getText().append( "You died and are set\nback to the start of\n the last stage.\n" );
			}
		}
		else
			if ( !( object instanceof PoolableActor ) )
			{
				final ParticleEmitter emitter = contactEffect.getEmitters().get( 0 );
				// Widens the burst with speed squared: base 1 at speed 2 gives a maximum x scale
				// of 1 + 1*4 = 5.
				emitter.getXScale().setHighMax( baseEffectScale + ( baseEffectScale * CoreServices.context.ball.getBody().getLinearVelocity().len2() ) );
				emitter.start();
				contactEffect.setPosition( point.x , point.y );
			}
		// Every path returns false.
		return false;
	}

	@Override
	public void onStart()
	{
		// The 0.7 s delay lets the death burst play before BallResetTask calls requestFinish.
		CoreServices.context.timer.scheduleAfter( 0.7f , resetTask );
		CoreServices.context.events.postPhysicalDeath();
	}

	@Override
	public void onFinish()
	{
		CoreServices.context.events.postDeath();
	}

	@Override
	public void onHideHighscore()
	{
	}

	@Override
	public void onNewStage()
	{
	}

	@Override
	public void onShowHighscore()
	{
	}

	@Override
	public void onPlay()
	{
	}

	@Override
	public void onBoost()
	{
		// Opens the 0.3 s boost window that update runs.
		boostTimer = 0f;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onChangeWorld()
	{
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onGameEnd()
	{
		// Keeps the ball damped and hides its countdown until the next init.
		stopped = true;
	}

	@Override
	public void onArrowCollect()
	{
	}

	@Override
	public void onDeath()
	{
	}

	@Override
	public void onPhysicalDeath()
	{
	}

	@Override
	public boolean touchDown( final int x , final int y , final int pointer , final int button )
	{
		return false;
	}

	@Override
	public boolean touchUp( final int x , final int y , final int pointer , final int button )
	{
		return false;
	}

}
