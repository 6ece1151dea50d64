/*
 * Implemented by an activity to receive strings forwarded by MessageChannelHandler.
 */
package app.channel;

/**
 * @ClassName: MessageListener
 */
public interface MessageListener {
    void receiveMessage(String data);
}
