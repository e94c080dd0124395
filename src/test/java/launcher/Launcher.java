package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

/**
 * Starts the game (README: mvn -B -o test -Dtest=Launcher -Dactions=FILE), sends game-init and then
 * each JSON line of FILE, and prints every reply as one JSON line. Lines with a "launcher" key play
 * the user instead: {"launcher":"tap","view":"checkView"} taps a view of the open dialog,
 * {"launcher":"answer", ...extras} answers the screen opened for result (sign-in, share) with those
 * extras, {"launcher":"cancel"} cancels it. Left out of the default test run (pom).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        try (GameBoot game = new GameBoot()) {
            game.send("{\"action\":\"game-init\"}");
            settle(game);
            for (String line : Files.readAllLines(Paths.get(System.getProperty("actions")))) {
                if (line.isBlank()) {
                    continue;
                }
                System.err.println("> " + line);
                JSONObject json = new JSONObject(line);
                String play = json.optString("launcher");
                if (play.equals("tap")) {
                    game.tap(json.getString("view"));
                } else if (play.equals("answer") || play.equals("cancel")) {
                    Intent data = new Intent();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.putExtra(key, json.getString(key));
                    }
                    boolean ok = play.equals("answer");
                    if (!game.answer(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? data : null)) {
                        System.err.println("nothing waits for an answer");
                    }
                } else {
                    game.send(line);
                }
                settle(game);
            }
        }
    }

    /** Runs until replies stop, then names the screens the SDK opened meanwhile. */
    private static void settle(GameBoot game) throws InterruptedException {
        game.settle();
        for (Intent opened; (opened = shadowOf(game.activity.getApplication()).getNextStartedActivity()) != null; ) {
            System.err.println("# opened " + opened.getComponent().getClassName());
        }
    }
}
