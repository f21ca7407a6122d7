// Stand-in for FlutterBoost's IContainerRecord: one open Flutter container.
package com.idlefish.flutterboost.interfaces;

public interface IContainerRecord {
    IFlutterViewContainer getContainer();
}
