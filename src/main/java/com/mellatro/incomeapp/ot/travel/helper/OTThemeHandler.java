/*
 * Applies the page transitions and the button pulse. Modes 1 to 3 pick a flip, a vertical slide or
 * a horizontal slide, and the privacy protection page always uses the vertical slide. Each call
 * forwards to Activity.overridePendingTransition, which only takes effect when made right after
 * startActivity or finish, so callers must invoke these methods at that point.
 */
package com.mellatro.incomeapp.ot.travel.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mellatro.incomeapp.R;

public class OTThemeHandler {

    /* ===================== for buttons ===============*/
    public static void animateSubmitButtons(Context context, View view) {
        OTHelperAnimation.shrinkAndGrowBack2(context, view);
    }

    /* =================== for opening page ================*/
    public static void animateExtActivityOnShowing(Activity activity, int mode){
        // A mode other than 1, 2 or 3 matches no case and leaves the default system transition.
        switch (mode){
            case 1: mifc_animatePageFlipping(activity, false); break;
            case 2: mifc_animatePageSlideUpDown(activity, false); break;
            case 3: mifc_animatePageSlideLeftRight(activity, false); break;
        }

    }
    public static void animateExtActivityOnExiting(Activity activity, int mode){
        switch (mode){
            case 1: mifc_animatePageFlipping(activity, true); break;
            case 2: mifc_animatePageSlideUpDown(activity, true); break;
            case 3: mifc_animatePageSlideLeftRight(activity, true); break;
        }
    }

    /* ================ for Privacy Protection ===============*/
    public static void animatePrivacyProtectionOnShowing(Activity activity){
        mifc_animatePageSlideUpDown(activity, false);
    }

    public static void animatePrivacyProtectionOnExiting(Activity activity){
        mifc_animatePageSlideUpDown(activity, true);
    }

    /* =========================== internal functions =========================*/
    private static void mifc_animatePageFlipping(Activity activity, boolean exit){
        if (exit) {
            // Both branches pass the same pair, so the flip looks identical when opening and
            // closing.
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
        else {
            activity.overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
        }
    }
    private static void mifc_animatePageSlideUpDown(Activity activity, boolean exit){
        if (exit) {
            // Closing uses the slide-down resources and opening the slide-up ones; the first
            // argument animates the incoming activity, the second the outgoing one.
            activity.overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
        }
        else {
            activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        }
    }

    private static void mifc_animatePageSlideLeftRight(Activity activity, boolean exit){
        if (exit) {
            // Exiting uses the slide-left pair and showing uses the slide-right pair.
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
        else {
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
    }
}
