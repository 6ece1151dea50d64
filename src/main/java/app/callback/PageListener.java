package app.callback;

/**
 * @ClassName: PageListener
 */
public interface PageListener {
    void onShow();

    void onHide();

    void onNavigate(String routeName);

    void onClose();
}
