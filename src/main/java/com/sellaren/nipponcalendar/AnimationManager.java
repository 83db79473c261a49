package com.sellaren.nipponcalendar;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Slides in the page that a screen has just added to its ViewAnimator. The speed comes from the
 * ANIME_DURATION setting.
 */
public class AnimationManager {

    private long duration = 300;

    /**
     * Takes one of the ANIME_DURATION values that the settings screen offers: NONE, FAST, NORMAL
     * or SLOW. Any other value keeps the NORMAL speed.
     */
    public void setAnimation(Context context, String animeDuration) {
        if (animeDuration.equals("NONE")) {
            duration = 0;
        } else if (animeDuration.equals("FAST")) {
            duration = 150;
        } else if (animeDuration.equals("SLOW")) {
            duration = 600;
        } else {
            duration = 300;
        }
    }

    /**
     * Shows the last page of the animator and drops the pages before it. The direction is 0 for
     * next (the new page comes from the right), 1 for the next item or year (from below), 2 for
     * previous (from the left) and 3 for the previous item or year (from above).
     */
    public void changeView(ViewAnimator viewAnimator, int direction) {
        boolean vertical = direction % 2 == 1;
        float from = direction < 2 ? 1.0f : -1.0f;
        viewAnimator.setInAnimation(slide(vertical, from, 0.0f));
        viewAnimator.setOutAnimation(slide(vertical, 0.0f, -from));
        int newest = viewAnimator.getChildCount() - 1;
        viewAnimator.setDisplayedChild(newest);
        // A removed page that is still sliding out keeps being drawn until its animation ends.
        viewAnimator.removeViews(0, newest);
    }

    private Animation slide(boolean vertical, float from, float to) {
        int parent = Animation.RELATIVE_TO_PARENT;
        Animation animation = vertical
                ? new TranslateAnimation(parent, 0.0f, parent, 0.0f, parent, from, parent, to)
                : new TranslateAnimation(parent, from, parent, to, parent, 0.0f, parent, 0.0f);
        animation.setDuration(duration);
        return animation;
    }
}
