package architectury_inject_genesis_common_5f8dec2542ee492d980923dfb1ac578d_9b5086e64eaf6f12e6af2c48e6e56c03fe4ee56692930a34416620bb170d73f4genesis1001201devjar;

public final class PlatformMethods {
    /**
     * Gets current target.
     *
     * @return the current target
     */
    public static String getCurrentTarget() {
        // Returns the same fixed literal on every call, so anything that branches on it always
        // takes the same path in this build.
        return "fabric";
    }
}
