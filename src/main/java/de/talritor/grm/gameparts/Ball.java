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
import de.talritor.grm.Services;
import de.talritor.grm.actors.Hazard;
import de.talritor.grm.actors.LifecycleActor;
import de.talritor.grm.sections.TrackSection;
import de.talritor.mesh.TextureRegions;

/**
 * Physics-driven ball. It owns one circular body and 16 box ghost bodies, which stay inactive
 * until they are launched together.
 */
public class Ball extends LifecycleActor implements BodyHolder , InputHandler , ContactHandler
{
	public Body					body;
	boolean						stopped;
	private float				gravity;
	private float				maxX;
	private ParticleEffect		deathEffect;
	private float				baseEffectScale;
	Body[]						ghostBodies;
	TextureRegion				deathRegion;

	TextureRegion[]				digitRegions;

	private BallRenderer		blackRenderer, whiteRenderer;

	final float					radius	= 0.045f;

	final float					restY	= 0.03f;

	private float[]				colors	= null;

	private float				boostTimer	= -1f;

	private Runnable	resetTask = new BallResetTask( this );

	private Vector2 tmp = new Vector2();

	/**
	 * Writes the first three tint channels. Position 0 gives red 1 and blue 0.3, position 1 gives
	 * red 0.3 and blue 1, and green stays 0.3. The array is fetched on the first call and reused
	 * after that.
	 */
	private void updateColors( final float position )
	{
		final GradientColorValue tint = deathEffect.getEmitters().get( 0 ).getTint();
		if ( colors == null )
			colors = tint.getColors();
		colors[ 0 ] = Math.max( 0.3f , 1 - position );
		colors[ 1 ] = 0.3f;
		colors[ 2 ] = Math.max( 0.3f , position );
		tint.setColors( colors );
	}

	@Override
	public void render( final GL20 gl , final SpriteBatch batch , final float position )
	{
		renderLayers( gl , batch , position );

		// Maps position from -1..1 to 0..1. For example, position 0 gives 0.5, so red and blue are
		// both 0.5.
		updateColors( ( position + 1 ) / 2 );

		deathEffect.draw( batch , Services.coreServices.randomState.getDelay() );
	}

	@Override
	protected void renderBehind( final GL20 gl , final SpriteBatch batch )
	{
		blackRenderer.render( batch );
	}

	@Override
	protected void renderFront( final GL20 gl , final SpriteBatch batch )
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
		digitRegions = new TextureRegion[ 10 ];
		final TextureAtlas atlas = Services.coreServices.assets.getAssetManager().get( "data/textures.atlas" , TextureAtlas.class );
		for ( int i = 0 ; i < 10 ; i++ )
			digitRegions[ i ] = TextureRegions.insetRegion( atlas.findRegion( "" + i ) );
		// The collision circle uses restY (0.03) as its radius, smaller than the drawn radius of
		// 0.045.
		body = Services.coreServices.physics.getBodyFactory().newBody( BodyType.DynamicBody ).setFilter( 1 , 1 ).setMaterial( 10f , 1f , 0f ).setUserData( this )
				.setShape( Services.coreServices.physics.getBodyFactory().circle().withRadius( restY ) ).setPosition( -1f , restY ).createBody();
		body.setActive( true );

		// Ghost bodies are created once here and only switched on and off later. init switches
		// them off again.
		ghostBodies = new Body[ 16 ];
		for ( int i = 0 ; i < ghostBodies.length ; i++ )
		{
			final float size = restY;
			ghostBodies[ i ] = Services.coreServices.physics.getBodyFactory().newBody( BodyType.DynamicBody ).setFilter( 1 , 1 ).setMaterial( 3f , 0f , 0f ).setUserData( this )
					.setShape( Services.coreServices.physics.getBodyFactory().box().withSize( size , size ) ).setPosition( 0f , 0f ).createBody();
			ghostBodies[ i ].setActive( false );
		}

