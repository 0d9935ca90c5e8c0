package cn.gardario.asr.mix.lexicon;

/**
 * Where the offline model was last looked for, and whether that load succeeded.
 */
public final class ModelConfig {
    /**
     * Static, so there is one value for every recognizer in the process.
     */
    public static String path;
    public static boolean ready;
}
