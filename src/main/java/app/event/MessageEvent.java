/*
 * Carries an event for EventBus, identified by type. Depending on the constructor, it also holds
 * text, an object map, or a map of string lists, and the other payload fields stay null.
 */
package app.event;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: MessageEvent
 */
public class MessageEvent {
    public String text;
    public Map<String, Object> data;
    public Map<String, List<String>> listData;
    public String type;

    public MessageEvent(String type, String text) {
        this.type = type;
        this.text = text;
    }

    public MessageEvent(String type, Map<String, Object> data) {
        this.type = type;
        this.data = data;
    }

    // 第三个参数未使用，仅用于区分重载
    public MessageEvent(String type, Map<String, List<String>> listData, String s) {
        this.type = type;
        this.listData = listData;
    }

    public MessageEvent(String type) {
        this.type = type;
    }

    /**
     * Shows only type and text; data and listData never appear in the output.
     */
    @Override
    public String toString() {
        return "MessageEvent{" +
                "type=" + type +
                ", text='" + text + '\'' +
                '}';
    }
}
