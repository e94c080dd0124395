// Stand-in for the AIHelp support-chat SDK's initialisation callback (outside code, not shipped with this SDK).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
