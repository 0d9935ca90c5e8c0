package cn.gardario.asrfix;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the offline recognizer found, with its score threshold and debug flag.
 */
public final class WordList {
    /**
     * The reference is final; its contents change, but the list object does not.
     */
    public final List<String> items = new ArrayList<String>();
    public float threshold;
    public boolean debug;
}
