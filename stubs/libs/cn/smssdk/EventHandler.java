// Stand-in for Mob's SMS SDK EventHandler (cn.smssdk), which no registry here serves.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
