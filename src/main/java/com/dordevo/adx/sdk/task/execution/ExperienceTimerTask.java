/*
 * Runnable posted by ExperienceTimer that calls onExperienceArrived when the experience delay
 * ends.
 */
package com.dordevo.adx.sdk.task.execution;

class ExperienceTimerTask implements Runnable {
    
    final ExperienceTimer owner;
    
    ExperienceTimerTask(ExperienceTimer owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.onExperienceArrived();
    }
    
}
