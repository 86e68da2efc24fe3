/*
 * Shows the start screen. A tap on the start control plays the buttonclick animation on it, opens
 * MainActivity and finishes this activity.
 */
package tortemex.couplephotosuit.SplashExit19.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import tortemex.couplephotosuit.MainActivity;
import tortemex.couplephotosuit.R;

/**
 * First screen of the app. Its start control opens the home screen and closes this one, so back
 * from home comes here through MainActivity.onBackPressed.
 */
public class Splash_activity extends AppCompatActivity {

    ImageView btnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation runs on the tapped view itself, in the same call that starts the
                // next screen and finishes this one.
                v.startAnimation(AnimationUtils.loadAnimation(Splash_activity.this, R.anim.buttonclick));
                startActivity(new Intent(Splash_activity.this, MainActivity.class));
                finish();
            }
        });
    }
}
