/*
 * Detects bursts of repeated events. Each isOverLimit call counts calls arriving within 250 ms of
 * the previous one and returns true once that streak exceeds 10. All calls share one counter and
 * timestamp.
 */
package cn.gardario.ime.util;

public final class FrequencyLimiter {
    private final int maxClicks;
    private final int intervalMillis;
    private int clickCount;
    private long lastClickTime;

    public FrequencyLimiter() {
        this.maxClicks = 10;
        this.intervalMillis = 250;
        this.clickCount = 0;
        this.lastClickTime = System.currentTimeMillis();
    }

    public final boolean isOverLimit() {
        boolean overLimit = false;
        long currentTime = System.currentTimeMillis();
        // A gap of 250 ms or more restarts the streak at zero. Counted from a call that starts a
        // streak, the 11th quick call after it returns true and resets the count.
        if (currentTime - this.lastClickTime < this.intervalMillis) {
            ++this.clickCount;
        } else {
            this.clickCount = 0;
        }

        this.lastClickTime = currentTime;
        if (this.clickCount > this.maxClicks) {
            this.clickCount = 0;
            overLimit = true;
        }

        return overLimit;
    }
}
