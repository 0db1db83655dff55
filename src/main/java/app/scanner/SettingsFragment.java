/*
 * The PrefsEditor is created with each view, and the switch reads through its sharedPreferences
 * and writes through its editor.
 */
package app.scanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.wifiqr.PrefsEditor;

import com.zallazo.wifiscanner.R;

/**
 * The dark-mode setting. It shows the saved state (dark when never set, as SplashActivity reads
 * it), saves a change to is_dark_mode and applies it at once.
 */
public class SettingsFragment extends Fragment {

    public SwitchCompat darkModeSwitch;
    public PrefsEditor prefsEditor;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        prefsEditor = new PrefsEditor(requireActivity());
        darkModeSwitch = view.findViewById(R.id.settings_dark_mode_switch);
        darkModeSwitch.setChecked(prefsEditor.sharedPreferences.getBoolean("is_dark_mode", true));
        // The listener is attached only after setChecked, so showing the saved state does not
        // write it back or re-apply the night mode.
        darkModeSwitch.setOnCheckedChangeListener((button, isDark) -> {
            // The choice is saved first, and only then is the night mode applied, which may
            // recreate running activities.
            prefsEditor.editor.putBoolean("is_dark_mode", isDark).apply();
            AppCompatDelegate.setDefaultNightMode(isDark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });
        return view;
    }
}
