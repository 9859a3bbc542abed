/*
 * Binds the lesson completion screen's FrameLayout root to typed references for its seventeen
 * required children: text labels, images, an AnimatedImageView, two SingleProgressCompletion
 * widgets, a category RecyclerView and several plain Views. bind is the only way to build an
 * instance. It looks up each child by id in a fixed order and either returns a binding holding all
 * of them or throws. getRoot returns the same root that was passed to bind, typed as FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaritor.learn.violin.R;
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView;
import com.quaritor.learn.violin.view.core.widgets.SingleProgressCompletion;

public final class LessonCompletionBinding implements ViewBinding {
  /**
   * Kept as the concrete FrameLayout so getRoot can return that type with no cast at each call.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView artistImage;

  @NonNull
  public final TextView artistName;

  /**
   * backIcon and the other fields typed as View expose only View methods; callers that need more
   * must cast.
   */
  @NonNull
  public final View backIcon;

  @NonNull
  public final View backIconPadding;

  @NonNull
  public final TextView compositionCta;

  @NonNull
  public final AppCompatImageView courseHeaderImage;

  @NonNull
  public final View ctaClickLayover;

  @NonNull
  public final View gradientBackground;

  @NonNull
  public final RecyclerView lessonCategoryRecycler;

  /**
   * lessonProgress and pointsProgress share the SingleProgressCompletion type and are told apart
   * only by their ids.
   */
  @NonNull
  public final SingleProgressCompletion lessonProgress;

  @NonNull
  public final View lessonsIcon;

  @NonNull
  public final AppCompatImageView medal;

  @NonNull
  public final AnimatedImageView medalAnimation;

  @NonNull
  public final View medalClickArea;

  @NonNull
  public final View pointsIcon;

  @NonNull
  public final SingleProgressCompletion pointsProgress;

  @NonNull
  public final TextView songName;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private LessonCompletionBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView artistImage, @NonNull TextView artistName,
      @NonNull View backIcon, @NonNull View backIconPadding, @NonNull TextView compositionCta,
      @NonNull AppCompatImageView courseHeaderImage, @NonNull View ctaClickLayover,
      @NonNull View gradientBackground, @NonNull RecyclerView lessonCategoryRecycler,
      @NonNull SingleProgressCompletion lessonProgress, @NonNull View lessonsIcon,
      @NonNull AppCompatImageView medal, @NonNull AnimatedImageView medalAnimation,
      @NonNull View medalClickArea, @NonNull View pointsIcon,
      @NonNull SingleProgressCompletion pointsProgress, @NonNull TextView songName) {
    this.rootView = rootView;
    this.artistImage = artistImage;
    this.artistName = artistName;
    this.backIcon = backIcon;
    this.backIconPadding = backIconPadding;
    this.compositionCta = compositionCta;
    this.courseHeaderImage = courseHeaderImage;
    this.ctaClickLayover = ctaClickLayover;
    this.gradientBackground = gradientBackground;
    this.lessonCategoryRecycler = lessonCategoryRecycler;
    this.lessonProgress = lessonProgress;
    this.lessonsIcon = lessonsIcon;
    this.medal = medal;
    this.medalAnimation = medalAnimation;
    this.medalClickArea = medalClickArea;
    this.pointsIcon = pointsIcon;
    this.pointsProgress = pointsProgress;
    this.songName = songName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonCompletionBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.artist_image;
      AppCompatImageView artistImage = ViewBindings.findChildViewById(rootView, id);
      if (artistImage == null) {
        break missingId;
      }

      id = R.id.artist_name;
      TextView artistName = ViewBindings.findChildViewById(rootView, id);
      if (artistName == null) {
        break missingId;
      }

      id = R.id.back_icon;
      View backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // Unlike the other lookups, the id here is assigned only after the lookup fails; the message
      // still names back_icon_padding because that assignment comes before the break.
      View backIconPadding = ViewBindings.findChildViewById(rootView, R.id.back_icon_padding);
      if (backIconPadding == null) {
        id = R.id.back_icon_padding;
        break missingId;
      }

      id = R.id.composition_cta;
      TextView compositionCta = ViewBindings.findChildViewById(rootView, id);
      if (compositionCta == null) {
        break missingId;
      }

      id = R.id.course_header_image;
      AppCompatImageView courseHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (courseHeaderImage == null) {
        break missingId;
      }

      id = R.id.cta_click_layover;
      View ctaClickLayover = ViewBindings.findChildViewById(rootView, id);
      if (ctaClickLayover == null) {
        break missingId;
      }

      id = R.id.gradient_background;
      View gradientBackground = ViewBindings.findChildViewById(rootView, id);
      if (gradientBackground == null) {
        break missingId;
      }

      id = R.id.lesson_category_recycler;
      // findChildViewById searches the root's descendants, so a child nested inside an inner
      // layout is still found.
      RecyclerView lessonCategoryRecycler = ViewBindings.findChildViewById(rootView, id);
      if (lessonCategoryRecycler == null) {
        break missingId;
      }

      id = R.id.lesson_progress;
      SingleProgressCompletion lessonProgress = ViewBindings.findChildViewById(rootView, id);
      if (lessonProgress == null) {
        break missingId;
      }

      id = R.id.lessons_icon;
      View lessonsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lessonsIcon == null) {
        break missingId;
      }

      id = R.id.medal;
      AppCompatImageView medal = ViewBindings.findChildViewById(rootView, id);
      if (medal == null) {
        break missingId;
      }

      id = R.id.medal_animation;
      AnimatedImageView medalAnimation = ViewBindings.findChildViewById(rootView, id);
      if (medalAnimation == null) {
        break missingId;
      }

      id = R.id.medal_click_area;
      View medalClickArea = ViewBindings.findChildViewById(rootView, id);
      if (medalClickArea == null) {
        break missingId;
      }

      id = R.id.points_icon;
      View pointsIcon = ViewBindings.findChildViewById(rootView, id);
      if (pointsIcon == null) {
        break missingId;
      }

      id = R.id.points_progress;
      SingleProgressCompletion pointsProgress = ViewBindings.findChildViewById(rootView, id);
      if (pointsProgress == null) {
        break missingId;
      }

      id = R.id.song_name;
      TextView songName = ViewBindings.findChildViewById(rootView, id);
      if (songName == null) {
        break missingId;
      }

      // The cast runs only after all seventeen children are found, and it throws
      // ClassCastException if the root is not a FrameLayout.
      return new LessonCompletionBinding((FrameLayout) rootView, artistImage, artistName, backIcon,
          backIconPadding, compositionCta, courseHeaderImage, ctaClickLayover, gradientBackground,
          lessonCategoryRecycler, lessonProgress, lessonsIcon, medal, medalAnimation, medalClickArea,
          pointsIcon, pointsProgress, songName);
    }
    // getResourceName turns the integer id into its full package:type/entry name; a failed
    // R.id.medal lookup gives a name ending in id/medal.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing NullPointerException rather than by returning null,
    // so bind never yields a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
