// Stand-in for appcompat's AppCompatActivity. The app uses no appcompat; utilcode's toast and
// permission helpers name it (UtilsTransActivity extends it), so it must load for a toast to show.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
