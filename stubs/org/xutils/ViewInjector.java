/*
 * Stands in for xUtils (org.xutils.ViewInjector): applies @ContentView, @ViewInject and @Event
 * (click) down the class chain of the handler.
 */
package org.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewInjector {
    static final ViewInjector INSTANCE = new ViewInjector();

    /** Sets the activity's @ContentView layout, then injects its views and events. */
    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectViews(activity, activity.getWindow().getDecorView());
    }

    /** Injects the views and events of handler found in root. */
    public void inject(Object handler, View root) {
        injectViews(handler, root);
    }

    private static void injectViews(final Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class
                && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, root.findViewById(viewInject.value()));
                    } catch (Throwable ex) {
                        Log.e("x.view", field.getName(), ex);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : event.value()) {
                    View view = root.findViewById(id);
                    if (view != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    method.invoke(handler, v);
                                } catch (InvocationTargetException ex) {
                                    if (ex.getCause() instanceof RuntimeException) {
                                        throw (RuntimeException) ex.getCause();
                                    }
                                    throw new RuntimeException(ex.getCause());
                                } catch (IllegalAccessException ex) {
                                    throw new RuntimeException(ex);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
