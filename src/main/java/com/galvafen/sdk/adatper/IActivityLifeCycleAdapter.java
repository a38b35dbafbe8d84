/*
 * Every callback returns without effect, onActivityResult and onNewIntent included, so events a
 * subclass does not override are dropped. Being abstract, the class cannot be created by itself.
 */
package com.galvafen.sdk.adatper;

import android.content.Intent;

import com.galvafen.sdk.i.IActivityLifeCycle;

/**
 * 生命周期回调的空实现，子类只覆盖需要的方法。
 */
public abstract class IActivityLifeCycleAdapter implements IActivityLifeCycle {
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }
}
