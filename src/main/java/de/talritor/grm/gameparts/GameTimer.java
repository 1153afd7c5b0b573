/*
 * Tracks frame time: each update reads the frame delta and, while play runs, adds it to a stage
 * time and a total time. It then runs the scheduled tasks that are due and reports a timeout once
 * the stage time exceeds the section's allowed duration. Time stands still until onPlay, since
 * pause starts true, and stops after onGameEnd. Pooled tasks wait in a queue ordered by due time.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;

import de.talritor.grm.CoreServices;
import de.talritor.grm.RandomState;
import de.talritor.grm.SceneParams;

import java.util.PriorityQueue;
import java.util.Random;

public class GameTimer extends BaseGamePart implements RandomState {

    private float deltaTime;

    private boolean stopped;

    private Random random;

    private float stageTime;

    /**
     * Sum of unpaused frame deltas; init does not reset it, and scheduled tasks read it to decide
     * when they are due.
     */
    float totalTime;

    private boolean timedOut;

    private  boolean pause = true;

    private final Pool taskPool = new TimerTaskPool(this, 5);

    private PriorityQueue scheduledTasks = new PriorityQueue();

    @Override
    public boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public Random getRandom() {
        return random;
    }

    @Override
    public void create() {
        random = new Random();
    }

    @Override
    public void init() {
        stageTime = 0;
        // -1 marks that no frame delta has been read yet. getDeltaTime() returns it until the first
        // update.
        deltaTime = -1;
        stopped = false;
        timedOut = false;
    }

    @Override
    public void update() {
        deltaTime = Gdx.graphics.getDeltaTime();
        if (deltaTime < 0) {
            Gdx.app.log(getClass().getName(), "delta time is smaller null, weird!");
            deltaTime = 0;
        }

        if (pause == false && stopped == false) {
            // Stage time only advances on levels above 0; total time advances on any level.
            if (CoreServices.context.track.getLevel() > 0) {
                stageTime = stageTime + deltaTime;
            }

            totalTime = totalTime + deltaTime;
        }

        // The queue head is the earliest task, so the loop stops at the first one not yet due;
        // each task that ran goes back to the pool.
        while (scheduledTasks.isEmpty() == false && ((ScheduledTask) scheduledTasks.element()).check()) {
            taskPool.free(scheduledTasks.poll());
        }

        // timedOut stays set until the next init, so the message and the restart request happen
        // once even though the stage time keeps exceeding the limit.
        if (stageTime > CoreServices.context.track.getSectionDuration()) {
            if (timedOut == false) {
                CoreServices.context.effectState.getEffect().getText().append("You run out of time.\n"
                        + "You are put back to\n" + "the beginning of\n" + "the current stage.\n");
                CoreServices.context.ball.requestStart();
                Gdx.app.log(getClass().getName(), "Out of time");
                // report the timeout only once
                timedOut = true;
            }
        }
    }

    @Override
    public void reset() {
        while (!scheduledTasks.isEmpty()) {
            taskPool.free(scheduledTasks.poll());
        }
    }

    @Override
    public void dispose() {
        reset();
    }

    @Override
    public float getDeltaTime() {
        return deltaTime;
    }

    @Override
    public float getStageTime() {
        return stageTime;
    }

    @Override
    public float getMaxValue() {
        return 0;
    }

    @Override
    public void onNewStage() {
        stageTime = 0;
    }

    @Override
    public void scheduleAfter(float delay, Runnable task) {
        ScheduledTask scheduleTask = (ScheduledTask) taskPool.obtain();
        // The due time is measured on totalTime, so paused time does not count: at totalTime 10 a
        // delay of 2 makes the task due at 12, and it runs in the first update where totalTime
        // reaches 12.
        scheduleTask.set(totalTime + delay, task);
        scheduledTasks.add(scheduleTask);
    }

    @Override
    public void onPause() {
        pause = true;
    }

    @Override
    public void onGameEnd() {
        stopped = true;
    }

    @Override
    public void onPlay() {
        pause = false;
    }

    @Override
    public boolean isPaused() {
        return pause;
    }

    @Override
    public void exit(SceneParams params) {
        // The stage time travels through the params' timeScale field, and enter restores it from
        // there.
        params.timeScale = stageTime;
    }

    @Override
    public void enter(SceneParams params) {
        stageTime = params.timeScale;
    }

}
