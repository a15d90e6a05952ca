/*
 * Stores references to the views of one card holder, each behind a getter and most behind a
 * setter, with no logic of its own. The code that builds a card stores the views its layout has,
 * and a shared fill routine then reads them through the getters without knowing which holder class
 * they came from. Each getter returns the reference last stored, or null if nothing was stored.
 */
package com.zallerio.basecode.view.adapterViewHolder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Not a view holder itself: it gathers the views of any card holder so that one routine
 * (UtilityClass.setRecyclerData and the favourite handling) can fill every card layout the same
 * way. Views a card does not set stay null.
 */
public class CommonViewHolder {

    /**
     * The holder the views were taken from, kept so that code given only this object can still get
     * back to the holder itself.
     */
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Image views of a card. Which of them are filled depends on the code that builds the card, so
     * a reader must check each one for null before using it.
     */
    private ImageView assetsImage, ivFav, ivShare, playIcon, imgAssetsIcon;
    /**
     * Text views of a card; the same null rule as the image views applies.
     */
    private TextView tvSource, tvTitle, tvFlagText, publishDate;
    /**
     * Card containers, kept separate from the plain layouts because their type is CardView.
     */
    private CardView assetFlagContainer, cvMainContainer;
    private RelativeLayout mainViewContainer, bottomBar, videoContainer;

    /**
     * Returns null until setViewHolder has been called.
     */
    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public ImageView getAssetsImage() {
        return assetsImage;
    }

    public void setAssetsImage(ImageView assetsImage) {
        this.assetsImage = assetsImage;
    }

    public ImageView getIvFav() {
        return ivFav;
    }

    public void setIvFav(ImageView ivFav) {
        this.ivFav = ivFav;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public void setIvShare(ImageView ivShare) {
        this.ivShare = ivShare;
    }

    public ImageView getPlayIcon() {
        return playIcon;
    }

    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    public ImageView getImgAssetsIcon() {
        return imgAssetsIcon;
    }

    public void setImgAssetsIcon(ImageView imgAssetsIcon) {
        this.imgAssetsIcon = imgAssetsIcon;
    }

    public TextView getTvSource() {
        return tvSource;
    }

    public void setTvSource(TextView tvSource) {
        this.tvSource = tvSource;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public TextView getTvFlagText() {
        return tvFlagText;
    }

    public void setTvFlagText(TextView tvFlagText) {
        this.tvFlagText = tvFlagText;
    }

    public TextView getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(TextView publishDate) {
        this.publishDate = publishDate;
    }

    public CardView getAssetFlagContainer() {
        return assetFlagContainer;
    }

    public void setAssetFlagContainer(CardView assetFlagContainer) {
        this.assetFlagContainer = assetFlagContainer;
    }

    public CardView getCvMainContainer() {
        return cvMainContainer;
    }

    public RelativeLayout getMainViewContainer() {
        return mainViewContainer;
    }

    public void setMainViewContainer(RelativeLayout mainViewContainer) {
        this.mainViewContainer = mainViewContainer;
    }

    public RelativeLayout getBottomBar() {
        return bottomBar;
    }

    public void setBottomBar(RelativeLayout bottomBar) {
        this.bottomBar = bottomBar;
    }

    public RelativeLayout getVideoContainer() {
        return videoContainer;
    }
}
