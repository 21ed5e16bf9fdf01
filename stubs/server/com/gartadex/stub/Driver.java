// The start command's driver (the host's part): launches the app from its launcher in Robolectric and takes
// steps given in -Dsteps ("ok_click homeRb", or id=text to type), printing the screen after each.
package com.gartadex.stub;

import com.gartadex.word.activitys.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Driver {
    @Test
    public void run() throws Exception {
        Phone phone = new Phone().launch(SplashActivity.class);
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        int n = 0;
        show(phone, "launch", n);
        for (String step : steps) {
            if (!step.isEmpty()) {
                phone.step(step);
                show(phone, step, ++n);
            }
        }
    }

    private static void show(Phone phone, String step, int n) throws Exception {
        String png = "target/screen-" + n + ".png";
        phone.screenshot(png);
        System.out.println("== after " + step + "\n" + phone.report() + "\npng: " + png);
    }
}
