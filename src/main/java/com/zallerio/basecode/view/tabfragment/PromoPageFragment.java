/*
 * Shows one promotional sign-up page: a heading, a subheading, three text-and-image points, and
 * links to sign up, log in or skip. The setup and page models travel in the fragment's arguments.
 * onCreateView reads them, binds the views, applies colors from the setup model, then fills in the
 * text and loads the images with Glide. Clicks are forwarded to the hosting PromoLoginActivity,
 * which loads either the login/sign-up screen or the home page.
 */
package com.zallerio.basecode.view.tabfragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zallerio.basecode.R;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.view.activities.PromoLoginActivity;

public class PromoPageFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ScrollView scrollView;
    private Button btnSingUp;
    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;
    /**
     * Host activity, cast in onCreateView; the fragment must be attached to a PromoLoginActivity
     * or that cast throws ClassCastException.
     */
    private PromoLoginActivity activity;

    private ImageView ivOne, ivTwo, ivThree;
    private TextView tvHeading, tvSubHeading, tvTextOne, tvTextTwo, tvTextThree, tvSignUpSmall, tvAlreadyAccount, tvLogin, tvSkip;

    /**
     * The models are stored in arguments, so they survive recreation of the fragment.
     */
    public static PromoPageFragment newInstance(SetUpModel setUpModel, PromoPageModel promoPageModel) {
        PromoPageFragment fragmentDemo = new PromoPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putParcelable("promoPageModel", promoPageModel);
        fragmentDemo.setArguments(args);
        return fragmentDemo;
    }

    /**
     * Implement onCreateView for instantiating fragment's view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read before the setup calls because setColor and setData use both models;
        // setData expects promoPageModel to be present.
        view = inflater.inflate(R.layout.fragment_promo_sign_up, container, false);
        if (getArguments() != null) {
            setUpModel = getArguments().getParcelable("setUpModel");
            promoPageModel = getArguments().getParcelable("promoPageModel");
        }
        if (getActivity() != null) {
            activity = (PromoLoginActivity) getActivity();
        }
        // initializeView must come first, because setColor and setData write to the views it looks
        // up.
        initializeView();
        setColor();
        setData();
        return view;
    }

    private void initializeView() {
        scrollView = view.findViewById(R.id.scrollView);
        btnSingUp = view.findViewById(R.id.btnSignUp);
        ivOne = view.findViewById(R.id.ivImageOne);
        ivTwo = view.findViewById(R.id.ivImageTwo);
        ivThree = view.findViewById(R.id.ivImageThree);
        tvHeading = view.findViewById(R.id.heading);
        tvSubHeading = view.findViewById(R.id.tvSubHeading);
        tvTextOne = view.findViewById(R.id.tvOne);
        tvTextTwo = view.findViewById(R.id.tvTwo);
        tvTextThree = view.findViewById(R.id.tvThree);
        tvSignUpSmall = view.findViewById(R.id.tvSignUpSmall);
        tvAlreadyAccount = view.findViewById(R.id.tvAccount);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvSkip = view.findViewById(R.id.tvSkip);
        ImageView ivBackImgPromo = view.findViewById(R.id.ivBackImgPromo);
        // Hidden on this page, yet it still gets the click handler, where it shares the skip
        // action.
        ivBackImgPromo.setVisibility(View.INVISIBLE);
        btnSingUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        ivBackImgPromo.setOnClickListener(this);
    }

    private void setColor() {
        /**
         * Setting up general color objects of the promo page.
         */
        try {
            // A missing or unparsable background color leaves the layout's default.
            scrollView.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Only a light setting, in any case, switches these texts to the light color. tvLogin
            // is not in this list; it may take the accent color below.
            if (setUpModel.getBackGroundTextColor() != null && setUpModel.getBackGroundTextColor().equalsIgnoreCase("light")) {
                tvHeading.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvSubHeading.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvTextOne.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvTextTwo.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvTextThree.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvSignUpSmall.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvAlreadyAccount.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
                tvSkip.setTextColor(getResources().getColor(R.color.applicationLightTextColor));
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        try {
            // The length check screens out null and very short values before parsing. A value such
            // as #FF8800 passes and is applied. A value that passes the check but is not a valid
            // color, such as #F80, makes parseColor throw, and both views keep their defaults.
            if (setUpModel.getAccentColor() != null && setUpModel.getAccentColor().length() > 2) {
                try {
                    btnSingUp.setBackgroundColor(Color.parseColor(setUpModel.getAccentColor()));
                    tvLogin.setTextColor(Color.parseColor(setUpModel.getAccentColor()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The button's text color is set separately from the accent, under the same length
            // check.
            if (setUpModel.getAccentColorText() != null && setUpModel.getAccentColorText().length() > 2) {
                btnSingUp.setTextColor(Color.parseColor(setUpModel.getAccentColorText()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setData() {
        // No try block here, so every getter on promoPageModel runs unguarded.
        tvHeading.setText(promoPageModel.getHeadline());
        tvSubHeading.setText(promoPageModel.getSubhead());
        tvTextOne.setText(promoPageModel.getTpOne());
        tvTextThree.setText(promoPageModel.getTpThree());
        tvTextTwo.setText(promoPageModel.getTpTwo());
        tvSignUpSmall.setText(promoPageModel.getDetail());
        loadImageView(promoPageModel.getTpOneImg(), ivOne);
        loadImageView(promoPageModel.getTpTwoImg(), ivTwo);
        loadImageView(promoPageModel.getTpThreeImg(), ivThree);
    }

    /**
     * imgPath is typed Object and handed to Glide as is. The placeholder shows while loading and
     * again on failure, and DiskCacheStrategy.ALL keeps both the source and the transformed image
     * on disk.
     */
    private void loadImageView(Object imgPath, ImageView imageView) {
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(imgPath)
                    .apply(options)
                    .into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Sign-up and log-in both open the login/sign-up screen, with codes 102 and 101
        // respectively and true as the second argument. Skip and the back image go straight to the
        // home page.
        if (v.getId() == R.id.btnSignUp) {
            activity.loadLoginSignUpFragment(102, true);
        } else if (v.getId() == R.id.tvLogin) {
            activity.loadLoginSignUpFragment(101, true);
        } else if (v.getId() == R.id.tvSkip || v.getId() == R.id.ivBackImgPromo) {
            activity.loadHomePage();
        }
    }
}
