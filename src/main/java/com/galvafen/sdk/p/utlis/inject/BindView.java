/*
 * Runtime-retained field annotation read by ViewInjector. id is the view's resource id; clickable
 * asks for the owning object as the click listener.
 */
package com.galvafen.sdk.p.utlis.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 由 ViewInjector 绑定的控件。clickable 为 true 时以所在对象作为点击监听。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean clickable() default false;
}
