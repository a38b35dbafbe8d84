/*
 * Checks how ChannelLoader picks a channel from the plugin config in a game activity's assets. A
 * type 3 plugin names a channel class that the loader instantiates and binds to the activity. When
 * the config lists only type 1 and 2 classes that cannot load, the channel still reports pay as
 * supported, and its init, login and pay calls do not throw. An activity without the config gets
 * the SDK's own channel, which does not support pay. PluginGame serves a hand-built AssetManager
 * through a static field, so each config has to be set before loadChannel runs.
 */
package com.galvafen.sdk.component;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import com.galvafen.sdk.adatper.IChannelAdapter;
import com.galvafen.sdk.entity.PayParams;
import com.galvafen.sdk.i.IChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoaderTest {

    /** A channel that a plugin config names as type 3. */
    public static class PluginChannel extends IChannelAdapter implements IChannel {
        /**
         * Set by the constructor so the test can reach the instance the loader created.
         */
        static PluginChannel loaded;

        public PluginChannel() {
            loaded = this;
        }
    }

    /** A game whose assets hold the given plugin config. */
    public static class PluginGame extends Activity {
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /**
     * Writes the config into a temporary zip as the entry assets/xy_plugin_config.xml. It then
     * registers the zip through the non-public addAssetPath method, called reflectively, so the
     * returned AssetManager serves that file.
     */
    private static AssetManager assetsWith(String config) throws Exception {
        File apk = File.createTempFile("plugin", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/xy_plugin_config.xml"));
            zip.write(config.getBytes("UTF-8"));
        }
        AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return assets;
    }

    @Test
    public void pluginConfigNamesTheChannel() throws Exception {
        PluginGame.assets = assetsWith("<plugins><plugin type=\"3\" name=\"" + PluginChannel.class.getName() + "\"/></plugins>");
        Activity game = Robolectric.setupActivity(PluginGame.class);
        ChannelLoader.getInstance().loadChannel(game);
        // The loader must hand the channel the game activity and set mInstance to the channel
        // itself.
        assertSame(game, PluginChannel.loaded.mActivity);
        assertSame(PluginChannel.loaded, PluginChannel.loaded.mInstance);

        // The class names a.User and a.Pay cannot load, which exercises the fallback path.
        PluginGame.assets = assetsWith("<plugins><plugin type=\"1\" name=\"a.User\"/><plugin type=\"2\" name=\"a.Pay\"/></plugins>");
        ChannelLoader.getInstance().loadChannel(game);
        // pay is declared by DefaultChannel, not by the SDK's own channel
        assertTrue(ChannelLoader.getChannel().isSupportMethod("pay"));
        // models that fail to load leave the calls unsupported, not crashing
        ChannelLoader.getChannel().init();
        ChannelLoader.getChannel().login();
        ChannelLoader.getChannel().pay(new PayParams());
        // without a config the SDK's own channel is loaded again
        ChannelLoader.getInstance().loadChannel(Robolectric.setupActivity(Activity.class));
        assertTrue(!ChannelLoader.getChannel().isSupportMethod("pay"));
    }
}
