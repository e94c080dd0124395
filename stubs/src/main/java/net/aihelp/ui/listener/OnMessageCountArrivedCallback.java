// Stand-in for the AIHelp support-chat SDK's unread-count callback (outside code, not shipped with this SDK).
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
