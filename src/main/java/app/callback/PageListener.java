/*
 * Callbacks to switch to the chat, address book, home or web pages.
 */
package app.callback;

/**
 * @ClassName: PageListener
 */
public interface PageListener {
    void showChatPage();

    void showAddressBookPage();

    void openWebView(String url);

    void showHomePage();
}
