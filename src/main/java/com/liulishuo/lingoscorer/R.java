package com.liulishuo.lingoscorer;

public final class R {
    private R() {

    }
}
