/*
 * Exercises sign-in, registration, favourites and ratings under Robolectric against the in-memory
 * Backend, checking both the screens and what the backend recorded. The static helpers set up the
 * shared pieces: session and signIn read and write the signed-in user through Utils, userScreen
 * opens the account screen through App, and fill, error and message read and write its widgets.
 * Work that finishes asynchronously is awaited with App.await or App.toast, or by idling the main
 * looper, before anything is asserted.
 */
package com.ixledex.banglatv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.app.banglatv.R;
import com.ixledex.banglatv.helper.Utils;
import com.ixledex.banglatv.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Builds a new Utils on the test application on each call, so no Utils instance is held
     * between tests.
     */
    static Utils session() {
        return new Utils(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the id varies; each test passes its own (31, 32, 33) so favourites and ratings the
     * backend records can be told apart.
     */
    static void signIn(String id) {
        session().saveUser(new User(id, "Rina", "rina@example.com", "secret"));
    }

    static UserManagementActivity userScreen() throws Exception {
        return (UserManagementActivity) App.start(new Intent(RuntimeEnvironment.getApplication(), UserManagementActivity.class));
    }

    /**
     * Takes id names and texts in pairs, so ("emailWrapper", "a@b", "passWrapper", "pw") fills two
     * fields, each name resolved with getIdentifier at run time; an odd count throws
     * ArrayIndexOutOfBoundsException at idsAndValues[i + 1].
     */
    static void fill(UserManagementActivity screen, String... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int id = screen.getResources().getIdentifier(idsAndValues[i], "id", screen.getPackageName());
            ((TextInputLayout) screen.findViewById(id)).getEditText().setText(idsAndValues[i + 1]);
        }
    }

    /**
     * String.valueOf turns a field with no error into the text "null", so such a field fails the
     * comparison instead of throwing NullPointerException.
     */
    static String error(UserManagementActivity screen, int id) {
        return String.valueOf(((TextInputLayout) screen.findViewById(id)).getError());
    }

    /**
     * Reads the text through the framework's own message TextView id.
     */
    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void favouriteTogglesAndReloadsOnResume() throws Exception {
        // The id must match the key read below, since the favourite requests are made for the
        // signed-in user.
        signIn("31");
        final View fav = App.video(0, 1).findViewById(R.id.btnfav);
        // Takes the very set the backend's favouritesOf fills for user 31, so each add and remove
        // the backend makes shows up here.
        final Set<String> favourites = App.backend.favourites.computeIfAbsent("31", id -> new LinkedHashSet<>());
        fav.performClick();
        // The video opened at position (0, 1) has id 102, so a filled icon should go with 102 in
        // the set.
        App.await(() -> App.background(fav) == R.drawable.ic_favorite_black_24dp);
        assertTrue(favourites.contains("102"));

        fav.performClick();
        App.await(() -> App.background(fav) == R.drawable.ic_favorite_border_black_24dp);
        assertTrue(favourites.isEmpty());

        // Adds the favourite directly in the backend, then pauses and resumes the activity; a
        // filled icon afterwards shows the favourites were fetched again on resume.
        favourites.add("102");
        App.controller.pause().resume();
        App.await(() -> App.background(fav) == R.drawable.ic_favorite_black_24dp);
        assertEquals(R.drawable.ic_favorite_black_24dp, App.background(fav));
    }

    @Test
    public void ratingIsSent() throws Exception {
        signIn("32");
        DetailsActivity details = App.video(1, 0);
        details.findViewById(R.id.bRateNow).performClick();
        // The click has just opened the rating dialog, so it is the latest one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_ratingbar)).setRating(4.5f);
        dialog.findViewById(R.id.rank_dialog_button).performClick();
        App.toast(details.getString(R.string.thanks_for_rating));
        // The backend stores video id, user id and rating, all as strings, in that order; the 4.5
        // set on the bar arrives as "4.5".
        assertArrayEquals(new String[]{"201", "32", "4.5"}, App.backend.ratings.get(App.backend.ratings.size() - 1));
    }

    @Test
    public void favouriteAndRatingNeedAUserAndRatingNeedsStars() throws Exception {
        // No user is signed in yet, so the favourite click should show the login prompt.
        DetailsActivity details = App.video(0, 0);
        details.findViewById(R.id.btnfav).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.login_to_make_fav), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the activity start from the dialog's button run before
        // App.next() is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.next() instanceof UserManagementActivity);

        details.findViewById(R.id.bRateNow).performClick();
        assertEquals(details.getString(R.string.login_to_rate), message((AlertDialog) ShadowDialog.getLatestDialog()));

        // Once signed in, the rating dialog opens; submitting it with no stars set should give the
        // provide-rating message.
        signIn("33");
        details.findViewById(R.id.bRateNow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rank_dialog_button).performClick();
        App.toast(details.getString(R.string.provide_rating_first));
    }

    @Test
    public void signInSavesTheUserAndCloses() throws Exception {
        // Backend users are keyed by email and hold id, name, email and password in that order.
        App.backend().users.put("mina@example.com", new String[]{"40", "Mina", "mina@example.com", "pw"});
        final UserManagementActivity screen = userScreen();
        fill(screen, "emailWrapper", "mina@example.com", "passWrapper", "pw");
        screen.findViewById(R.id.bSignIn).performClick();
        // Sign-in answers asynchronously; the screen finishing marks the end, after which the
        // saved user can be read.
        App.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // "40" comes only from the backend's record, so the saved user is the one from the login
        // answer.
        assertEquals("40", session().getUserInfo().getId());
    }

    @Test
    public void signInMarksEmptyFieldsAndRefusesAWrongPassword() throws Exception {
        App.backend().users.put("joy@example.com", new String[]{"41", "Joy", "joy@example.com", "pw"});
        UserManagementActivity screen = userScreen();
        // With both fields empty, the email field gets the required message.
        screen.findViewById(R.id.bSignIn).performClick();
        assertEquals(screen.getString(R.string.req), error(screen, R.id.emailWrapper));

        fill(screen, "emailWrapper", "joy@example.com", "passWrapper", "wrong");
        screen.findViewById(R.id.bSignIn).performClick();
        App.toast(screen.getString(R.string.login_failed));
        // An empty id means the refused login saved no user.
        assertEquals("", session().getUserInfo().getId());
    }

    @Test
    public void registrationSavesTheUserAndReturnsToSignIn() throws Exception {
        App.backend();
        UserManagementActivity screen = userScreen();
        // The register link switches the screen to the sign-up form; idling lets that switch
        // finish before its fields are filled.
        screen.findViewById(R.id.tvRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fill(screen, "nameWrapper", "Tara", "emailWrapper", "tara@example.com", "passWrapper", "pw", "confirmPassWrapper", "pw");
        screen.findViewById(R.id.bSignUp).performClick();
        App.toast("Registered Successfully");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tara@example.com", session().getUserInfo().getEmail());
        // Finding bSignIn again shows the screen went back to the sign-in form.
        assertNotNull(screen.findViewById(R.id.bSignIn));
    }

    @Test
    public void registrationMarksEmptyFieldsAndShowsTheServersRefusals() throws Exception {
        App.backend().users.put("taken@example.com", new String[]{"42", "Taken", "taken@example.com", "pw"});
        UserManagementActivity screen = userScreen();
        screen.findViewById(R.id.tvRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.bSignUp).performClick();
        assertEquals(screen.getString(R.string.req), error(screen, R.id.nameWrapper));

        // Each case holds the email, the confirm password and the name of the expected string;
        // Backend.register checks taken email, missing "@" and mismatched passwords in that order,
        // answering 4, 7 and 6, so each case trips just one rule.
        String[][] cases = {{"taken@example.com", "pw", "allready_registered"}, {"no-at-sign", "pw", "email_invalid"},
                {"new@example.com", "other", "pass_mismatch"}};
        for (String[] c : cases) {
            fill(screen, "nameWrapper", "Ana", "emailWrapper", c[0], "passWrapper", "pw", "confirmPassWrapper", c[1]);
            screen.findViewById(R.id.bSignUp).performClick();
            App.toast(screen.getString(screen.getResources().getIdentifier(c[2], "string", screen.getPackageName())));
        }
        // None of the cases registers a user, so there is still no saved id.
        assertEquals("", session().getUserInfo().getId());
    }
}
