package com.liulishuo.apm;

public final class R {
    private R() {
    }
}
