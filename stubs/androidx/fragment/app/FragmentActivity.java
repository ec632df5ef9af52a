package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx's FragmentActivity (androidx is not served here): a plain android.app.Activity.
 */
public class FragmentActivity extends Activity {
}
