// Stand-in for the AppLog analytics SDK's init settings (an analytics service): keeps what it is
// given, so tests can read it. Called members only.
package com.bytedance.applog;

public class InitConfig {
    public final String aid;
    public final String channel;
    public boolean enablePlay;
    public int uriConfig;
    public boolean autoStart;
    public ILogger logger;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
