/*
 * Static helpers for notifications: building an action, making an icon from the app's image
 * drawable, and sizing and centering the second layer of a LayerDrawable.
 */
package com.zalbelia.puxaassunto.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.zalbelia.puxaassunto.R;

public abstract class NotificationUtils {
    /**
     * Only layer 1 is changed; layer 0 keeps whatever gravity it already has.
     */
    public static void centerLayer(LayerDrawable layerDrawable) {
        // Layer 1 is the second layer.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static Icon createIcon(Context context) {
        // The drawable is fixed; the context only resolves which package the resource belongs to.
        return Icon.createWithResource(context, R.drawable.ic_image);
    }

    public static Notification.Action.Builder createAction(Icon icon, String title, PendingIntent pendingIntent) {
        // The builder is returned unbuilt so callers can add more options before calling build().
        return new Notification.Action.Builder(icon, title, pendingIntent);
    }

    public static void resizeLayer(LayerDrawable layerDrawable, int width, int height) {
        // Width and height are in pixels and again apply to layer 1 alone.
        layerDrawable.setLayerSize(1, width, height);
    }
}
