// Stand-in for the Zego LiveRoom SDK's event manager (SDK not served by any registry): listeners
// register for event ids, and the SDK side fires them through onActiveEvent.
package com.zego.zegoliveroom.utils.zegoevent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZegoEventManager {
    public static final String ZEGO_EVENT_ID_INITSDK = "zego_event_id_initsdk";
    public static final String ZEGO_EVENT_ID_UNINITSDK = "zego_event_id_uninitsdk";
    public static final String ZEGO_EVENT_ID_LOGOUT_ROOM = "zego_event_id_logout_room";

    public interface IZegoEventListener {
        void onActiveEvent(String eventID);
    }

    private static final ZegoEventManager INSTANCE = new ZegoEventManager();

    private final Map<String, List<IZegoEventListener>> listeners = new HashMap<>();

    public static ZegoEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerEvent(String eventID, IZegoEventListener listener) {
        List<IZegoEventListener> list = listeners.get(eventID);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventID, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregisterEvent(String eventID, IZegoEventListener listener) {
        List<IZegoEventListener> list = listeners.get(eventID);
        if (list != null) {
            list.remove(listener);
        }
    }
}
