package cn.gardario.common;

/**
 * A recognition error: the engine's code and the text the error table gives for it.
 */
public class AsrError {
    /**
     * Final fields, so an error does not change once it is built.
     */
    public final int errorCode;
    public final String errorText;

    public AsrError(int code, String text) {
        this.errorCode = code;
        this.errorText = text;
    }
}
