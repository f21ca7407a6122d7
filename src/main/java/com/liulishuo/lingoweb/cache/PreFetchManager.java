package com.liulishuo.lingoweb.cache;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The offline packages in use: the manifest that {@link ManifestManager} serves from disk.
 */
public class PreFetchManager {
    private static final PreFetchManager INSTANCE = new PreFetchManager();

    public static PreFetchManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until a manifest has been loaded.
     */
    @Nullable
    public Config getConfig() {
        // This is built anew on each call, so a manifest loaded later shows up without touching
        // the singleton. There is never more than one package.
        Manifest manifest = ManifestManager.getInstance().getManifest();
        return manifest == null ? null : new Config(Collections.singletonList(new Package(manifest)));
    }

    public static class Config {
        private final List<Package> packages;

        Config(List<Package> packages) {
            this.packages = packages;
        }

        public List<Package> getPackages() {
            return packages;
        }
    }

    public static class Package {
        private final Manifest manifest;

        Package(Manifest manifest) {
            this.manifest = manifest;
        }

        /**
         * True when the url is served from this package's files.
         */
        public boolean isSupport(String url) {
            // The manifest decides, so a url missing from it is fetched normally.
            return manifest.contains(url);
        }
    }
}
