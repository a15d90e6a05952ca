/*
 * Shows a promo sign-up page. newInstance packs a SetUpModel and a PromoPageModel into the
 * arguments, and onCreateView reads them back and inflates the layout. It then runs
 * initializeView, setColor and setData in that order, because the later two use the views the
 * first looks up. Colors come from the setup model, and text and three images from the promo
 * model. Clicks are sent back to the hosting PromoLoginActivity, which opens login, sign-up or the
 * home page.
 */
package com.zallerio.basecode.view.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
    /**
     * The host, cast in onCreateView; onClick and the Glide loads depend on it.
     */
    private PromoLoginActivity activity;
    private SetUpModel setUpModel;
    private PromoPageModel promoPageModel;
    private ScrollView scrollView;
    private Button btnSingUp;
    private TextView tvAlreadyAccount, tvLogin, tvSkip, tvHeading, tvSignUpSmall,
            tvTextOne, tvTextTwo, tvTextThree, tvSubHeading;
    private ImageView ivOne, ivTwo, ivThree;
    private RelativeLayout skipLayout;

    /**
     * The models are stored in arguments, so they survive recreation of the fragment.
     */
    public static PromoPageFragment newInstance(SetUpModel setUpModel, PromoPageModel promoPageModel) {
        PromoPageFragment fragment = new PromoPageFragment();
        Bundle args = new Bundle();
        args.putParcelable("setUpModel", setUpModel);
        args.putParcelable("promoPageModel", promoPageModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_promo_sign_up, container, false);
        // Reads the models back under the same keys newInstance used; without arguments both stay
        // null.
        if (getArguments() != null) {
            setUpModel = getArguments().getParcelable("setUpModel");
            promoPageModel = getArguments().getParcelable("promoPageModel");
        }
        if (getLifecycleActivity() != null) {
            // Any host other than PromoLoginActivity makes this cast throw ClassCastException.
            activity = (PromoLoginActivity) getLifecycleActivity();
        }
        initializeView();
        setColor();
        setData();
        return view;
    }

    private void initializeView() {
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        btnSingUp = (Button) view.findViewById(R.id.btnSignUp);
        ivOne = (ImageView) view.findViewById(R.id.ivImageOne);
        ivTwo = (ImageView) view.findViewById(R.id.ivImageTwo);
        ivThree = (ImageView) view.findViewById(R.id.ivImageThree);
        tvHeading = (TextView) view.findViewById(R.id.heading);
        tvSubHeading = (TextView) view.findViewById(R.id.tvSubHeading);
        tvTextOne = (TextView) view.findViewById(R.id.tvOne);
        tvTextTwo = (TextView) view.findViewById(R.id.tvTwo);
        tvTextThree = (TextView) view.findViewById(R.id.tvThree);
        tvSignUpSmall = (TextView) view.findViewById(R.id.tvSignUpSmall);
        tvAlreadyAccount = (TextView) view.findViewById(R.id.tvAccount);
        tvLogin = (TextView) view.findViewById(R.id.tvLogin);
        tvSkip = (TextView) view.findViewById(R.id.tvSkip);
        skipLayout = (RelativeLayout) view.findViewById(R.id.skipLayout);
        // The back image is kept only as a local, since it just needs a click listener.
        ImageView ivBackImgPromo = view.findViewById(R.id.ivBackImgPromo);

        // All four clickable views share this fragment as listener; onClick tells them apart by
        // id.
        btnSingUp.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        skipLayout.setOnClickListener(this);
        ivBackImgPromo.setOnClickListener(this);

    }

    private void setColor() {
        try {
            // A background color that fails to parse leaves the layout's background.
            scrollView.setBackgroundColor(Color.parseColor(setUpModel.getBackgroundColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only a "light" setting (any case) switches the eight text views to the light color;
            // otherwise they keep their layout colors. tvLogin is left out because it takes the
            // accent color below.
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

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The accent is applied only when longer than two characters: "#FF0000" passes, "" and
            // "#" are skipped. The sign-up button's background and the login text share it, and a
            // parse failure leaves both at their defaults.
            if (setUpModel.getAccentColor() != null && setUpModel.getAccentColor().length() > 2) {
                try {
                    btnSingUp.setBackgroundColor(Color.parseColor(setUpModel.getAccentColor()));
                    tvLogin.setTextColor(Color.parseColor(setUpModel.getAccentColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The button's text color uses the same length check on the accent text color.
            if (setUpModel.getAccentColorText() != null && setUpModel.getAccentColorText().length() > 2) {
                btnSingUp.setTextColor(Color.parseColor(setUpModel.getAccentColorText()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(){
        tvHeading.setText(promoPageModel.getHeadline());
        tvSubHeading.setText(promoPageModel.getSubhead());
        tvTextOne.setText(promoPageModel.getTpOne());
        tvTextThree.setText(promoPageModel.getTpThree());
        tvTextTwo.setText(promoPageModel.getTpTwo());
        tvSignUpSmall.setText(promoPageModel.getDetail());

        loadImageView(promoPageModel.getTpOneImg(),ivOne);
        loadImageView(promoPageModel.getTpTwoImg(),ivTwo);
        loadImageView(promoPageModel.getTpThreeImg(),ivThree);
    }

    /**
     * Takes Object so Glide can accept any model type it loads. The placeholder shows while
     * loading and on error, and DiskCacheStrategy.ALL caches both the source and the resized
     * image. Any exception is printed and the image is left as it was.
     */
    private void loadImageView(Object image, ImageView view) {
        try {
            RequestOptions requestOption = new RequestOptions().placeholder(
                    R.drawable.place_holder).error(R.drawable.place_holder).diskCacheStrategy(
                    DiskCacheStrategy.ALL);
            Glide.with(activity).load(image).apply(requestOption)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The sign-up button and the login text both open loadLoginSignUpFragment and differ only
        // in the code passed, 102 or 101.
        if (view.getId() == R.id.btnSignUp) {
            activity.loadLoginSignUpFragment(102, true);
        }else if (view.getId() == R.id.tvLogin) {
            activity.loadLoginSignUpFragment(101, true);
        }else if (view.getId() == R.id.skipLayout || view.getId() == R.id.ivBackImgPromo) {
            activity.loadHomePage();
        }
    }
}
