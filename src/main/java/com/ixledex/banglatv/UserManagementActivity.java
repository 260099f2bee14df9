/*
 * Hosts the login and registration screens in the container R.id.fr and swaps between them by
 * replacing the fragment. It starts on the login fragment, whose register callback brings up the
 * registration fragment. A successful registration shows a toast, saves the user through Utils,
 * and rebuilds the login fragment. currentFragment always points at the fragment most recently put
 * in.
 */
package com.ixledex.banglatv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.app.banglatv.R;
import com.ixledex.banglatv.fragment.LoginFragment;
import com.ixledex.banglatv.fragment.RegistrationFragment;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.User;

public class UserManagementActivity extends AppCompatActivity {

    Utils userPrefs;
    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_management);
        userPrefs = new Utils(UserManagementActivity.this);
        showEntryFragment();
    }

    private void showEntryFragment(){
        currentFragment = new LoginFragment();
        ((LoginFragment)currentFragment).setListener(new LoginFragment.OnRegisterListener() {
            @Override
            public void onRegisterClick() {
                showRegistrationFragment();
            }
        });
        // No addToBackStack is used, so pressing back leaves the activity rather than returning to
        // the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr, currentFragment).commit();
    }

    private void showRegistrationFragment(){
        currentFragment = new RegistrationFragment();
        ((RegistrationFragment)currentFragment).setRegistrationListener(new RegistrationFragment.RegistrationListener() {
            @Override
            public void onRegistered(User registeredUser) {
                Messages.showToast(getApplicationContext(),
                        "Registered Successfully");
                // saveUser writes the id, name, email and password into the "tvPref" preferences
                // before the login fragment is shown again.
                userPrefs.saveUser(registeredUser);
                showEntryFragment();
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.fr, currentFragment).commit();
    }
}
