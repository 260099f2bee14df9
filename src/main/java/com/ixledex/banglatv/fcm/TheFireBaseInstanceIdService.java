package com.ixledex.banglatv.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixledex.banglatv.helper.Utils;

//  this class is used to get the Firebase token from Firebase server
public class TheFireBaseInstanceIdService extends FirebaseInstanceIdService {

  Utils helper;

  @Override
  public void onTokenRefresh() {
    super.onTokenRefresh();
    // creating object of Utils
    helper = new Utils(this);
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d("MyFirebaseIIDService", "FCM Token: " + refreshedToken);

    // using helper method to save the token
    helper.saveToken(refreshedToken);
  }
}
