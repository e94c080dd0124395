// Stand-in for the AIHelp support-chat SDK's screen (outside code, not shipped with this SDK): shows the
// entrance it was opened for.
package net.aihelp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SupportActivity extends Activity {
    public static final String EXTRA_ENTRANCE = "entranceId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Support: " + getIntent().getStringExtra(EXTRA_ENTRANCE));
        setContentView(view);
    }
}
