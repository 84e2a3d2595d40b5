package stone.utils;

/**
 * Measures elapsed time from startCount. Reading the time does not stop or reset the count.
 */
public class StopWatch {

    private long startTime;

    public void startCount() {
        startTime = System.currentTimeMillis();
    }

    /**
     * The milliseconds since startCount, as text, for example "1530 ms".
     */
    public String stopCountAndGetTime() {
        return (System.currentTimeMillis() - startTime) + " ms";
    }
}
