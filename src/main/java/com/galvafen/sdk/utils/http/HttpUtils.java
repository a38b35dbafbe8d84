/*
 * Singleton that posts URL-encoded forms on a thread pool and reports back on the UI thread.
 * httpPost posts onPrepare, then in the background runs post and reads code, msg and data from the
 * JSON reply. deliver converts data to the callback's declared type through dataType and convert.
 * The callback then gets resultSuccess and onSuccess, or onFail, and after either onFinish.
 * Exceptions while requesting or parsing the reply become NETWORK_ERROR.
 */
package com.galvafen.sdk.utils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvafen.sdk.common.Constant;
import com.galvafen.sdk.common.http.callback.SDKCallback;
import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 向 SDK 服务器发送表单 POST，应答为 {code, msg, data}。
 */
public class HttpUtils {
    private static final HttpUtils INSTANCE = new HttpUtils();
    /**
     * Cached pool: it creates threads as needed and reuses idle ones, with no cap on concurrent
     * requests.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /**
     * @param url 相对于配置 SERVER_URL 的路径，或完整地址
     */
    public <T> void httpPost(final String url, final Map params, final SDKCallback<T> callback) {
        // Posted to the UI thread; the request below is submitted without waiting for onPrepare to
        // run.
        AndroidUiExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                callback.onPrepare();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                Object data = null;
                try {
                    // Connection errors, timeouts, error statuses thrown by getInputStream and
                    // malformed JSON all land in the catch below.
                    JSONObject answer = JSON.parseObject(post(url, params));
                    // getIntValue gives 0 when "code" is missing.
                    code = answer.getIntValue("code");
                    msg = answer.getString("msg");
                    data = answer.get("data");
                } catch (Exception e) {
                    LogUtils.e(e);
                    code = Constant.Code.NETWORK_ERROR;
                    msg = "网络异常，请稍后重试";
                }
                // Reached on both paths, so the callback always gets one result.
                deliver(callback, code, msg, data);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final SDKCallback<T> callback, final int code, final String msg, final Object data) {
        Object value = null;
        Exception parseError = null;
        // Conversion runs on the worker thread and only for the success code.
        if (code == Constant.Code.SUCCESS) {
            try {
                value = convert(data, dataType(callback.getClass()));
            } catch (Exception e) {
                parseError = e;
            }
        }
        final Object result = value;
        // Three outcomes. A success code with a good conversion calls onSuccess. A success code
        // whose conversion failed calls onFail with NETWORK_ERROR and "数据解析失败". Any other code
        // calls onFail with the server's code and msg. The raw data goes along as a string in both
        // onFail cases.
        final boolean success = code == Constant.Code.SUCCESS && parseError == null;
        AndroidUiExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        // resultSuccess always runs before onSuccess, with the same value.
                        callback.resultSuccess((T) result);
                        callback.onSuccess((T) result);
                    } else if (code == Constant.Code.SUCCESS) {
                        callback.onFail(Constant.Code.NETWORK_ERROR, "数据解析失败", data == null ? null : data.toString());
                    } else {
                        callback.onFail(code, msg, data == null ? null : data.toString());
                    }
                } finally {
                    // The finally block means onFinish runs even if a callback method throws, so a
                    // loading dialog opened in onPrepare still closes.
                    callback.onFinish();
                }
            }
        });
    }

    private String post(String url, Map params) throws Exception {
        // Anything starting with "http", https included, is used as is. Anything else is appended
        // to DeviceUtils.serverUrl() with no separator added, so "user/login" becomes serverUrl()
        // + "user/login".
        String address = url.startsWith("http") ? url : DeviceUtils.serverUrl() + url;
        StringBuilder body = new StringBuilder();
        // Keys and values are UTF-8 URL-encoded and joined with '&', in the map's iteration order.
        // A null value is sent empty, so {a=1, b=null} gives "a=1&b=".
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Connecting and reading each get ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] bytes = new byte[4096];
                int len;
                // Reads 4096-byte chunks until read returns -1 at the end of the stream.
                while ((len = in.read(bytes)) != -1) {
                    buffer.write(bytes, 0, len);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return buffer.toString("UTF-8");
            }
        } finally {
            // The finally block disconnects on success and on failure.
            connection.disconnect();
        }
    }

    private static Object convert(Object data, Type type) {
        // With null data, or no resolvable type, the raw value goes through unchanged; a callback
        // typed Object gets fastjson's own object.
        if (data == null || type == null) {
            return data;
        }
        if (type == String.class) {
            // For String targets a string is kept as is and anything else is turned into JSON
            // text, so {"a":1} arrives as the text {"a":1}.
            return data instanceof String ? data : JSON.toJSONString(data);
        }
        // Every other type is serialized to JSON text and parsed into the target type.
        return JSON.parseObject(data instanceof String ? (String) data : JSON.toJSONString(data), type);
    }

    /**
     * 回调类在 SDKCallback 上的类型参数；类型变量取其上界，Object 视为未指定。
     */
    static Type dataType(Class<?> clazz) {
        // Walks from the callback class up to SDKCallback, mapping each superclass's type
        // variables to the arguments given at that level. Example: new A<Double>(){} with A<X>
        // extends SDKCallback<X> first binds X to Double, then binds SDKCallback's variable to X's
        // value, Double.
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        // Stops at SDKCallback, or at null if the class never extends it.
        for (Class<?> c = clazz; c != null && c != SDKCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                // The superclass's declared variables line up index by index with the actual
                // arguments.
                TypeVariable<?>[] vars = c.getSuperclass().getTypeParameters();
                for (int i = 0; i < args.length; i++) {
                    Type arg = args[i];
                    // An argument already bound lower down is replaced by its binding, which
                    // carries a concrete type up through generic intermediate classes.
                    bindings.put(vars[i], bindings.containsKey(arg) ? bindings.get(arg) : arg);
                }
            }
        }
        // Stays null for a raw SDKCallback subclass, because no level supplied an argument.
        Type type = bindings.get(SDKCallback.class.getTypeParameters()[0]);
        // An unresolved variable falls back to its first bound, so <T extends Number> gives Number
        // and an unbounded T gives Object.
        while (type instanceof TypeVariable) {
            type = ((TypeVariable<?>) type).getBounds()[0];
        }
        // A parameterized type such as List<E> is returned whole, so fastjson keeps the element
        // type.
        if (type instanceof ParameterizedType) {
            return type;
        }
        // Null tells convert to pass the data through unconverted.
        return type == null || type == Object.class ? null : type;
    }
}
