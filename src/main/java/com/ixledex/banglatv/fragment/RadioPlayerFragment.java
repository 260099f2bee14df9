/*
 * Bottom sheet that shows one radio station's logo and name and starts or stops RadioPlayerService
 * for it. The station arrives as a Serializable argument under "exRadio" and is passed to the
 * service under the same key. Whether playback is on is judged by asking ActivityManager whether
 * the service is running, both when the view is built and on each button tap. The button icon and
 * title are then updated from broadcasts that the receiver gets between onResume and onPause.
 */
package com.ixledex.banglatv.fragment;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.banglatv.R;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.Radio;
import com.ixledex.banglatv.service.RadioPlayerService;

public class RadioPlayerFragment extends BottomSheetDialogFragment {

  View rootView;
  Radio radio;
  Intent serviceIntent;
  Button playButton;
  TextView titleText;
  ImageView logoImage;
  IntentFilter filter;

  // getting the clicked radio object from the fragment arguments
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The creator must supply arguments holding a Radio under "exRadio"; without any arguments,
    // getArguments() returns null and this line throws.
    radio = (Radio) getArguments().getSerializable("exRadio");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_radio_player_dialog, container, false);

    logoImage = (ImageView)rootView.findViewById(R.id.imgRadio);

    // loading radio logo
    Utils.loadImage(getActivity(),radio.getImageUrl(), R.drawable.ic_radio_black_24dp, R.drawable.ic_radio_black_24dp, logoImage);

    titleText = (TextView)rootView.findViewById(R.id.txtRadio);
    titleText.setText(radio.getName());

    playButton = (Button)rootView.findViewById(R.id.bPlayStop);
    serviceIntent = new Intent(getActivity(), RadioPlayerService.class);

    // If the service is not running, the icon from the layout is kept.
    if(isServiceRunning(RadioPlayerService.class)){
      playButton.setBackgroundResource(R.drawable.ic_pause_black_24dp);
    }
    // case play button is clicked
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tap only starts or stops the service and does not change the icon itself; the icon
        // follows the "playing" and "paused" broadcasts that arrive afterwards.
        if(isServiceRunning(RadioPlayerService.class)){
          // here the service is already running so stop the service
          getActivity().stopService(serviceIntent);
        }else{
          // here the service is not running so start the service
          serviceIntent.putExtra("exRadio", radio);
          getActivity().startService(serviceIntent);
        }
      }
    });
    // The filter is built here so that it exists before onResume registers the receiver, since
    // onCreateView runs first in the lifecycle.
    initFilter();
    return rootView;
  }
  /*
  *   checks whether a service of the given class is running
  *   @params Class "class RadioPlayerService"
  *   returns boolean isRunning
   */
  private boolean isServiceRunning(Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
    // Integer.MAX_VALUE puts no cap on the list, and services are matched by fully qualified class
    // name, so any running instance of the class counts.
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }

  // action that will be used from the broadcast receiver
  private void initFilter(){
    filter = new IntentFilter();
    filter.addAction("playing");
    filter.addAction("preparing");
    filter.addAction("paused");
    filter.addAction("prepareerror");
  }

  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent.getAction() == "playing"){
        Log.i("receiver called", "playing");
        playButton.setBackgroundResource(R.drawable.ic_pause_black_24dp);
      }else if(intent.getAction() == "paused"){
        Log.i("receiver called", "Stopped");
        playButton.setBackgroundResource(R.drawable.ic_play_arrow_black_24dp);
      }else if(intent.getAction() == "prepareerror"){
        // On a prepare error, the station name is replaced by the error text and the button icon
        // is left as it was.
        titleText.setText(getResources().getString(R.string.error_occured));
      }
    }
  };

  // registering the broadcast receiver
  @Override
  public void onResume() {
    super.onResume();
    // Registration lasts only while the fragment is resumed, so broadcasts sent while it is paused
    // never reach it.
    getActivity().registerReceiver(receiver, filter);
  }

  // removing the broadcast receiver
  @Override
  public void onPause() {
    super.onPause();
    // This call is paired with the registration in onResume; each pause must follow exactly one
    // resume for the unregister to find the receiver.
    getActivity().unregisterReceiver(receiver);
  }
}
