/*
 * Checks the onboarding screen's entrance animation under Robolectric. Before window focus, the
 * container's first child is transparent and its second child has zero scale. After focus and
 * three seconds of main-looper time, the logo has moved up 250 pixels, the first child has faded
 * in at a 50-pixel offset, and the second has grown to full size.
 */
package com.draroren.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.draroren.videoplayer.allformat.activites.OnboardingWithCenterAnimationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void focusAnimatesLogoUpAndContainerIn() {
        OnboardingWithCenterAnimationActivity activity =
                Robolectric.buildActivity(OnboardingWithCenterAnimationActivity.class).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        assertEquals(0f, container.getChildAt(0).getAlpha(), 0.01f);
        assertEquals(0f, container.getChildAt(1).getScaleX(), 0.01f);
        activity.onWindowFocusChanged(true);
        // Three seconds of looper time lets the animations started on focus reach the end values
        // checked below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(-250f, activity.findViewById(R.id.img_logo).getTranslationY(), 0.01f);
        assertEquals(1f, container.getChildAt(0).getAlpha(), 0.01f);
        assertEquals(50f, container.getChildAt(0).getTranslationY(), 0.01f);
        assertEquals(1f, container.getChildAt(1).getScaleX(), 0.01f);
        assertEquals(1f, container.getChildAt(1).getScaleY(), 0.01f);
    }
}
