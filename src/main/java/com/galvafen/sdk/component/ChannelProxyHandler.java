/*
 * Dynamic-proxy handler that logs each method name and forwards the call, with the same arguments,
 * to the wrapped channel.
 */
package com.galvafen.sdk.component;

import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.i.IChannel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道代理：记录每次调用后转给渠道实例。
 */
class ChannelProxyHandler implements InvocationHandler {
    final ChannelLoader loader;
    final IChannel channel;

    ChannelProxyHandler(ChannelLoader loader, IChannel channel) {
        this.loader = loader;
        this.channel = channel;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtils.d("call channel " + method.getName());
        try {
            return method.invoke(channel, args);
        } catch (InvocationTargetException e) {
            // Rethrowing the target exception means callers of the proxy see the channel's own
            // exception rather than the reflection wrapper.
            throw e.getTargetException();
        }
    }
}
