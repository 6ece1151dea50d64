/*
 * Wraps a MethodChannel.Result so that only the first of success, error or notImplemented reaches
 * the delegate; every later call is logged and dropped, which lets several handlers hold the same
 * wrapper without replying twice.
 */
package app.channel;

import app.util.DebugLog;
import io.flutter.plugin.common.MethodChannel;

/**
 * 单一回复体.
 */
public class SingleReplyResult implements MethodChannel.Result {

    public MethodChannel.Result delegate;
    /**
     * Set before forwarding, so a reply that reenters through the delegate is also dropped.
     */
    public boolean replied;

    public SingleReplyResult(MethodChannel.Result d) {
        this.delegate = d;
    }

    @Override
    public void success(Object result) {
        if (replied) {
            DebugLog.trace();
            return;
        }

        replied = true;
        DebugLog.trace();
        delegate.success(result);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        if (replied) {
            DebugLog.trace();
            return;
        }

        replied = true;
        DebugLog.trace();
        delegate.error(errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        if (replied) {
            DebugLog.trace();
            return;
        }

        replied = true;
        DebugLog.trace();
        delegate.notImplemented();
    }
}
