/*
 * Fills the @BindView fields of an object with views found under a root by resource id. It uses
 * reflection over the object's class and every superclass below Object, and can register the
 * object as the click listener.
 */
package com.galvafen.sdk.p.utlis.inject;

import android.view.View;

import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.p.utlis.ResourceUtils;

import java.lang.reflect.Field;

public class ViewInjector {

    /**
     * 在 root 中查找 target 的 @BindView 字段。root 中没有的控件不改动字段，
     * 所以同一对象可以先后注入多个 root。
     */
    public static void inject(Object target, View root) {
        // Walking up the superclasses lets fields declared in base page classes be bound too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(ResourceUtils.getId(bindView.id()));
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    // A failed set is logged, and the listener step below still runs for this
                    // field.
                    LogUtils.e(e);
                }
                // clickable alone is not enough: the target must also implement
                // View.OnClickListener, otherwise no listener is set.
                if (bindView.clickable() && target instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
