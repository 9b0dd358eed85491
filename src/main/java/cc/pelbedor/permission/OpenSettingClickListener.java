/*
 * Starts the target activity from the overlay's button.
 */
package cc.pelbedor.permission;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {
    final FloatView owner;
    final Class targetClass;

    OpenSettingClickListener(FloatView owner, Class targetClass) {
        this.owner = owner;
        this.targetClass = targetClass;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(owner.context, targetClass);
        // Starting from a non-activity context needs NEW_TASK, and CLEAR_TASK empties that task
        // before the activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        owner.context.startActivity(intent);
    }
}
