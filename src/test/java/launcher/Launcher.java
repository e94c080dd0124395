package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lanbero.gamesdk.common.AppSDK;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.action.ActionCenter;
import com.lanbero.gamesdk.common.action.ActionResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Starts the game (README: mvn -B -o test -Dtest=Launcher -Dactions=FILE, default the shipped
 * examples/actions.jsonl), sends game-init and then each JSON line of FILE, and prints every reply
 * as one JSON line. Lines with a "launcher" key play
 * the user instead: {"launcher":"tap","view":"checkView"} taps a view of the open dialog,
 * {"launcher":"type","view":"inputName","text":...} sets the text of one,
 * {"launcher":"answer", ...extras} answers the screen opened for result (sign-in, share) with those
 * extras, {"launcher":"cancel"} cancels it, {"launcher":"native","action":...,"extra":...} sends the
 * action natively, as a plug-in does (e.g. the absent pay plug-in's native-alritra-pay-req; its
 * reply is printed). Left out of the default test run (pom).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** Prints the native pay reply, which goes to the (absent) pay plug-in, not to the game. */
    public static class NativeReplies extends ActionResponse {
        public NativeReplies() throws SingletonException {
        }

        @Override
        public void onNativeAction(Action act) {
            System.err.println("# native " + AppSDK.getInstance().actionToMessage(act));
        }
    }

    @Test
    public void run() throws Exception {
        try (GameBoot game = new GameBoot()) {
            ActionCenter.getInstance().addAction("native-alritra-pay-reply", ActionResponse.getInstance(NativeReplies.class));
            game.send("{\"action\":\"game-init\"}");
            settle(game);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("actions", "examples/actions.jsonl")))) {
                if (line.isBlank()) {
                    continue;
                }
                System.err.println("> " + line);
                JSONObject json = new JSONObject(line);
                String play = json.optString("launcher");
                if (play.equals("tap") || play.equals("type")) {
                    try {
                        if (play.equals("tap")) {
                            game.tap(json.getString("view"));
                        } else {
                            game.type(json.getString("view"), json.getString("text"));
                        }
                    } catch (AssertionError e) {
                        System.err.println("# " + e.getMessage());
                    }
                } else if (play.equals("answer") || play.equals("cancel")) {
                    Intent data = new Intent();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.putExtra(key, json.getString(key));
                    }
                    boolean ok = play.equals("answer");
                    if (!game.answer(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? data : null)) {
                        System.err.println("# nothing waits for an answer");
                    }
                } else if (play.equals("native")) {
                    ActionCenter.getInstance().dispatchActionToNatvieResponses(new ObjectMapper().readValue(line, Action.class));
                } else {
                    game.send(line);
                }
                settle(game);
            }
        }
    }

    private static int toasts;

    /** Runs until replies stop, then names the screens the SDK opened and the toasts it showed meanwhile. */
    private static void settle(GameBoot game) throws InterruptedException {
        game.settle();
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.err.println("# toast " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent opened; (opened = shadowOf(game.activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.err.println("# opened " + (opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getAction()));
        }
    }
}
