/*
 * Runs an action, then posts itself again on the DelayedTask's handler after a fixed interval
 * until the task's remaining-run count reaches zero.
 */
package login.callback;

import com.tencent.display.login.api.QRCodeHelper;

public class RepeatRunnable implements Runnable {
    public final QRCodeHelper.DelayedTask task;
    public final Runnable action;
    public final long interval;

    public RepeatRunnable(QRCodeHelper.DelayedTask task, Runnable action, long interval) {
        this.task = task;
        this.action = action;
        this.interval = interval;
    }

    @Override
    public void run() {
        this.action.run();
        QRCodeHelper.DelayedTask delayedTask = this.task;
        // The count drops after each run: a start of 3 gives 2, 1, 0 and so three runs, and a
        // start of 0 or 1 gives one run.
        delayedTask.remainingRuns--;
        // Reschedule until the remaining run count is used up
        if (delayedTask.remainingRuns > 0) {
            // It posts itself again, so cancelling the task has to remove this runnable from the
            // handler.
            delayedTask.handler.postDelayed(this, this.interval);
        }
    }
}
