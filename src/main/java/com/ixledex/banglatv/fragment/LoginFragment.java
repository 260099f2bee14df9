/*
 * Signs a user in from an email and password form. validateInputs marks an empty field, and
 * attemptLogin sends a Volley GET request with both values as query parameters only when both are
 * filled. If the reply's first array element carries usrId, usrName, usrEmail and usrPassword, it
 * is saved through Utils.saveUser and the host activity is closed. A reply that does not parse
 * shows a login-failed toast, and a network error shows a generic one. The register link is
 * forwarded to a listener that the host must set with setListener.
 */
package com.ixledex.banglatv.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.banglatv.R;
import com.ixledex.banglatv.GlobalData;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This class is responsible for user sign in
public class LoginFragment extends Fragment {

  View rootView;
  /**
   * This must be set through setListener before the register text is tapped, because the click
   * calls it without a null check.
   */
  OnRegisterListener listener;
  TextInputLayout emailWrapper, passWrapper;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_login, container, false);

    emailWrapper = (TextInputLayout)rootView.findViewById(R.id.emailWrapper);
    passWrapper = (TextInputLayout)rootView.findViewById(R.id.passWrapper);

    rootView.findViewById(R.id.bSignIn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        attemptLogin();
      }
    });
    rootView.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onRegisterClick();
      }
    });

    return rootView;
  }

  // a matching user is saved and the screen is closed
  private void attemptLogin() {

    // validateInputs returns true on failure, so this negation runs the request only when both
    // fields are filled.
    if(!validateInputs()){
      // Utils.encodeUrl encodes both values so that characters such as & or = cannot split the
      // query.
      String url = "http://backend.example/api/post-login.php?usrEmail="+ Utils.encodeUrl(emailWrapper.getEditText().getText().toString())+
              "&usrPassword="+Utils.encodeUrl(passWrapper.getEditText().getText().toString());

      StringRequest request = new StringRequest(Request.Method.GET, url,
              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  // The reply can arrive after the fragment has left its activity, and without
                  // this check the getActivity() calls below would return null.
                  if (getActivity() == null) return;
                  try {
                    // The reply must be a JSON array whose first object is the user. A non-array
                    // reply, an empty array or a missing key each throws JSONException and ends in
                    // the catch.
                    JSONObject jobj = new JSONArray(response).getJSONObject(0);
                    new Utils(getActivity()).saveUser(new User(jobj.getString("usrId"),
                            jobj.getString("usrName"),
                            jobj.getString("usrEmail"),
                            jobj.getString("usrPassword")));
                    // Finishing the host activity closes the sign-in screen, and the saved user is
                    // the only result kept.
                    getActivity().finish();
                  } catch (JSONException e) {
                    Messages.showToast(getActivity().getApplicationContext(), getString(R.string.login_failed));
                  }
                }
              }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          if(getActivity()!=null)
            Messages.showToast(getActivity().getApplicationContext(), getString(R.string.error));
        }
      });

      GlobalData.getInstance().addToRequestQueue(request);
    }
  }

  // returns true when a field is empty
  private boolean validateInputs() {
    // The keyboard is hidden on every attempt, whether the fields pass or not.
    Utils.hideKeyboard(getActivity());
    // Only the first empty field gets an error, and the email is checked before the password.
    if (emailWrapper.getEditText().getText().toString().isEmpty()) {
      emailWrapper.setError(getString(R.string.req));
      return true;
    }else if (passWrapper.getEditText().getText().toString().isEmpty()) {
      passWrapper.setError(getString(R.string.req));
      return true;
    }else{
      // Errors are cleared only when both fields pass, which removes messages left from an earlier
      // attempt.
      emailWrapper.setErrorEnabled(false);
      passWrapper.setErrorEnabled(false);
      return false;
    }
  }

  public void setListener(OnRegisterListener listener){
    this.listener = listener;
  }

  public interface OnRegisterListener{
    void onRegisterClick();
  }
}
