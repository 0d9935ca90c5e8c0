package cn.gardario.ime;

/**
 * The recognition languages, named as the voice panel shows them.
 */
public enum AsrLanguage {
    /**
     * The constant names are the text the user sees, so renaming one changes the panel.
     */
    普通话, 粤语, 英语
}
