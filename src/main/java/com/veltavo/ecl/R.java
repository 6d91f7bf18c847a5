package com.veltavo.ecl;

public final class R {

    private R() {}
}
