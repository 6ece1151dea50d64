package app.log;

/**
 * Text built piece by piece with append and read with toString.
 */
public class LogMessage {
    private final StringBuilder text;

    private LogMessage(String start) {
        this.text = new StringBuilder(String.valueOf(start));
    }

    public static LogMessage create(String start) {
        return new LogMessage(start);
    }

    public static LogMessage log(String start) {
        return new LogMessage(start);
    }

    public static LogMessage of(String start) {
        return new LogMessage(start);
    }

    /**
     * head followed by separator; the caller appends the next part.
     */
    public static LogMessage join(String head, String separator) {
        return new LogMessage(head).append(separator);
    }

    public LogMessage append(Object part) {
        text.append(part);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
