package smoke;
import static org.junit.Assert.*;
import android.app.Application;
import androidx.appcompat.app.AppCompatActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void starts() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("My Lotto UK", app.getString(ie.welsavik.mylottouk.R.string.app_name));
  }
}
