package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The plugin manager: finds the plugin (the one stored from an earlier download, else the one in the
 * app's assets; both only with a good signature), loads its POFactory, and updates it when the
 * server offers a newer one. Without a stored or asset plugin, the plugin is the one the app carries
 * on its own class path.
 */
public class PM {
    /** The plugin's entry class; every plugin carries it under this name. */
    private static final String FACTORY_CLASS = "com.qq.e.comm.plugin.POFactoryImpl";
    private final Context context;
    private final PluginStore store;
    private final boolean stored;
    private final Executor updateExecutor = Executors.newSingleThreadExecutor();
    private POFactory factory;

    private final PluginUpdate.Listener updateListener = new PluginUpdate.Listener() {
        @Override
        public void onSuccess() {
            GDTLogger.i("plugin updated; the new plugin is loaded at the next start");
        }

        @Override
        public void onFailure() {
            GDTLogger.w("plugin update failed; the current plugin stays");
        }
    };

    public PM(Context context) {
        this.context = context.getApplicationContext();
        File pluginFile = PluginPaths.getPluginFile(this.context);
        File infoFile = PluginPaths.getInfoFile(this.context);
        store = new PluginStore(pluginFile, infoFile);
        stored = store.loadLocalInfo()
                || (PluginStore.copyAssetPlugin(this.context, pluginFile, infoFile) && store.loadLocalInfo());
    }

    public synchronized POFactory getPOFactory() throws PluginException {
        if (factory == null) {
            try {
                ClassLoader loader = PM.class.getClassLoader();
                if (stored) {
                    loader = new DexClassLoader(PluginPaths.getPluginFile(context).getPath(),
                            PluginPaths.getPluginRootDir(context).getPath(), null, loader);
                }
                factory = (POFactory) loader.loadClass(FACTORY_CLASS).newInstance();
            } catch (Throwable t) {
                throw new PluginException("plugin not loaded", t);
            }
        }
        return factory;
    }

    /** The stored plugin's signature; null when the plugin is the app's own. */
    public String getLocalSig() {
        return store.getPluginPath();
    }

    /** The stored plugin's version; 0 when the plugin is the app's own. */
    public int getPluginVersion() {
        return store.getPluginVersion();
    }

    /** The server offers the plugin at url, signed with sig. */
    public void update(String url, String sig) {
        PluginUpdater updater = new PluginUpdater(context, updateExecutor);
        updater.setListener(updateListener);
        updater.checkUpdate(sig, url);
    }

    public interface PluginUpdate {
        interface Listener {
            void onSuccess();

            void onFailure();
        }
    }
}
