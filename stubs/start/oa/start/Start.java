/*
 * The start (not part of the app): runs the OA server stand-in and the app under Robolectric,
 * from the manifest's launcher, and does the phone's part from commands on standard input:
 *   tap ID|TEXT        type ID TEXT       enter ID         pick ID N   page ID N   scroll ID   pull ID
 *   back               wait
 *   photo              location LAT LON   contact NAME NUMBER   time ID HH:MM   date ID YYYY-MM-DD
 *   shot FILE.png      open ACTIVITY [KEY=VALUE ...]            quit
 * It runs in native graphics, so that a shot draws the screen as a phone shows it.
 * After each command it prints the activity on top and the texts on its screen.
 */
package oa.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.velvolix.mobileoa.oa.activity.launch.LaunchActivity;

import oa.server.OaServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) throws Exception {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The server runs beside the app, so that what it pushes reaches the app's own push service. */
    @Test
    public void session() throws Exception {
        OaServer server = new OaServer().start(OaServer.PORT);
        System.out.println("OA server stand-in on http://127.0.0.1:" + OaServer.PORT + "/oa/");
        try {
            commands();
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private void commands() throws Exception {
        Phone phone = new Phone();
        phone.open(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        phone.waitNetwork();
        print(phone);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                switch (w[0]) {
                    case "tap": phone.tap(line.trim().substring(4).trim()); break;
                    case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "enter": phone.enter(w[1]); break;
                    case "pick": phone.pick(w[1], Integer.parseInt(w[2])); break;
                    case "page": phone.page(w[1], Integer.parseInt(w[2])); break;
                    case "scroll": phone.scroll(w[1]); break;
                    case "pull": phone.pull(w[1]); break;
                    case "back": phone.back(); break;
                    case "wait": phone.waitNetwork(); break;
                    case "photo": phone.photo(Color.rgb(80, 160, 220)); break;
                    case "time": phone.time(w[1], w[2]); break;
                    case "date": phone.date(w[1], w[2]); break;
                    case "contact": phone.contact(w[1], w[2]); break;
                    case "location": phone.location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "shot": phone.screenshot(w[1]); System.out.println("saved " + w[1]); break;
                    case "open": phone.open((Class<? extends Activity>) Class.forName(w[1]), extras(line)); break;
                    case "quit": return;
                    default: System.out.println("unknown command " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e.getMessage());
            }
            print(phone);
        }
    }

    /** An intent with the KEY=VALUE words of an open command as string extras. */
    private static Intent extras(String line) {
        Intent intent = new Intent();
        String[] words = line.trim().split("\\s+");
        for (int i = 2; i < words.length; i++) {
            String[] pair = words[i].split("=", 2);
            intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
        }
        return intent;
    }

    private static void print(Phone phone) {
        String toast = phone.toast();
        System.out.println("== " + phone.describe() + (toast == null ? "" : "\n  [toast] " + toast));
    }
}
