package com.ixledex.banglatv;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.banglatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Starts the app from its launcher activity on the stand-in backend and prints what the screen
// shows once the catalogue has loaded (mvn -B -q test -Dtest=Start); it asserts nothing.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class Start {

    @Test
    public void start() throws Exception {
        Splash splash = App.launch();
        System.out.println("[" + ((TextView) splash.findViewById(R.id.btnLiveTv)).getText() + "]");
        System.out.println("Radio: " + App.texts((RecyclerView) splash.findViewById(R.id.rcvRadios), R.id.tvrName));
        RecyclerView categories = (RecyclerView) splash.findViewById(R.id.rcvCategories);
        for (int i = 0; i < categories.getChildCount(); i++) {
            System.out.println(App.texts(categories, R.id.txtTitle).get(i) + ": "
                    + App.texts((RecyclerView) categories.getChildAt(i).findViewById(R.id.rcvMovies), R.id.txtMovie));
        }
    }
}
