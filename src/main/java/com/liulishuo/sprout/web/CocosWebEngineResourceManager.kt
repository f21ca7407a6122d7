/*
 * Registers three URL matchers with a WebResourceManager, so that requests for a splash image, a
 * font or the cocos2d-js script are answered from bundled assets with a fixed MIME type.
 */
package com.liulishuo.sprout.web

import java.util.regex.Pattern

object CocosWebEngineResourceManager {

    fun registerResources(webResourceManager: WebResourceManager) {
        // The class [^/|\\\\] excludes slash, pipe and backslash, so .../splash.v2.png matches but
        // .../splash/x.png does not.
        val splashRegex = Pattern.compile(".+/splash(\\.[^/|\\\\]+)*.png")
        val fontRegex = Pattern.compile(".+/FZY4JW(\\.[^/|\\\\]+)*.ttf")
        // (-min)? accepts both cocos2d-js.js and cocos2d-js-min.js, and both are served from the
        // single minified asset.
        val jsRegex = Pattern.compile(".+/cocos2d-js(-min)?(\\.[^/|\\\\]+)*.js")
        webResourceManager.addAssetByMatcher(
            { splashRegex.matcher(it).matches() },
            "cocos_web_dc_splash.png",
            "image/png"
        )
        webResourceManager.addAssetByMatcher(
            { fontRegex.matcher(it).matches() },
            "FZY4JW.ttf",
            "application/x-font-ttf"
        )
        webResourceManager.addAssetByMatcher(
            { jsRegex.matcher(it).matches() },
            "cocos2d-js-min.js",
            "application/javascript"
        )
    }

}
