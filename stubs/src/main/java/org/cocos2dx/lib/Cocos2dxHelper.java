// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxHelper, which is not served by any registry.
// Only the class is extended by the project (LingoCocos2dxHelper); its native side is the host.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
}
