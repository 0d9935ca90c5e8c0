package cn.gardario.ime.service;

import android.os.Binder;

/**
 * Hands the bound ImeBackgroundService to the input method in the same process.
 */
public final class ImeBinder extends Binder {
    private final ImeBackgroundService service;

    /**
     * Package-private, so only ImeBackgroundService creates it.
     */
    ImeBinder(ImeBackgroundService imeBackgroundService) {
        service = imeBackgroundService;
    }

    public final ImeBackgroundService getService() {
        return service;
    }
}
