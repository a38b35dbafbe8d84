// Stand-in for the AppLog analytics SDK's logger interface (an analytics service).
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
