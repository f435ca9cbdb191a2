package kr.co.belrolor.bookple.app;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.belrolor.bookple.util.view.GlideUtil;

@RunWith(RobolectricTestRunner.class)
public class BookpleApplicationTest {

    @Test
    public void manifestApplicationStartsAndInitialisesImageLoader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BookpleApplication);
        assertTrue(BookpleApplication.getInstance() != null);
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void glideHandsOutTheAppsRequestManagers() {
        assertTrue(GlideUtil.with(RuntimeEnvironment.getApplication()) != null);
    }
}
