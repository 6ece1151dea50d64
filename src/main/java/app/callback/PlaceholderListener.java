package app.callback;

/**
 * @ClassName: PlaceholderListener
 */
public interface PlaceholderListener {
}
