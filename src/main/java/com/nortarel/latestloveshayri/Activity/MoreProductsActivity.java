/*
 * Fills the whole window with MoreProductsFragment and, when back is pressed, starts MainActivity
 * again with a slide and closes itself.
 */
package com.nortarel.latestloveshayri.Activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nortarel.latestloveshayri.Fragment.MoreProductsFragment;
import com.nortarel.latestloveshayri.R;

/**
 * The products list as a screen of its own: it shows MoreProductsFragment.
 */
public class MoreProductsActivity extends FragmentActivity {

    /**
     * Starts MainActivity anew with a slide animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.left_to_right, R.anim.right_to_left).toBundle());
        // Without finish() this screen would remain under the MainActivity just started.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment goes into android.R.id.content, so no layout resource is inflated for this
        // activity itself.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MoreProductsFragment()).commit();
    }
}
