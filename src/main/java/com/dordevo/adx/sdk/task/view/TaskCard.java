/*
 * Inflates the task view layout and fills it from the task. The photo view is hidden when no photo
 * is given. The reward line shows the current branch's count scaled by its rate. Start runs the
 * actuator on the activity, and the close view gets the caller's click listener.
 */
package com.dordevo.adx.sdk.task.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevo.adx.sdk.R;
import com.dordevo.adx.sdk.rule.ImageLoader;
import com.dordevo.adx.sdk.task.actuator.TaskActuator;
import com.dordevo.adx.sdk.task.bean.Task;
import com.dordevo.adx.sdk.task.bean.TaskContent;
import com.dordevo.adx.sdk.task.bean.TaskRule;
import com.dordevo.adx.sdk.task.manager.TaskTextLocalizer;
import com.dordevo.adx.sdk.task.util.TaskUtils;

/**
 * The card the task views show: the task's photo when it has one, its icon, title, text and
 * reward, a Start button that runs it and a close button.
 */
class TaskCard {

    static View create(final Activity activity, Task task, final TaskActuator actuator, String photo,
                       View.OnClickListener onClose) {
        // Inflated without a parent; the caller adds the returned view to its own container.
        View view = activity.getLayoutInflater().inflate(R.layout.dordevo_task_view, null);
        TaskContent content = task.getTaskContent();
        ImageView image = (ImageView) view.findViewById(R.id.dordevo_task_image);
        // An empty or null photo hides the image view, so the card shows only the icon and texts.
        if (TextUtils.isEmpty(photo)) {
            image.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().display(photo, image);
        }
        ImageLoader.getInstance().display(content.getIcon(), (ImageView) view.findViewById(R.id.dordevo_task_icon));
        ((TextView) view.findViewById(R.id.dordevo_task_title)).setText(content.getTitle());
        ((TextView) view.findViewById(R.id.dordevo_task_desc)).setText(content.getsDesc());
        // With no rule for the current branch, the reward view keeps the layout's own text.
        // Example: a count of 10 with a rate of 1.5 rounds to 15 and shows "+15 Coins" for rewards
        // name Coins.
        TaskRule rule = TaskUtils.getTaskRule(task);
        if (rule != null) {
            ((TextView) view.findViewById(R.id.dordevo_task_reward))
                    .setText("+" + TaskUtils.getRewardsCount(task, rule) + " " + rule.getRewardsName());
        }
        Button start = (Button) view.findViewById(R.id.dordevo_task_start);
        start.setText(TaskTextLocalizer.getInstance().getStartText());
        // Start only calls the actuator; the card neither closes nor tells any listener itself.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actuator.execute(activity);
            }
        });
        // The close view runs the caller's listener, such as TaskBanner.onClick, which hides the
        // banner and reports the close.
        view.findViewById(R.id.dordevo_task_close).setOnClickListener(onClose);
        return view;
    }
}
