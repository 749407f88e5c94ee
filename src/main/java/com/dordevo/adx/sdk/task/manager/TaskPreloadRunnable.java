/*
 * Runnable that builds the user persona; TaskValidator.preloadTasks submits it through
 * TaskQuery.execute.
 */
package com.dordevo.adx.sdk.task.manager;

class TaskPreloadRunnable implements Runnable {
    final TaskValidator owner;

    TaskPreloadRunnable(TaskValidator owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        TaskPersonaManager.getInstance().buildPersona();
    }
}
