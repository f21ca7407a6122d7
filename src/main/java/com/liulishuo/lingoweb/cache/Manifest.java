/*
 * Describes one cache version as a version string plus a list of resources, each keyed by a URL
 * with an optional md5 and optional regex. URL lookup tries exact matches before regex matches,
 * and `contains` is just a lookup that found something. The manifest can be persisted either
 * through Java serialization or as JSON using the keys version, resources, url, md5 and regex,
 * with `toJson` and `fromJson` as inverse formats. Each resource also derives a hashed name that
 * serves as the base of its cached file names.
 */
package com.liulishuo.lingoweb.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.lingoweb.LingoWebLogger;
import com.liulishuo.lingoweb.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manifest implements Serializable {
    private String version;
    private List<Resource> resources;

    public Manifest(String version, List<Resource> resources) {
        this.version = version;
        this.resources = resources;
    }

    public String getVersion() {
        return version;
    }

    public List<Resource> getResources() {
        return resources;
    }

    /**
     * Exact matches win: a first pass compares the URL with every resource URL, and only then does
     * a second pass try each non-null regex. The regex must match the whole URL (`matches`, not
     * `find`). A pattern that fails to compile is logged and skipped. Patterns are recompiled on
     * every call, and null comes back when nothing matches.
     */
    public Resource getResource(@NonNull String url) {
        for (Resource resource: resources) {
            if (url.equals(resource.url)) {
                return resource;
            }
        }
        for (Resource resource: resources) {
            if (resource.regex != null) {
                try {
                    if (Pattern.compile(resource.regex).matcher(url).matches()) {
                        return resource;
                    }
                } catch (Exception e) {
                    LingoWebLogger.e("find by regex error", e);
                }
            }
        }
        return null;
    }

    public boolean contains(String url) {
        return getResource(url) != null;
    }

    /**
     * Null md5 or regex keys are left out, so `fromJson` reads them back as null. On a
     * JSONException the error is logged and whatever was built so far is returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", version);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < resources.size(); i++) {
                Resource resource = resources.get(i);
                JSONObject item = new JSONObject();
                item.put("url", resource.getUrl());
                if (resource.getMd5() != null) {
                    item.put("md5", resource.getMd5());
                }
                if (resource.getRegex() != null) {
                    item.put("regex", resource.getRegex());
                }
                jsonArray.put(i, item);
            }
            jsonObject.put("resources", jsonArray);
        } catch (JSONException e) {
            LingoWebLogger.e("Manifest convert to Json error", e);
        }
        return jsonObject.toString();
    }

    /**
     * Returns null for null input or for any parse failure. That includes a missing "version",
     * "resources" or "url" key, or an array entry that is not an object.
     */
    public static Manifest fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String version = jsonObject.getString("version");
            List<Resource> resources = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("resources");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                String md5 = null;
                if (item.has("md5")) {
                    md5 = item.getString("md5");
                }
                String regex = null;
                if (item.has("regex")) {
                    regex = item.getString("regex");
                }
                resources.add(new Resource(item.getString("url"), md5, regex));
            }
            return new Manifest(version, resources);
        } catch (Exception e) {
            LingoWebLogger.e("Json convert to Manifest error", e);
        }
        return null;
    }

    public static class Resource implements Serializable {
        private String url;
        private String md5;
        private String regex;

        public Resource(@NonNull String url, @Nullable String md5, @Nullable String regex) {
            this.url = url;
            this.md5 = md5;
            this.regex = regex;
        }

        public Resource(@NonNull String url, @Nullable String md5) {
            this(url, md5, null);
        }

        @NonNull
        public String getUrl() {
            return url;
        }

        @Nullable
        public String getMd5() {
            return md5;
        }

        @Nullable
        public String getRegex() { return regex; }

        /**
         * The name is the md5 of url followed by regex when both are present. For example, url "a"
         * with regex "b.*" hashes "ab.*"; without a regex, only the url is hashed. The cache uses
         * this name as the base of its ".0" and ".1" files, so changing a resource's regex changes
         * its file names.
         */
        @NonNull
        public String getName() {
            String fileName = url;

            if (url != null && regex != null) {
                fileName = url + regex;
            } else if (url == null) {
                fileName = regex;
            }

            return Util.md5(fileName);
        }
    }
}
