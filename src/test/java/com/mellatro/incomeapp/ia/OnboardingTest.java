/*
 * Drives onboarding under Robolectric from the welcome screen. Each test taps a customer type
 * button, builds the tutorial from the intent that tap recorded, then either skips the tutorial or
 * pages to its end and answers the questionnaire. Robolectric records started activities instead
 * of launching them, so each screen change reads the next started intent off the current
 * activity's shadow, checks its target class and builds the next activity with that same intent.
 * At the end, the profile the app sent is read from the server store by the device id kept in the
 * local database, and the local profile rows are checked against it.
 */
package com.mellatro.incomeapp.ia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mellatro.incomeapp.AppTest;
import com.mellatro.incomeapp.R;
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity;
import com.mellatro.incomeapp.ia.questionnaires.QuestionnaireActivity;
import com.mellatro.incomeapp.ia.tutorials.TutorialActivity;
import com.mellatro.incomeapp.ia.welcome.WelcomeScreenActivity;
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase;
import com.mellatro.incomeapp.local_storage.LocalUserProfile;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** IA-2 and IA-3: a new user picks a customer type, goes through the tutorial and, when finishing it, the questionnaire. */
public class OnboardingTest extends AppTest {


    /**
     * The app's local database for the test application context; profileAtServer and the tests
     * read the device and profile rows through it.
     */
    private static IncomeInsuranceDatabase db() {
        return IncomeInsuranceDatabase.Companion.getAppDatabase(RuntimeEnvironment.getApplication());
    }

    /** Welcome screen of a new device, the customer type button tapped, the tutorial it opens. */
    private static TutorialActivity tutorialFrom(int button) {
        // setup() runs the lifecycle up to resume, so the welcome screen's startup work has begun
        // before the wait below.
        WelcomeScreenActivity welcome = Robolectric.buildActivity(WelcomeScreenActivity.class).setup().get();
        // The click waits until the customer type buttons' layout is shown, so the tap reaches a
        // screen that is ready for it.
        waitFor("the customer type buttons", () -> welcome.findViewById(R.id.newToIncomeBtnLayout).getVisibility() == View.VISIBLE);
        welcome.findViewById(button).performClick();
        // Reading the recorded intent also removes it, so a later read returns the one started
        // after it.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The tutorial is built from the recorded intent, so it sees whatever extras the welcome
        // screen put in.
        return Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
    }

