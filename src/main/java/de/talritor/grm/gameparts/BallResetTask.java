/*
 * Runnable that Ball.onStart schedules 0.7 s later to call requestFinish on the ball.
 */
package de.talritor.grm.gameparts;

class BallResetTask implements Runnable
{
	final Ball	ball;

	BallResetTask( final Ball ball )
	{
		this.ball = ball;
	}

	@Override
	public void run()
	{
		ball.requestFinish();
	}
}
