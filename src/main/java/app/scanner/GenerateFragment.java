/*
 * Form for a WiFi QR code: network name, security mode and password. Picking the "none" security
 * button hides the password fields, and picking either of the other two shows them. The eye icon
 * switches the password between hidden and plain text. The create button checks the inputs and
 * opens ResultActivity with the network, password and auth type, plus is_insert = true. onResume
 * empties both fields.
 */
package app.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zallazo.wifiscanner.R;
import com.zallazo.wifiscanner.activity.ResultActivity;

public class GenerateFragment extends Fragment implements View.OnClickListener {

    public EditText inputNetworkName;
    public EditText inputPassword;
    public RadioGroup securityRadioGroup;
    public RelativeLayout passwordContainer;
    public TextView passwordTitle;
    public ImageView passwordToggle;
    /**
     * Tracks the eye toggle: false means the password is masked, which is the field's starting
     * state.
     */
    public boolean passwordVisible = false;

    // Lifecycle callback: clears both input fields
    @Override
    public void onResume() {
        // This runs after onCreateView, so both fields are already bound. It runs again whenever
        // the fragment comes back into view, for example after ResultActivity closes, so the form
        // always reopens empty.
        super.onResume();
        inputPassword.setText("");
        inputNetworkName.setText("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate, container, false);

        inputNetworkName = view.findViewById(R.id.input_network_name);
        inputPassword = view.findViewById(R.id.input_login_password);
        securityRadioGroup = view.findViewById(R.id.wifi_type_radio_grp);
        passwordContainer = view.findViewById(R.id.generate_password_container);
        passwordTitle = view.findViewById(R.id.generate_password_title_text_view);

        passwordToggle = view.findViewById(R.id.view_login_password_image_view);
        passwordToggle.setOnClickListener(this);

        MaterialButton generate = view.findViewById(R.id.btn_create_code);
        generate.setOnClickListener(this);

        RadioButton subscription = view.findViewById(R.id.wifi_none_radio_btn);
        RadioButton lifetime = view.findViewById(R.id.wifi_wep_radio_btn);
        RadioButton OnePlan = view.findViewById(R.id.wifi_wpa_radio_btn);

        subscription.setOnClickListener(this);
        lifetime.setOnClickListener(this);
        OnePlan.setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.view_login_password_image_view) {
            if (!passwordVisible) {
                // A null transformation shows the raw characters, and a new
                // PasswordTransformationMethod masks them again.
                inputPassword.setTransformationMethod(null);
                passwordVisible = true;
                passwordToggle.setImageResource(R.drawable.ic_round_visibility_off_24);
            } else {
                inputPassword.setTransformationMethod(new PasswordTransformationMethod());
                passwordVisible = false;
                passwordToggle.setImageResource(R.drawable.ic_round_visibility_24);
            }
            // Puts the cursor back at the end of the text after the transformation is swapped, so
            // typing continues where it left off.
            inputPassword.setSelection(inputPassword.length());
            return;
        }
        if (v.getId() == R.id.wifi_none_radio_btn) {
            // The "none" button hides the password block, and that visibility is what the create
            // branch later uses to decide whether a password is required.
            passwordTitle.setVisibility(View.GONE);
            passwordContainer.setVisibility(View.GONE);
            return;
        }
        if (v.getId() == R.id.wifi_wep_radio_btn || v.getId() == R.id.wifi_wpa_radio_btn) {
            passwordTitle.setVisibility(View.VISIBLE);
            passwordContainer.setVisibility(View.VISIBLE);
            return;
        }

        // The checks run in a fixed order (name, then security mode, then password), and each
        // failure shows one message and returns before anything is launched.
        if (v.getId() == R.id.btn_create_code) {
            final String networkName = inputNetworkName.getText().toString();
            String password = inputPassword.getText().toString();
            final int id = securityRadioGroup.getCheckedRadioButtonId();

            if (networkName.isEmpty()) {
                inputNetworkName.setError("Enter Network");
                return;
            }

            // getCheckedRadioButtonId returns -1 when no button in the group is checked.
            if (id == -1) {
                Toast.makeText(requireActivity(), "Select Security mode", Toast.LENGTH_SHORT).show();
                return;
            }

            // The choice follows the container's visibility rather than the checked id. A hidden
            // container sends the literal "none" as the password.
            if (passwordContainer.getVisibility() == View.VISIBLE) {
                if (password.isEmpty()) {
                    inputPassword.setError("Enter Password");
                    return;
                }
            } else {
                password = "none";
            }

            // The auth type is the checked button's label, found through the activity's view tree,
            // which includes this fragment's views while it is attached.
            final String authType = ((RadioButton) requireActivity().findViewById(id)).getText().toString();
            final String validAuthType;
            // Case-insensitive match, so a label "wpa/wpa2" also becomes "WPA". Any other label is
            // passed on unchanged.
            if (authType.equalsIgnoreCase("WPA/WPA2"))
                validAuthType = "WPA";
            else
                validAuthType = authType;


            startActivity(new Intent(requireActivity(), ResultActivity.class).putExtra("network", networkName).putExtra("password", password).putExtra("auth", validAuthType).putExtra("is_insert", true));
        }

    }
}