    /**
     * Unlike tutorialFrom, the next screen may be started later than the click, so this polls for
     * it. The intent is kept in a one-element array because the lambda can only capture
     * effectively final locals.
     */
    private static Intent nextScreen(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if the first intent found is not for the expected screen. That intent is consumed
        // either way and is not looked at again.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Works only after the app has saved a device row, because the server table is keyed by that
     * row's device id.
     */
    private static JsonObject profileAtServer() {
        String deviceId = db().localUserDeviceDAO().getUserDevice().getDeviceId();
        return server().store().<JsonObject>table("ia.userProfiles").get(deviceId);
    }

    /**
     * Finds a questionnaire option by its exact button text and clicks the whole row. Throws
     * AssertionError if no row in the adapter matches.
     */
    private static void tapOption(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.optionsRecyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to i and idling the main looper lets the RecyclerView bind a holder for
            // that position. Without this, findViewHolderForAdapterPosition gives null for rows
            // that are off screen.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            // The text is read from the option button inside the row, but the row itself takes the
            // click.
            if (((TextView) row.findViewById(R.id.questionnaireOptionBtn)).getText().toString().equals(name)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** The tutorial of an existing customer paged to its end, "Get Started", and the questionnaire started. */
    private static QuestionnaireActivity questionnaireFromTheTutorial() {
        // The existing customer button is used here. The skip test uses the new customer button
        // and expects customerTypeID 2, while the full questionnaire test expects 1.
        TutorialActivity tutorial = tutorialFrom(R.id.incomeCustomerBtn);
        tutorial.findViewById(R.id.tutorialNextButton).performClick();
        // After one Next click the button shows the finish text. This pins the tutorial to two
        // pages, so the second click finishes it instead of paging.
        assertEquals(tutorial.getString(R.string.tutorial_screen_finish_text), ((TextView) tutorial.findViewById(R.id.tutorialNextButton)).getText().toString());
        tutorial.findViewById(R.id.tutorialNextButton).performClick();
        // Polls through nextScreen, since the questionnaire may be started later than the click.
        Intent toQuestionnaire = nextScreen(tutorial, QuestionnaireActivity.class);
        QuestionnaireActivity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, toQuestionnaire).setup().get();
        // The questionnaire opens on a start button; its questions appear only after this click
        // and an idle of the main looper.
        questionnaire.findViewById(R.id.questionnaireStartButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return questionnaire;
    }

    @Test
    public void backOnTheQuestionnaireShowsTheEarlierAnswerReadyToGoOn() {
        QuestionnaireActivity questionnaire = questionnaireFromTheTutorial();
        TextView title = questionnaire.findViewById(R.id.questionnaireTitleTv);
        String genderTitle = title.getText().toString();
        // No option is chosen yet, so Next must be INVISIBLE; GONE would fail this assertion.
        assertEquals(View.INVISIBLE, questionnaire.findViewById(R.id.questionnaireNextBtn).getVisibility());
        tapOption(questionnaire, "Male");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Back from the age page must return to the gender page with Male still chosen. Next is
        // therefore visible again and leads straight to the age group page.
        questionnaire.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(genderTitle, ((TextView) questionnaire.findViewById(R.id.questionnaireTitleTv)).getText().toString());
        assertEquals(View.VISIBLE, questionnaire.findViewById(R.id.questionnaireNextBtn).getVisibility());
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(questionnaire.getString(R.string.questionnaire_screen_age_group_title_text), ((TextView) questionnaire.findViewById(R.id.questionnaireTitleTv)).getText().toString());
    }

    @Test
    public void aQuestionnaireRecreatedOnALaterPageStartsAgainAndCanBeFinished() {
        // Two Next clicks page to the last tutorial page and then finish it, as in
        // questionnaireFromTheTutorial but without the text check.
        TutorialActivity tutorial = tutorialFrom(R.id.incomeCustomerBtn);
        tutorial.findViewById(R.id.tutorialNextButton).performClick();
        tutorial.findViewById(R.id.tutorialNextButton).performClick();
        // The controller is kept so the questionnaire can be recreated while it is on the age
        // page.
        ActivityController<QuestionnaireActivity> controller =
                Robolectric.buildActivity(QuestionnaireActivity.class, nextScreen(tutorial, QuestionnaireActivity.class)).setup();
        controller.get().findViewById(R.id.questionnaireStartButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapOption(controller.get(), "Male");
        controller.get().findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // recreate() replaces the activity while it is on the age page. The new instance is
        // expected to show the start button again rather than resume where it was.
        controller.recreate();
        QuestionnaireActivity questionnaire = controller.get();
        questionnaire.findViewById(R.id.questionnaireStartButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapOption(questionnaire, "Male");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The full questionnaire test expects the 40 - 54 option to be sent as ageID 3, and the
        // assertion below expects the same.
        tapOption(questionnaire, "40 - 54");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Next is clicked on the interests page with nothing picked; the test expects this to
        // finish the questionnaire and start the dashboard.
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        nextScreen(questionnaire, IncomeAppDashboardMainActivity.class);
        assertEquals("3", profileAtServer().get("ageID").getAsString());
    }

    @Test
    public void skippingTheTutorialRegistersTheDefaultProfile() {
        TutorialActivity tutorial = tutorialFrom(R.id.newToIncomeBtn);
        // Skipping starts the dashboard directly, so the profile registered below holds no
        // questionnaire answers.
        tutorial.findViewById(R.id.tutorialSkipButton).performClick();
        nextScreen(tutorial, IncomeAppDashboardMainActivity.class);

        JsonObject sent = profileAtServer();
        // With no answers, the profile is sent with genderID 1, ageID 1 and interests [1];
        // customerTypeID 2 comes from the new customer button.
        assertEquals("2", sent.get("customerTypeID").getAsString());
        assertEquals("1", sent.get("genderID").getAsString());
        assertEquals("1", sent.get("ageID").getAsString());
        assertEquals("[1]", sent.get("interests").toString());
        LocalUserProfile stored = db().localUserProfileDAO().getUserProfile();
        assertEquals(2L, stored.getCustomerTypeId());
        // The local profile id must be the id the server store recorded for this device.
        assertEquals(server().store().deviceProfiles.get(db().localUserDeviceDAO().getUserDevice().getDeviceId()), stored.getUserProfileId());
    }

    @Test
    public void finishingTheTutorialAsksTheQuestionnaireAndRegistersTheAnswers() {
        QuestionnaireActivity questionnaire = questionnaireFromTheTutorial();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapOption(questionnaire, "Male");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tapOption(questionnaire, "40 - 54");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Interests take more than one choice: both tapped options stay chosen and are sent as the
        // array [2,4].
        tapOption(questionnaire, "Travel");
        tapOption(questionnaire, "Financial Planning");
        questionnaire.findViewById(R.id.questionnaireNextBtn).performClick();
        nextScreen(questionnaire, IncomeAppDashboardMainActivity.class);

        JsonObject sent = profileAtServer();
        assertEquals("1", sent.get("customerTypeID").getAsString());
        assertEquals("2", sent.get("genderID").getAsString());
        assertEquals("3", sent.get("ageID").getAsString());
        // The interests are sent as a JSON array and stored locally as the same text.
        assertEquals("[2,4]", sent.get("interests").toString());
        LocalUserProfile stored = db().localUserProfileDAO().getUserProfile();
        assertEquals(3L, stored.getAgeCategory());
        assertEquals("[2,4]", stored.getInterests());
        // Choosing Financial Planning is expected to set the blog's third tab category to
        // financialPlanning.
        assertEquals("financialPlanning", db().localBlogTabDAO().getBlogTab().getThirdTabCategory());
    }
}