		deathRegion = TextureRegions.insetRegion( atlas.findRegion( "deathParticle" ) );
		deathEffect = new ParticleEffect();
		deathEffect.load( Gdx.files.internal( "data/square_particle" ) , Gdx.files.internal( "data" ) );
		// One-shot emitter, started again on each qualifying contact.
		deathEffect.getEmitters().get( 0 ).setContinuous( false );
		// The loaded scale is kept so each contact scales from it rather than from the previous
		// contact's value.
		baseEffectScale = deathEffect.getEmitters().get( 0 ).getScale().getHighMax();
	}

	@Override
	public void init()
	{
		super.init();
		stopped = false;
		Gdx.app.log( this.getClass().getName() , "init ball" );
		final TrackSection section = Services.coreServices.level.getCurrentSection();
		final float sectionX;
		// Starts one unit outside the section on its entry side. Direction +1 places it left of
		// startX; otherwise it goes right of the section's end.
		if ( section.getDirection() == +1 )
			sectionX = section.getStartX() - 1;
		else
			sectionX = section.getStartX() + section.width() + 1;
		body.setTransform( sectionX , restY , 0 );
		body.setLinearVelocity( 0 , 0 );
		body.setAngularVelocity( 0 );
		for ( int i = 0 ; i < ghostBodies.length ; i++ )
			ghostBodies[ i ].setActive( false );
		maxX = 0f;
		boostTimer = -1f;
	}

	@Override
	public void update()
	{
		super.update();
		maxX = Math.max( maxX , body.getPosition().x );
		gravity = Services.coreServices.physics.getGravity();
		if ( boostTimer == -1f )
			boostTimer = -1f;
		else
		{
			// A boost lasts while at least 0.3 of unpaused delay has not yet built up since
			// onBoost set the timer to 0. -1 means no boost.
			if ( boostTimer <= 0.3f )
			{
				boostTimer += Services.coreServices.randomState.isPaused() ? 0 : Services.coreServices.randomState.getDelay();
				final Vector2 velocity = body.getLinearVelocity();
				final float factor = velocity.len();
				if ( Math.abs( factor ) < 5f )
				{
					// Scales a copy of the velocity to length 0.125, so the push keeps the current
					// direction with a fixed size. It is only applied below speed 5.
					tmp.set( velocity ).mul( 0.125f / factor );
					body.applyForceToCenter( tmp );
				}
			}
			else
				boostTimer = -1f;
		}
		if ( !Services.coreServices.randomState.isPaused() )
		{
			final int attempts = Services.coreServices.level.getAttempts();
			// Heavy damping while stopped or while the body is active.
			if ( stopped || isBodyActive() )
			{
				body.setLinearDamping( 4f );
				body.setAngularDamping( 4f );
			}
			else
			{
				body.setLinearDamping( 0f * attempts );
				body.setAngularDamping( 0f * attempts );
			}
		}
		// Ghosts launch once per activation: an active ghostBodies[0] blocks relaunching until
		// init switches them off.
		if ( isBodyActive() && !Services.coreServices.randomState.isRandomEnabled() && !ghostBodies[ 0 ].isActive() )
		{
			for ( int i = 0 ; i < ghostBodies.length ; i++ )
			{
				final Body ghost = ghostBodies[ i ];
				// Spreads the ghosts over restY along x, e.g. ghost 8 starts 0.015 to the right,
				// with angle i in radians.
				ghost.setTransform( body.getPosition().x + ( i * restY / ghostBodies.length ) , body.getPosition().y , i );
				ghost.setLinearVelocity( body.getLinearVelocity().mul( 10f ) );
				ghost.setAngularVelocity( body.getAngularVelocity() * 10f );
				ghost.setActive( true );
			}
		}
	}

	@Override
	public void restoreState( final SceneParams state )
	{
		body.setTransform( state.scaleX , state.scaleY , state.offsetY );
		body.setLinearVelocity( state.offsetX , state.rotation );
		body.setAngularVelocity( state.alpha );
	}

	/**
	 * Field mapping must stay in step with restoreState: position in scaleX/scaleY, angle in
	 * offsetY, velocity in offsetX/rotation, angular velocity in alpha.
	 */
	@Override
	public void saveState( final SceneParams state )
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
		if ( deathEffect != null )
		{
			deathEffect.dispose();
			deathEffect = null;
		}
	}

	@Override
	public void bounce()
	{
		body.setAngularVelocity( -body.getAngularVelocity() );
		body.setLinearVelocity( body.getLinearVelocity().x , 0 );
	}

	@Override
	public void hover()
	{
		final Vector2 pos = Services.coreServices.player.getBody().getPosition();
		final float h = Services.coreServices.level.getGroundHeight( pos.x );
		// Pushes with the sign of gravity, but only when the player body is within 0.06 of the
		// ground height at its x.
		if ( Math.abs( h - pos.y ) < 0.03f * 2 )
			body.applyForceToCenter( 0.f , Math.signum( gravity ) * 2 );
	}

	@Override
	public Body getBody()
	{
		return body;
	}

	@Override
	public float getMass()
	{
		return maxX;
	}

	@Override
	public boolean onContact( final Vector2 point , final Object object )
	{
		if ( object instanceof Hazard )
		{
			// A hazard resets the body only while it is not active.
			if ( !isBodyActive() )
			{
				resetBody();
				Services.coreServices.console.getLog().getText().append( "You died and are set\nback to the start of\n the last stage.\n" );
			}
		}
		else
			if ( !( object instanceof PoolableActor ) )
			{
				final ParticleEmitter emitter = deathEffect.getEmitters().get( 0 );
				// Scale grows with the player's squared speed. For example, speed 2 gives the base
				// plus four times the base, i.e. five times.
				emitter.getScale().setHighMax( baseEffectScale + ( baseEffectScale * Services.coreServices.player.getBody().getLinearVelocity().len2() ) );
				emitter.start();
				deathEffect.setPosition( point.x , point.y );
			}
		return false;
	}

	@Override
	public void onStart()
	{
		// The finish request runs 0.7 after start.
		Services.coreServices.randomState.scheduleAfter( 0.7f , resetTask );
		Services.coreServices.events.start();
	}

	@Override
	public void onFinish()
	{
		Services.coreServices.events.stop();
	}

	@Override
	public void onQuit()
	{
	}

	@Override
	public void onLevelStart()
	{
	}

	@Override
	public void onLevelEnd()
	{
	}

	@Override
	public void onResume()
	{
	}

	@Override
	public void onBoost()
	{
		boostTimer = 0f;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onRestart()
	{
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onStop()
	{
		stopped = true;
	}

	@Override
	public void onWin()
	{
	}

	@Override
	public void onLose()
	{
	}

	@Override
	public void onGameOver()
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
