package cn.gardario.ime.util;

import java.util.HashMap;

/**
 * The user-facing message for each recognition error code.
 */
public final class ErrorMessages {
    /**
     * Shared and mutable: any put or remove here changes what every later lookup returns.
     */
    public static final HashMap messages = new ErrorMessageTable();
}
