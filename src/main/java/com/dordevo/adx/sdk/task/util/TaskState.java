package com.dordevo.adx.sdk.task.util;

/**
 * Life of a task: INACTIVITY when parsed, ACTIVITY once offered, RUNNING while the person does it,
 * COMPLETED when done, CLOSE once its rewards are handed out.
 */
public enum TaskState {
    INACTIVITY, ACTIVITY, RUNNING, COMPLETED, CLOSE
}
