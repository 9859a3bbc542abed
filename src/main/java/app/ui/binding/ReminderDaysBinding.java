/*
 * Binds a reminder layout: seven day-named text views, seven numbered CheckBox views, a
 * FrameLayout, a dropdown icon, several reminder and time texts, an image, a skip text and a
 * continue button, all under a ConstraintLayout root. bind is the only entry point and needs a
 * view that is already built. It looks up all twenty-five children by id, one after another, and
 * builds the binding only if every one is found. The first missing child ends binding with a
 * NullPointerException naming its id, and the root is cast to ConstraintLayout only at the end.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;

public final class ReminderDaysBinding implements ViewBinding {
  /**
   * The root is kept as a ConstraintLayout, matching the cast in bind and the narrowed return type
   * of getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonContinue;

  @NonNull
  public final TextView changeText;

  /**
   * The seven CheckBox fields are separate, numbered references; nothing in this class ties a
   * number to a particular day text view.
   */
  @NonNull
  public final CheckBox checkbox1;

  @NonNull
  public final CheckBox checkbox2;

  @NonNull
  public final CheckBox checkbox3;

  @NonNull
  public final CheckBox checkbox4;

  @NonNull
  public final CheckBox checkbox5;

  @NonNull
  public final CheckBox checkbox6;

  @NonNull
  public final CheckBox checkbox7;

  @NonNull
  public final View dayTextHighlightBackground;

  @NonNull
  public final AppCompatImageView dropdownIcon;

  /**
   * Fields are declared in alphabetical order of their names, not weekday order, and the
   * constructor and bind follow that same order.
   */
  @NonNull
  public final TextView friday;

  @NonNull
  public final TextView monday;

  @NonNull
  public final AppCompatImageView practiceImage;

  @NonNull
  public final TextView practiceSkip;

  @NonNull
  public final FrameLayout practiceTimeButton;

  @NonNull
  public final TextView reminderText;

  @NonNull
  public final TextView reminderTextAt;

  @NonNull
  public final TextView reminderTextOn;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final TextView selectedTimeText;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final TextView wednesday;

  /**
   * This private constructor is reached only from bind, after every lookup has succeeded, so none
   * of its fields ever holds null.
   */
  private ReminderDaysBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonContinue, @NonNull TextView changeText,
      @NonNull CheckBox checkbox1, @NonNull CheckBox checkbox2, @NonNull CheckBox checkbox3,
      @NonNull CheckBox checkbox4, @NonNull CheckBox checkbox5, @NonNull CheckBox checkbox6,
      @NonNull CheckBox checkbox7, @NonNull View dayTextHighlightBackground,
      @NonNull AppCompatImageView dropdownIcon, @NonNull TextView friday, @NonNull TextView monday,
      @NonNull AppCompatImageView practiceImage, @NonNull TextView practiceSkip,
      @NonNull FrameLayout practiceTimeButton, @NonNull TextView reminderText,
      @NonNull TextView reminderTextAt, @NonNull TextView reminderTextOn, @NonNull TextView saturday,
      @NonNull TextView selectedTimeText, @NonNull TextView sunday, @NonNull TextView thursday,
      @NonNull TextView tuesday, @NonNull TextView wednesday) {
    this.rootView = rootView;
    this.buttonContinue = buttonContinue;
    this.changeText = changeText;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.checkbox6 = checkbox6;
    this.checkbox7 = checkbox7;
    this.dayTextHighlightBackground = dayTextHighlightBackground;
    this.dropdownIcon = dropdownIcon;
    this.friday = friday;
    this.monday = monday;
    this.practiceImage = practiceImage;
    this.practiceSkip = practiceSkip;
    this.practiceTimeButton = practiceTimeButton;
    this.reminderText = reminderText;
    this.reminderTextAt = reminderTextAt;
    this.reminderTextOn = reminderTextOn;
    this.saturday = saturday;
    this.selectedTimeText = selectedTimeText;
    this.sunday = sunday;
    this.thursday = thursday;
    this.tuesday = tuesday;
    this.wednesday = wednesday;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderDaysBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the twenty-five searches, so when a lookup fails, the
    // labeled break leaves id pointing at exactly that view's id.
    missingId: {
      id = R.id.button_continue;
      AppCompatButton buttonContinue = ViewBindings.findChildViewById(rootView, id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.change_text;
      TextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      CheckBox checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      CheckBox checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      CheckBox checkbox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      CheckBox checkbox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      CheckBox checkbox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.checkbox6;
      CheckBox checkbox6 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox6 == null) {
        break missingId;
      }

      id = R.id.checkbox7;
      CheckBox checkbox7 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox7 == null) {
        break missingId;
      }

      // The field dayTextHighlightBackground is found through the id day_selector_background, so a
      // missing-view message for it names that id, not the field name.
      id = R.id.day_selector_background;
      View dayTextHighlightBackground = ViewBindings.findChildViewById(rootView, id);
      if (dayTextHighlightBackground == null) {
        break missingId;
      }

      id = R.id.dropdown_icon;
      AppCompatImageView dropdownIcon = ViewBindings.findChildViewById(rootView, id);
      if (dropdownIcon == null) {
        break missingId;
      }

      // Because lookups follow alphabetical field order, friday is searched before monday; when
      // several children are missing, the one earliest in this order is the one reported.
      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.practice_image;
      AppCompatImageView practiceImage = ViewBindings.findChildViewById(rootView, id);
      if (practiceImage == null) {
        break missingId;
      }

      id = R.id.practice_skip;
      TextView practiceSkip = ViewBindings.findChildViewById(rootView, id);
      if (practiceSkip == null) {
        break missingId;
      }

      id = R.id.practice_time_button;
      FrameLayout practiceTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (practiceTimeButton == null) {
        break missingId;
      }

      id = R.id.reminder_text;
      TextView reminderText = ViewBindings.findChildViewById(rootView, id);
      if (reminderText == null) {
        break missingId;
      }

      id = R.id.reminder_text_at;
      TextView reminderTextAt = ViewBindings.findChildViewById(rootView, id);
      if (reminderTextAt == null) {
        break missingId;
      }

      id = R.id.reminder_text_on;
      TextView reminderTextOn = ViewBindings.findChildViewById(rootView, id);
      if (reminderTextOn == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.selected_time_text;
      TextView selectedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (selectedTimeText == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      // The cast happens only after all lookups pass, so a wrong root type is discovered only once
      // every child has been found.
      return new ReminderDaysBinding((ConstraintLayout) rootView, buttonContinue, changeText,
          checkbox1, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7,
          dayTextHighlightBackground, dropdownIcon, friday, monday, practiceImage, practiceSkip,
          practiceTimeButton, reminderText, reminderTextAt, reminderTextOn, saturday,
          selectedTimeText, sunday, thursday, tuesday, wednesday);
    }
    // Example: if checkbox4 and sunday are both absent, the first five lookups succeed, the sixth
    // breaks out with id set to R.id.checkbox4, and sunday is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the exception message joins a fixed prefix with the missing
    // view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
