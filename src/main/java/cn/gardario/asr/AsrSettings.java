package cn.gardario.asr;

/**
 * Recognition settings the speech engine reads when it starts.
 */
public final class AsrSettings {
    /**
     * One shared instance, so a language set here is what the engine reads when it next starts.
     */
    private static final AsrSettings instance = new AsrSettings();
    /** "chinese", "cantonese" or "english". */
    String language = "chinese";

    public static AsrSettings getInstance() {
        return instance;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
