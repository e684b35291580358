package unnamed;

/**
 * Order messages sent so far for the purchase in progress.
 */
public final class SaveData {
    public static byte payLevel = 0;

    public static void clear() {
        payLevel = 0;
    }
}
