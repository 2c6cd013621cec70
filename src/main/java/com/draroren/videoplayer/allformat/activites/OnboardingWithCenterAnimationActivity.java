/*
 * Shows an onboarding screen that lays its content out edge to edge behind the system bars and
 * animates it once, the first time the window gains focus. The logo rises while each child of the
 * container fades and slides in or scales up, one after another. A boolean flag keeps the sequence
 * from running again on later focus changes.
 */
package com.draroren.videoplayer.allformat.activites;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.draroren.videoplayer.R;

public class OnboardingWithCenterAnimationActivity extends AppCompatActivity {
    private boolean animationStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeNoActionBar);
        // Content lays out behind the system bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_center);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus can come and go many times (dialogs, app switching), so the flag limits the
        // animation to the first gain.
        if (hasFocus && !this.animationStarted) {
            this.animationStarted = true;
            animate();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    private void animate() {
        ViewGroup container = findViewById(R.id.container);
        ImageView logo = findViewById(R.id.img_logo);
        // Moves the logo 250 px up over one second, starting 300 ms after the call.
        ViewCompat.animate(logo).translationY(-250.0f).setStartDelay(300).setDuration(1000).setInterpolator(new DecelerateInterpolator(1.2f)).start();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            // Buttons scale to full size in 500 ms, while other children slide down 50 px and fade
            // to full opacity in 1000 ms. Start delays grow by 300 ms per index: child 0 starts at
            // 500 ms and child 2 at 1100 ms.
            ViewPropertyAnimatorCompat viewAnimator = !(v instanceof Button) ? ViewCompat.animate(v).translationY(50.0f).alpha(1.0f).setStartDelay(500 + i * 300).setDuration(1000) : ViewCompat.animate(v).scaleY(1.0f).scaleX(1.0f).setStartDelay(500 + i * 300).setDuration(500);
            viewAnimator.setInterpolator(new DecelerateInterpolator()).start();
        }
    }
}
