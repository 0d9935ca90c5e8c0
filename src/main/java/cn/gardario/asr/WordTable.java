package cn.gardario.asr;

import cn.gardario.common.AsrError;

/**
 * The recognizer's error codes and their texts.
 */
public final class WordTable {
    /**
     * CODES and TEXTS are parallel arrays: the text at an index describes the code at the same
     * index, so entries must be added to both in the same place.
     */
    private static final int[] CODES = {-10001, -20001, -30001, -61001, -61002, -62001, -62002,
            -63501, -63502, -63503};
    private static final String[] TEXTS = {"connection error", "service error", "recording timeout",
            "recording start failed", "recording error", "recognition error", "recognition timeout",
            "offline engine load failed", "offline engine not initialized", "offline recognition error"};

    /** Null for code 0, which is no error. */
    public AsrError errorOf(int code) {
        // A code missing from the table still gives an error, with the text "unknown error".
        return code == 0 ? null : new AsrError(code, describe(findIndex(code)));
    }

    /** The code's place in the table, -1 when the table does not know it. */
    public int findIndex(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return i;
            }
        }
        return -1;
    }

    public String describe(int index) {
        return index < 0 ? "unknown error" : TEXTS[index];
    }
}
