package cn.gardario.ime;

/**
 * A recognition session: started (INIT), recording (START), recognizing after the recording stopped
 * (STOP), ended (END) or ended with an error (ERR).
 */
public enum AsrState {
    /**
     * Each session ends in exactly one of END or ERR.
     */
    ASR_INIT, ASR_START, ASR_STOP, ASR_END, ASR_ERR
}
