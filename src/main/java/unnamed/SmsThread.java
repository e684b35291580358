/*
 * A single-instance worker. When run with SaveData.payLevel below one, it asks MessageManager
 * whether sending is available, raises the level on success, and reports the result to its
 * OrderCanvas listener. Both the success and failure paths then clear the shared instance.
 */
package unnamed;

public final class SmsThread extends Thread {
    private static byte count;
    private static SmsThread instance = null;
    private OrderCanvas listener;

    private SmsThread() {
    }

    /**
     * The listener is bound only on first creation; later calls return the same instance with the
     * original listener.
     */
    public static SmsThread getInstance(OrderCanvas listener) {
        if(instance == null) {
            instance = new SmsThread();
            instance.listener = listener;
        }
        return instance;
    }

    public void run() {
        count = SaveData.payLevel;
        System.out.println("***********SmsThread**********"+count);
        if (count < 1) {
		    boolean isCrgOK = MessageManager.getInstance().isAvailable();
		    if (isCrgOK){
		        count++;
		        SaveData.payLevel = count;
                if (count >= 1) {   
                    listener.onSmsResult(true, 1, 0);
                    reset();
                } else {
                    listener.onSmsResult(false, count, 0);
                }
            } else {
                // A failure reports code 1; reset then clears SaveData and drops the instance, so
                // the next getInstance builds a fresh one.
                listener.onSmsResult(false, count, 1);
                reset();
            }
        }
    }
    /**
     * Also zeroes count and unbinds the listener.
     */
    private static void reset() {
        if (instance != null) {
            SaveData.clear();
            instance.listener = null;
            count = 0;
            instance = null;
        }
    } 
}
