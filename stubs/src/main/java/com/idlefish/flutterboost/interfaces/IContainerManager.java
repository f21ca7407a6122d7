// Stand-in for FlutterBoost's container manager: the open containers in the order they opened.
package com.idlefish.flutterboost.interfaces;

import java.util.LinkedHashMap;
import java.util.Map;

public class IContainerManager {
    private final LinkedHashMap<IFlutterViewContainer, IContainerRecord> records = new LinkedHashMap<>();

    /** The open containers' records, oldest first. */
    public Map<IFlutterViewContainer, IContainerRecord> NR() {
        return new LinkedHashMap<>(records);
    }

    public IContainerRecord generateSyncContainer(final IFlutterViewContainer container) {
        IContainerRecord record = new IContainerRecord() {
            @Override
            public IFlutterViewContainer getContainer() {
                return container;
            }
        };
        records.put(container, record);
        return record;
    }

    public void removeRecord(IFlutterViewContainer container) {
        records.remove(container);
    }
}
