/*
 * A pooled timer entry. compareTime orders tasks by ascending due time, so the queue head is the
 * earliest. check runs the action once the owning GameTimer's totalTime reaches that time,
 * returning true so the caller frees it.
 */
package de.talritor.grm.gameparts;

class ScheduledTask implements Comparable {

        float time;

        Runnable action;
        final GameTimer timer;

        ScheduledTask(GameTimer timer) {
            this.timer = timer;
        }

        @Override
        public int compareTo(Object task) {
            return compareTime((ScheduledTask) task);
        }

        void set(float time, Runnable task) {
            this.time = time;
            this.action = task;
        }

        public int compareTime(ScheduledTask task) {
            return time > task.time ? 1 : task.time > time ? -1 : 0;
        }

        boolean check() {
            if (time <= timer.totalTime) {
                action.run();
                return true;
            } else {
                return false;
            }
        }
    }
