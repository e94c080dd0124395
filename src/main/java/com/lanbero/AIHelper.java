/*
 * Sets up the AIHelp support SDK and relays unread message counts to AlritraActionResponse.
 * initInApplication must run first: it calls init and registers a callback that starts
 * unread-count polling only after initialisation completes.
 */
package com.lanbero;

import android.app.Application;

import com.lanbero.alritra.AlritraActionResponse;

import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

public class AIHelper {
    private static boolean isSetListener = false;

    public static void initInApplication(Application application) {

        AIHelpSupport.init(application, "YOUR_AIHELP_API_KEY", "your-tenant.aihelp.example", "YOUR_AIHELP_APP_ID");

        // 初始化完成后开始轮询未读消息数
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                // Polling starts only after initialisation completes; every unread count is
                // forwarded to AlritraActionResponse.
                setReadMessage();
            }
        });
    }

    private static void setReadMessage() {
        // Each arriving count is passed unchanged to the AlritraActionResponse singleton, which
        // decides how to display it.
        AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
            @Override
            public void onMessageCountArrived(int unreadCount) {
                AlritraActionResponse.getInstance().onMessageCountArrived(unreadCount);
            }
        });
    }

    public static void show() {
        // Opens the support UI through AIHelpSupport.show with a fixed entrance argument; it
        // relies on initInApplication having been called earlier.
        AIHelpSupport.show("E001");
    }
}
