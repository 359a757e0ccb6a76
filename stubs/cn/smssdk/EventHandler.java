// Stand-in for SMSSDK (cn.smssdk.EventHandler): told the result of each SMSSDK request.
package cn.smssdk;

public abstract class EventHandler {
    /**
     * @param event  SMSSDK.EVENT_*
     * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
     * @param data   on error a Throwable whose message is {"status":..,"detail":".."}
     */
    public abstract void afterEvent(int event, int result, Object data);
}
