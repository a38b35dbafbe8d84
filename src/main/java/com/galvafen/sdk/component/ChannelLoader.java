/*
 * Picks and builds the channel implementation behind the IChannel API and publishes it as a
 * process-wide static. loadChannel tries sources in order: plugin entries in the
 * xy_plugin_config.xml asset, then a built-in channel class if it can be loaded, then
 * DefaultChannel with its default model class names. The chosen object has the activity and itself
 * written into its mActivity and mInstance fields by reflection. It is then wrapped in a dynamic
 * proxy, and only the proxy is stored, so getChannel returns null until a load succeeds.
 * DefaultChannel forwards each operation to a user or pay model that is also built by reflection.
 */
package com.galvafen.sdk.component;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.galvafen.sdk.adatper.IChannelAdapter;
import com.galvafen.sdk.common.bean.UserExtraData;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.ReflexUtils;
import com.galvafen.sdk.entity.PayParams;
import com.galvafen.sdk.i.IChannel;
import com.galvafen.sdk.model.IBaseModel;
import com.galvafen.sdk.model.IPay;
import com.galvafen.sdk.model.IUser;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChannelLoader {

    private static final String CONFIG_FILE_NAME = "xy_plugin_config.xml";
    private static final String CHANNEL_SDK_CLASS_NAME = "com.galvafen.sdk.p.GalvaFenChannelSDK";

    private static ChannelLoader sInstance;
    /**
     * Static, so every caller of getChannel sees the last proxy stored by any loadChannel call; it
     * holds the proxy, never the raw channel.
     */
    private static IChannel mChannel;

    public static ChannelLoader getInstance() {
        if (sInstance == null) {
            synchronized (ChannelLoader.class) {
                if (sInstance == null) {
                    sInstance = new ChannelLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * The proxy implements the interfaces that the channel's own class declares directly, and
     * routes every call through ChannelProxyHandler, which is given this loader and the unwrapped
     * channel.
     */
    private IChannel wrapWithProxy(IChannel channel) {
        return (IChannel) Proxy.newProxyInstance(
                IChannel.class.getClassLoader(),
                channel.getClass().getInterfaces(),
                new ChannelProxyHandler(this, channel));
    }

    /**
     * getField finds public fields, including inherited ones. If a field is missing, the stack
     * trace is printed and loading continues; a missing mActivity also skips the mInstance write,
     * since both are in one try.
     */
    private void injectChannelFields(Activity activity, IChannel channel) {
        try {
            Field activityField = channel.getClass().getField("mActivity");
            activityField.setAccessible(true);
            activityField.set(channel, activity);
            Field instanceField = channel.getClass().getField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(channel, channel);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取渠道SDK实例
     */
    public static IChannel getChannel() {
        return mChannel;
    }

    /**
     * 加载渠道SDK
     */
    public void loadChannel(Activity activity) {
        try {
            IChannel sdk = null;
            // When the config asset exists it decides the channel, even if it yields none; the
            // class-name fallbacks below are not tried.
            if (DeviceUtils.assetsContains(activity, CONFIG_FILE_NAME)) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(false);
                factory.setNamespaceAware(true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                //load xml document
                Document doc = builder.parse(activity.getAssets().open(CONFIG_FILE_NAME));
                Element root = doc.getDocumentElement();
                //find plugin information
                NodeList nodes = root.getElementsByTagName("plugin");
                // Maps each plugin's type attribute to its name attribute; a repeated type keeps
                // the name from the last such element.
                Map<String, String> pluginMap = new HashMap<>();
                if (nodes != null) {
                    String className, userModelClassName, payModelClassName;
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);
                        //添加模块
                        pluginMap.put(element.getAttribute("type"), element.getAttribute("name"));
                    }
                    //判断是否有直接类名
                    if (pluginMap.containsKey("3")) {
                        // Type 3 names a complete IChannel class, which needs an accessible
                        // no-argument constructor for newInstance, and it wins over types 1 and 2.
                        className = pluginMap.get("3");
                        @SuppressWarnings("rawtypes")
                        Class clazz = Class.forName(className);
                        sdk = (IChannel) clazz.newInstance();
                    } else if (pluginMap.containsKey("1")
                            && pluginMap.containsKey("2")) {
                        // Types 1 and 2 name the user and pay model classes and are used only as a
                        // pair. With only one of them, or with none of 1, 2 and 3, sdk stays null,
                        // so the injection below fails inside the try, the catch logs it, and
                        // mChannel is not assigned.
                        userModelClassName = pluginMap.get("1");
                        payModelClassName = pluginMap.get("2");
                        sdk = new DefaultChannel(userModelClassName, payModelClassName);
                    }

                } else {
                    LogUtils.e("Configuration file error, please check the configuration file \"xy_plugin_config.xml\"");
                    return;
                }
            } else if (ReflexUtils.hasClassByName(CHANNEL_SDK_CLASS_NAME)) {
                @SuppressWarnings("rawtypes")
                Class clazz = Class.forName(CHANNEL_SDK_CLASS_NAME);
                sdk = (IChannel) clazz.newInstance();
            } else {
                sdk = new DefaultChannel();
            }
            // Injection comes before wrapping because the proxy wraps this same object, and
            // DefaultChannel.init passes mActivity to its model constructors.
            injectChannelFields(activity, sdk);
            mChannel = wrapWithProxy(sdk);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            // Logs only when no proxy is stored at all; after an earlier successful load the old
            // proxy remains and no message appears.
            if (mChannel == null) {
                LogUtils.e("Error: Failed to load plug-in!");
            }
        }
    }

    /**
     * 默认
     */
    public class DefaultChannel extends IChannelAdapter implements IChannel {


        /**
         * Set by init. Both stay null if init never runs or a model cannot be built, and each
         * operation that needs the missing model then only logs and returns.
         */
        public IUser userModel;
        public IPay payModel;

        /**
         * Defaults used by the no-argument constructor; the two-argument constructor replaces both
         * with the config's type 1 and type 2 names.
         */
        String userModelClassName = "com.galvafen.sdk.p.DefaultUserModel";
        String payModelClassName = "com.galvafen.sdk.p.DefaultPayModel";

        public DefaultChannel() {
        }

        public DefaultChannel(String userModelClassName, String payModelClassName) {
            this.userModelClassName = userModelClassName;
            this.payModelClassName = payModelClassName;
        }

        @Override
        public void init() {
            try {
                userModel = createModel(userModelClassName, mActivity);
                payModel = createModel(payModelClassName, mActivity);
                LogUtils.d("Channel SDK loaded successfully!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Loads className and calls its declared constructor that takes exactly one Activity; any
         * failure, such as a missing class or constructor, is logged and yields null. The cast to
         * T is unchecked, so a class of the wrong model type fails only where the result is
         * assigned, as in init, whose catch then leaves the later model unset.
         */
        public <T extends IBaseModel> T createModel(String className, Activity activity) {
            try {
                @SuppressWarnings("rawtypes") Class modelClass = Class.forName(className);
                @SuppressWarnings("unchecked") Constructor constructor = modelClass.getDeclaredConstructor(Activity.class);
                @SuppressWarnings("unchecked") T t = (T) constructor.newInstance(activity);
                return t;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.i("", e);
            }
            return null;
        }

        @Override
        public void login() {
            // Every operation here follows this pattern: it runs only when the model exists and
            // its isSupportMethod accepts the operation name, otherwise it logs and returns
            // without telling the caller.
            if (userModel == null || !userModel.isSupportMethod("login")) {
                LogUtils.d(userModelClassName + " is not support login");
                return;
            }
            userModel.login();
        }

        @Override
        public void logout() {
            if (userModel == null || !userModel.isSupportMethod("logout")) {
                LogUtils.d(userModelClassName + " is not support logout");
                return;
            }
            userModel.logout();
        }

        @Override
        public void pay(PayParams params) {
            if (payModel == null || !payModel.isSupportMethod("pay")) {
                LogUtils.d(payModelClassName + " is not support pay");
                return;
            }
            // The two PayParams types are different classes; a fastjson round trip copies values
            // across by property name, so properties the model class lacks are dropped.
            com.galvafen.sdk.model.PayParams payParams = JSON.parseObject(JSON.toJSONString(params), com.galvafen.sdk.model.PayParams.class);
            payModel.pay(payParams);
        }

        @Override
        public void exit() {
            // Exit and the remaining operations all go to the user model, not the pay model.
            if (userModel == null || !userModel.isSupportMethod("exit")) {
                LogUtils.d(userModelClassName + " is not support exit");
                return;
            }
            userModel.exit();
        }

        @Override
        public void authAntiAddiction() {
            // Support is checked under the name authAntiAddiction, while the call actually made is
            // queryAuthentication.
            if (userModel == null || !userModel.isSupportMethod("authAntiAddiction")) {
                LogUtils.d(userModelClassName + " is not support authAntiAddiction");
                return;
            }
            userModel.queryAuthentication();
        }

        @Override
        public void submitExtraData(UserExtraData userExtraData) {
            if (userModel == null || !userModel.isSupportMethod("submitExtraData")) {
                LogUtils.d(userModelClassName + " is not support submitExtraData");
                return;
            }
            userModel.submitExtraData(userExtraData);
        }

        @Override
        public void showFloatMenu() {
            if (userModel == null || !userModel.isSupportMethod("showFloatMenu")) {
                LogUtils.d(userModelClassName + " is not support showFloatMenu");
                return;
            }
            userModel.showFloatMenu();
        }

        @Override
        public void showAccountCenter() {
            if (userModel == null || !userModel.isSupportMethod("showAccountCenter")) {
                LogUtils.d(userModelClassName + " is not support showAccountCenter");
                return;
            }
            userModel.showAccountCenter();
        }

        @Override
        public void hideFloatMenu() {
            if (userModel == null || !userModel.isSupportMethod("hideFloatMenu")) {
                LogUtils.d(userModelClassName + " is not support hideFloatMenu");
                return;
            }
            userModel.hideFloatMenu();
        }

        @Override
        public void switchLogin() {
            if (userModel == null || !userModel.isSupportMethod("switchLogin")) {
                LogUtils.d(userModelClassName + " is not support switchLogin");
                return;
            }
            userModel.switchLogin();
        }
    }
}
