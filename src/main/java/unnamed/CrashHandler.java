package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Records a crash, fails open transactions, then hands the exception to the previously installed
 * handler.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler defaultUEH;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultUEH) {
        this.defaultUEH = defaultUEH;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        String message = stringWriter.toString();

        ErrorEvent crashEvent = new ErrorEvent((byte) 0, message, (byte) 1, null);

        /*
         * Report all pending transactions as failed
         */
        ArrayList<EmptyTransaction> transactions = Config.transactionStore.getAll();
        for (EmptyTransaction tx : transactions) {
            // Status byte 1 is the "FAIL" result; each transaction carries the crash JSON.
            TransactionResult tr = new TransactionResult(tx, (byte) 1, crashEvent.toJson(), null);
            tr.send();
        }

        /*
         * Mark the crash event as sent
         */
        crashEvent.setSent(true);

        /*
         * Save the crash to the log store and flush it
         */
        LogStore.save(crashEvent.toJson() + "");
        LogStore.flush();
        PingTracker.setForcePingFlag();

        if (AnalyticsTracker.resultListener != null)
            AnalyticsTracker.resultListener.onException(new Exception(e));

        // Wait so that queued work can finish before passing the crash on
        try {
            // The three-second wait gives queued save and send work a chance to run before the
            // previous handler, which may end the process.
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        // Pass the exception on to the previous handler
        defaultUEH.uncaughtException(t, e);
    }

}
