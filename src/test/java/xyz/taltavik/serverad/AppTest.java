package xyz.taltavik.serverad;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import backend.Backend;
import xyz.taltavik.serverad.adslibs.RequestHttp;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: the backend replacement on 127.0.0.1, knowing SRV1, and MainActivity launched against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend("SRV1");
        System.setProperty(RequestHttp.BACKEND, backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
