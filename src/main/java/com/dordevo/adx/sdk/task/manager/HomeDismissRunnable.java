package com.dordevo.adx.sdk.task.manager;

/**
 * Dismisses the task dialog some seconds after a task of the "home" page ran.
 */
class HomeDismissRunnable implements Runnable {

    final TaskDisplayManager owner;

    HomeDismissRunnable(TaskDisplayManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissDialog();
    }
}
