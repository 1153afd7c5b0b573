/*
 * A pool that creates ScheduledTask objects bound to one GameTimer, so each task checks that
 * timer's total time.
 */
package de.talritor.grm.gameparts;

import com.badlogic.gdx.utils.Pool;

class TimerTaskPool extends Pool<ScheduledTask> {

    final GameTimer timer;

    TimerTaskPool(GameTimer timer, int initialCapacity) {
        super(initialCapacity);
        this.timer = timer;
    }

    @Override
    protected ScheduledTask newObject() {
        return createTask();
    }

    protected ScheduledTask createTask() {
        return new ScheduledTask(timer);
    }

}
