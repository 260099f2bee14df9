/*
 * Shows a four-field sign-up form and, once every field is filled, sends the values as URL-encoded
 * GET query parameters through the shared Volley request queue. A reply that parses as a JSON
 * array is read as the new user and handed to the RegistrationListener supplied by the host. Any
 * other reply is matched against numeric codes to pick a toast. The host must call
 * setRegistrationListener before a successful reply arrives, because that reply goes straight to
 * the listener.
 */
package com.ixledex.banglatv.fragment;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.banglatv.R;
import com.ixledex.banglatv.GlobalData;
import com.ixledex.banglatv.helper.Messages;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This class is resposible for user registration
public class RegistrationFragment extends Fragment {

  View rootView;
  RegistrationListener listener;
  Button signUpButton;
  TextInputLayout nameWrapper, emailWrapper, passWrapper, confirmPassWrapper;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_registration, container, false);

    nameWrapper = (TextInputLayout)rootView.findViewById(R.id.nameWrapper);
    emailWrapper = (TextInputLayout)rootView.findViewById(R.id.emailWrapper);
    passWrapper = (TextInputLayout)rootView.findViewById(R.id.passWrapper);
    confirmPassWrapper = (TextInputLayout)rootView.findViewById(R.id.confirmPassWrapper);

    signUpButton = (Button)rootView.findViewById(R.id.bSignUp);
    signUpButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        attemptRegister();
      }
    });

    return rootView;
  }

  // This method will handle registration
  private void attemptRegister() {

    // validateInputs returns true when a field is missing, so the negation lets the request go out
    // only when all four fields have text.
    if(!validateInputs()){
      String endpoint = "http://backend.example/api/post-register.php";
      // Each field passes through Utils.encodeUrl before it is appended to the query string.
      String url = endpoint + "?usrEmail="+ Utils.encodeUrl(emailWrapper.getEditText().getText().toString())+
              "&usrPassword="+Utils.encodeUrl(passWrapper.getEditText().getText().toString())+
              "&usrName="+ Utils.encodeUrl(nameWrapper.getEditText().getText().toString())+
              "&usrConfirmPassword="+ Utils.encodeUrl(confirmPassWrapper.getEditText().getText().toString());
      // only the endpoint is logged, the query holds the password
      Messages.logTagged("url", endpoint);

      StringRequest jsObjRequest = new StringRequest(Request.Method.GET,
              url,
              new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                  Messages.logInfo(response.toString());
                  try {
                    // On success, the reply is a JSON array whose first object carries usrId,
                    // usrName, usrEmail and usrPassword. A bare numeric reply such as "4" is not a
                    // JSON array, so parsing throws and control falls to the code checks in the
                    // catch block.
                    JSONObject jobj = new JSONArray(response).getJSONObject(0);
                    final User author = new User(jobj.getString("usrId"),
                            jobj.getString("usrName"),
                            jobj.getString("usrEmail"),
                            jobj.getString("usrPassword"));

                    listener.onRegistered(author);

                  } catch (JSONException e) {
                    e.printStackTrace();
                    // The reply is trimmed first, so a code followed by a newline still matches.
                    // The string resources map code 4 to "already registered", 7 to "invalid
                    // email" and 6 to "password mismatch"; any other reply gets the generic error.
                    if(response.trim().contentEquals("4")) {

                      // The reply can arrive after the fragment has left its activity, and in that
                      // case no toast is shown.
                      if (getActivity() != null)
                        Messages.showToast(getActivity().getApplicationContext(), getString(R.string.allready_registered));

                    }else if(response.trim().contentEquals("7")){

                      if(getActivity()!=null)
                        Messages.showToast(getActivity().getApplicationContext(),getString(R.string.email_invalid));

                    }else if(response.trim().contentEquals("6")){

                      if(getActivity()!=null)
                        Messages.showToast(getActivity().getApplicationContext(),getString(R.string.pass_mismatch));

                    }else {
                      if (getActivity() != null)
                        Messages.showToast(getActivity().getApplicationContext(), getString(R.string.error));
                    }
                  }

                }
              }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          // A network or HTTP failure gets the same generic error toast as an unrecognised reply.
          Messages.logInfo("error");
          if(getActivity()!=null)
            Messages.showToast(getActivity().getApplicationContext(), getString(R.string.error));
        }
      });

      // Adding request to request queue
      GlobalData.getInstance().addToRequestQueue(jsObjRequest);

    }
  }

  // This method will validate registration form inputs
  // returns true when a field is empty
  private boolean validateInputs() {
    // Hiding the keyboard first makes any error message set below visible.
    Utils.hideKeyboard(getActivity());
    // Fields are checked in order, and only the first empty one gets an error. For example, if the
    // name is empty at first and later filled while the email is empty, the email shows an error
    // and the name error stays until every field is filled.
    if (nameWrapper.getEditText().getText().toString().isEmpty()) {
      nameWrapper.setError(getString(R.string.req));
      return true;
    }else if (emailWrapper.getEditText().getText().toString().isEmpty()) {
      emailWrapper.setError(getString(R.string.req));
      return true;
    }else if (passWrapper.getEditText().getText().toString().isEmpty()) {
      passWrapper.setError(getString(R.string.req));
      return true;
    }else if (confirmPassWrapper.getEditText().getText().toString().isEmpty()) {
      confirmPassWrapper.setError(getString(R.string.req));
      return true;
    }else{
      // Errors are cleared on all four fields only when every field has text.
      nameWrapper.setErrorEnabled(false);
      emailWrapper.setErrorEnabled(false);
      passWrapper.setErrorEnabled(false);
      confirmPassWrapper.setErrorEnabled(false);
      return false;
    }
  }

  /**
   * This setter stores the single callback that receives the registered user; a later call
   * replaces the earlier one.
   */
  public void setRegistrationListener(RegistrationListener listener){
    this.listener = listener;
  }

  /**
   * The host implements this interface to receive the User built from a successful registration
   * reply.
   */
  public interface RegistrationListener{
    void onRegistered(User user);
  }
}
