/*
 * Wraps a TaskCard in a FrameLayout. showTask adds the card, then tells the actuator and the
 * listener that it was shown. The card's close button calls back into onClick, which hides the
 * banner, passes its slot to TaskCodeMapper.enterTask and tells the listener. Each call to
 * showTask adds another card, so it is meant to run once.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.dordevo.adx.sdk.task.TaskViewListener;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.manager.TaskCodeMapper;

/**
 * A task as a banner the host places; closing it hides it and reports the close.
 */
public class TaskBanner extends FrameLayout implements View.OnClickListener {

    private final Activity activity;
    private final Task task;
    private final TaskActuator actuator;
    private final TaskViewListener listener;
    private final String slot;
    private final String photo;

    /**
     * @param bannerType the host's banner mode (1, or 2 for a task-only slot); the card is the same
     */
    public TaskBanner(Activity activity, Task task, TaskActuator actuator, int bannerType, TaskViewListener listener) {
        // bannerType is not stored. The banner always takes the "sdk_banner" slot and no photo, so
        // TaskCard hides its image.
        this(activity, task, actuator, listener, "sdk_banner", null);
    }

    /**
     * Lets classes in this package choose another slot and pass a photo for the card.
     */
    TaskBanner(Activity activity, Task task, TaskActuator actuator, TaskViewListener listener, String slot, String photo) {
        super(activity);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
        this.listener = listener;
        this.slot = slot;
        this.photo = photo;
    }

    public void showTask() {
        addView(TaskCard.create(activity, task, actuator, photo, this));
        actuator.onShow();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onClick(View v) {
        // GONE also removes the banner from the host's layout, not just from view.
        setVisibility(GONE);
        // The slot is the one given to the constructor, "sdk_banner" for the public constructor.
        TaskCodeMapper.getInstance().enterTask(slot);
        if (listener != null) {
            listener.onClose();
        }
    }
}
