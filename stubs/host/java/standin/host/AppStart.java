// The start: runs the app the way its users run it here, under Robolectric as the host, launched from
// the manifest's launcher activity through MyApp, against the backend stand-in. Saves a PNG of the
// screen shown (target/start/screen.png) and prints its texts. Run: see README.md.
package standin.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Activity shown = host.launch();
        // the launcher hands over to the screen it chose
        for (Activity next; shown.isFinishing() && (next = host.next()) != null; ) {
            shown = next;
        }
        host.settle();
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        AppHost.texts(root, texts);
        System.out.println("== " + shown.getClass().getSimpleName() + " (" + png.getPath() + ")");
        for (String t : texts) {
            System.out.println(t);
        }
        host.stop();
    }
}
