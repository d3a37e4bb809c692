// Stand-in for appcompat-v7's AppCompatActivity (not served on Maven Central): a platform
// Activity whose support action bar is a plain Toolbar set as the action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Each call gives a new wrapper, unlike appcompat, which keeps returning the same
        // ActionBar object.
        return bar == null ? null : new ActionBar(bar);
    }
}
