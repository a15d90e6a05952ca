package com.zallerio.basecode.view.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.fragments.LoginSignUpFragment;
import com.zallerio.basecode.view.tabfragment.PromoPageFragment;

/**
 * Started by the splash for the "signup_promo" and "login" launch modes. It shows the promo page
 * or goes straight to the login page, and answers RESULT_OK when the user logged in or skipped, so
 * the splash goes on to home; any other way out closes the app.
 */
public class PromoLoginActivity extends AppCompatActivity {

    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_login);
        // Both extras are set by the splash. setUpModel must be present with a launch action mode,
        // because it is read below without a null check.
        setUpModel = getIntent().getParcelableExtra("setUpModel");
        promoPageModel = getIntent().getParcelableExtra("promoData");
        // Only "login" (case ignored) skips the promo page; every other mode, "signup_promo"
        // included, shows the promo first.
        if (setUpModel.getLaunchActionMode().equalsIgnoreCase("login")) {
            // No back stack entry here, so back or popUpFragment leaves the activity without
            // RESULT_OK.
            loadLoginSignUpFragment(LoginSignUpFragment.LOGIN_REQUEST, false);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.promo_login_container, PromoPageFragment.newInstance(setUpModel, promoPageModel))
                    .commit();
        }
    }

    /**
     * Opens the login (101) or sign-up (102) page; from the promo page it goes on the back stack
     * so back returns to the promo.
     */
    public void loadLoginSignUpFragment(int requestType, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.promo_login_container, LoginSignUpFragment.newInstance(requestType));
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void loadHomePage() {
        // RESULT_OK has to be set before finish(); otherwise the splash takes the exit as a close.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Back from the login page: to the promo page when it came from there, else out.
     */
    public void popUpFragment() {
        onBackPressed();
    }
}
