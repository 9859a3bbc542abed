/*
 * Holds typed references to every child of the dev menu layout the code uses: radio buttons and
 * groups, headers, a switch, a text input with its layout, buttons and spacer views. Unlike the
 * appointment binding, it offers only bind, so the caller must supply a view tree that already
 * exists and whose root is a LinearLayout. bind resolves the ids one after another and stops at
 * the first one it cannot find. On success every field is set; otherwise it throws an exception
 * naming that id, and no instance is created.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quaritor.learn.violin.R;

public final class DevMenuBinding implements ViewBinding {
    /**
     * Set from the view passed to bind, which is cast to LinearLayout, so a tree with any other
     * root type fails with ClassCastException before the constructor runs.
     */
    @NonNull private final LinearLayout root;
    @NonNull public final RadioButton contentA;
    @NonNull
    public final RadioButton contentB;
    @NonNull
    public final RadioButton contentControl;
    @NonNull
    public final TextView contentHeader;
    @NonNull
    public final RadioGroup contentSideGroup;
    /**
     * Filled from the id content_stage, not content_stage_group, so a search for the field name in
     * the layout will not find it.
     */
    @NonNull
    public final RadioGroup contentStageGroup;
    @NonNull
    public final TextView contentVersion;
    @NonNull
    public final TextView devMenuSubtitle;
    @NonNull
    public final TextView devMenuTitle;
    @NonNull
    public final SwitchCompat exerciseAutoPlay;
    /**
     * Holds a SwitchCompat rather than a plain Switch, so the layout must declare that class under
     * the id exerciseAutoPlay.
     */
    @NonNull
    public final TextView exerciseHeader;
    /**
     * The editable field and its surrounding TextInputLayout are separate fields, each with its
     * own id, so both ids must exist in the layout even though one view sits inside the other.
     */
    @NonNull
    public final TextInputEditText inAppLink;
    @NonNull
    public final TextInputLayout inAppLinkLayout;
    @NonNull
    public final TextView onboardingSettings;
    @NonNull
    public final Button resetOnboarding;
    @NonNull
    public final TextView sideHeader;
    @NonNull
    public final Button simulateCourse;
    @NonNull
    public final Button simulateLesson;
    @NonNull
    public final Button simulateProgress;
    /**
     * The ids looked up are spacer_1, spacer_2 and spacer_4 through spacer_7, one per field, so
     * adding or renaming a spacer in the layout needs a matching field, constructor parameter and
     * lookup.
     */
    @NonNull
    public final View spacer1;
    @NonNull
    public final View spacer2;
    @NonNull
    public final View spacer4;
    @NonNull
    public final View spacer5;
    @NonNull
    public final View spacer6;
    @NonNull
    public final View spacer7;
    @NonNull
    public final TextView stageHeader;
    @NonNull
    public final RadioButton stageProd;
    @NonNull
    public final RadioButton stageSandbox;

    /**
     * Parameters come in the same order as the lookups in bind and the arguments at its return, so
     * adding a view means changing all three places together.
     */
    private DevMenuBinding(@NonNull LinearLayout root,
                           @NonNull RadioButton contentA, @NonNull RadioButton contentB,
                           @NonNull RadioButton contentControl, @NonNull TextView contentHeader,
                           @NonNull RadioGroup contentSideGroup, @NonNull RadioGroup contentStageGroup,
                           @NonNull TextView contentVersion, @NonNull TextView devMenuSubtitle,
                           @NonNull TextView devMenuTitle, @NonNull SwitchCompat exerciseAutoPlay,
                           @NonNull TextView exerciseHeader, @NonNull TextInputEditText inAppLink,
                           @NonNull TextInputLayout inAppLinkLayout, @NonNull TextView onboardingSettings,
                           @NonNull Button resetOnboarding, @NonNull TextView sideHeader,
                           @NonNull Button simulateCourse, @NonNull Button simulateLesson,
                           @NonNull Button simulateProgress, @NonNull View spacer1,
                           @NonNull View spacer2, @NonNull View spacer4, @NonNull View spacer5,
                           @NonNull View spacer6, @NonNull View spacer7, @NonNull TextView stageHeader,
                           @NonNull RadioButton stageProd, @NonNull RadioButton stageSandbox) {
        this.root = root;
        this.contentA = contentA;
        this.contentB = contentB;
        this.contentControl = contentControl;
        this.contentHeader = contentHeader;
        this.contentSideGroup = contentSideGroup;
        this.contentStageGroup = contentStageGroup;
        this.contentVersion = contentVersion;
        this.devMenuSubtitle = devMenuSubtitle;
        this.devMenuTitle = devMenuTitle;
        this.exerciseAutoPlay = exerciseAutoPlay;
        this.exerciseHeader = exerciseHeader;
        this.inAppLink = inAppLink;
        this.inAppLinkLayout = inAppLinkLayout;
        this.onboardingSettings = onboardingSettings;
        this.resetOnboarding = resetOnboarding;
        this.sideHeader = sideHeader;
        this.simulateCourse = simulateCourse;
        this.simulateLesson = simulateLesson;
        this.simulateProgress = simulateProgress;
        this.spacer1 = spacer1;
        this.spacer2 = spacer2;
        this.spacer4 = spacer4;
        this.spacer5 = spacer5;
        this.spacer6 = spacer6;
        this.spacer7 = spacer7;
        this.stageHeader = stageHeader;
        this.stageProd = stageProd;
        this.stageSandbox = stageSandbox;
    }

    @Override @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Every lookup searches the children of rootView, so rootView itself must be a ViewGroup that
     * contains all the listed ids somewhere below it.
     */
    @NonNull
    public static DevMenuBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup jumps past the return with id still set, so the code after the block
        // always knows which view was missing. Lookups later in the sequence are skipped, so if
        // several views are missing, only the first one is reported.
        missingId: {
            id = R.id.content_a;
            // findChildViewById returns whatever type the variable asks for, so if a view with
            // this id has a different class, the assignment throws ClassCastException instead of
            // producing null.
            RadioButton contentA = ViewBindings.findChildViewById(rootView, id);
            if (contentA == null) {
                break missingId;
            }

            id = R.id.content_b;
            RadioButton contentB = ViewBindings.findChildViewById(rootView, id);
            if (contentB == null) {
                break missingId;
            }

            id = R.id.content_control;
            RadioButton contentControl = ViewBindings.findChildViewById(rootView, id);
            if (contentControl == null) {
                break missingId;
            }

            id = R.id.content_header;
            TextView contentHeader = ViewBindings.findChildViewById(rootView, id);
            if (contentHeader == null) {
                break missingId;
            }

            id = R.id.content_side_group;
            RadioGroup contentSideGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentSideGroup == null) {
                break missingId;
            }

            // The layout id content_stage feeds the contentStageGroup field; the two names differ.
            id = R.id.content_stage;
            RadioGroup contentStageGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentStageGroup == null) {
                break missingId;
            }

            id = R.id.content_version;
            TextView contentVersion = ViewBindings.findChildViewById(rootView, id);
            if (contentVersion == null) {
                break missingId;
            }

            id = R.id.dev_menu_subtitle;
            TextView devMenuSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (devMenuSubtitle == null) {
                break missingId;
            }

            id = R.id.dev_menu_title;
            TextView devMenuTitle = ViewBindings.findChildViewById(rootView, id);
            if (devMenuTitle == null) {
                break missingId;
            }

            // This id and several later ones (inAppLink, onboardingSettings, resetOnboarding, the
            // simulate buttons) use camelCase while most others use snake_case; the R.id constant
            // must match the layout spelling exactly.
            id = R.id.exerciseAutoPlay;
            SwitchCompat exerciseAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (exerciseAutoPlay == null) {
                break missingId;
            }

            id = R.id.exercise_header;
            TextView exerciseHeader = ViewBindings.findChildViewById(rootView, id);
            if (exerciseHeader == null) {
                break missingId;
            }

            // The inner edit text is looked up on its own rather than taken from the layout view
            // found next, so the layout must give it its own id.
            id = R.id.inAppLink;
            TextInputEditText inAppLink = ViewBindings.findChildViewById(rootView, id);
            if (inAppLink == null) {
                break missingId;
            }

            id = R.id.inAppLinkLayout;
            TextInputLayout inAppLinkLayout = ViewBindings.findChildViewById(rootView, id);
            if (inAppLinkLayout == null) {
                break missingId;
            }

            id = R.id.onboardingSettings;
            TextView onboardingSettings = ViewBindings.findChildViewById(rootView, id);
            if (onboardingSettings == null) {
                break missingId;
            }

            id = R.id.resetOnboarding;
            Button resetOnboarding = ViewBindings.findChildViewById(rootView, id);
            if (resetOnboarding == null) {
                break missingId;
            }

            id = R.id.side_header;
            TextView sideHeader = ViewBindings.findChildViewById(rootView, id);
            if (sideHeader == null) {
                break missingId;
            }

            id = R.id.simulateCourse;
            Button simulateCourse = ViewBindings.findChildViewById(rootView, id);
            if (simulateCourse == null) {
                break missingId;
            }

            id = R.id.simulateLesson;
            Button simulateLesson = ViewBindings.findChildViewById(rootView, id);
            if (simulateLesson == null) {
                break missingId;
            }

            id = R.id.simulateProgress;
            Button simulateProgress = ViewBindings.findChildViewById(rootView, id);
            if (simulateProgress == null) {
                break missingId;
            }

            // The spacers are found as plain View, so any view class under these ids is accepted
            // and only a missing id breaks binding.
            id = R.id.spacer_1;
            View spacer1 = ViewBindings.findChildViewById(rootView, id);
            if (spacer1 == null) {
                break missingId;
            }

            id = R.id.spacer_2;
            View spacer2 = ViewBindings.findChildViewById(rootView, id);
            if (spacer2 == null) {
                break missingId;
            }

            id = R.id.spacer_4;
            View spacer4 = ViewBindings.findChildViewById(rootView, id);
            if (spacer4 == null) {
                break missingId;
            }

            id = R.id.spacer_5;
            View spacer5 = ViewBindings.findChildViewById(rootView, id);
            if (spacer5 == null) {
                break missingId;
            }

            id = R.id.spacer_6;
            View spacer6 = ViewBindings.findChildViewById(rootView, id);
            if (spacer6 == null) {
                break missingId;
            }

            id = R.id.spacer_7;
            View spacer7 = ViewBindings.findChildViewById(rootView, id);
            if (spacer7 == null) {
                break missingId;
            }

            id = R.id.stage_header;
            TextView stageHeader = ViewBindings.findChildViewById(rootView, id);
            if (stageHeader == null) {
                break missingId;
            }

            id = R.id.stage_prod;
            RadioButton stageProd = ViewBindings.findChildViewById(rootView, id);
            if (stageProd == null) {
                break missingId;
            }

            id = R.id.stage_sandbox;
            RadioButton stageSandbox = ViewBindings.findChildViewById(rootView, id);
            if (stageSandbox == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only here, after all child lookups have
            // succeeded.
            return new DevMenuBinding((LinearLayout) rootView, contentA, contentB, contentControl,
                    contentHeader, contentSideGroup, contentStageGroup, contentVersion,
                    devMenuSubtitle, devMenuTitle, exerciseAutoPlay, exerciseHeader, inAppLink,
                    inAppLinkLayout, onboardingSettings, resetOnboarding, sideHeader, simulateCourse,
                    simulateLesson, simulateProgress, spacer1, spacer2, spacer4, spacer5, spacer6,
                    spacer7, stageHeader, stageProd, stageSandbox);
        }
        // Reached only through a break; the resource name, such as package:id/content_b if that
        // view were missing, goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
