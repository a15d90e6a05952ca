/*
 * Gson-mapped configuration profile whose nested sections are each bound to a JSON key by
 * @SerializedName. A section stays null when its key is absent from the JSON. Because the class
 * implements Serializable, every nested type it holds must also be Serializable, or Java
 * serialization fails at run time.
 */
package com.zallerio.basecode.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AppProfile implements Serializable {

    @SerializedName("platforms")
    @Expose
    private Platforms platforms;

    public Platforms getPlatforms() {
        return platforms;
    }

    public void setPlatforms(Platforms platforms) {
        this.platforms = platforms;
    }

    @SerializedName("package")
    @Expose
    private PackageModal packageModal;

    public PackageModal getPackage() {
        return packageModal;
    }

    public void setPackage(PackageModal packageModal) {
        this.packageModal = packageModal;
    }



    /**
     * Starts as null and stays null when the JSON has no universal_linking key. Callers therefore
     * get null here, not an empty list, and must handle that case.
     */
    @SerializedName("universal_linking")
    @Expose
    private ArrayList<UniversalLinkingModal> universalLinkingModal = null;

    public ArrayList<UniversalLinkingModal> getUniversalLinkingModal() {
        return universalLinkingModal;
    }

    public void setUniversalLinkingModal(ArrayList<UniversalLinkingModal> universalLinkingModal) {
        this.universalLinkingModal = universalLinkingModal;
    }




    private PackageModal _package;


    @SerializedName("notification")
    @Expose
    private NotificationModal notification;

    public NotificationModal getNotification() {
        return notification;
    }

    public void setNotification(NotificationModal notification) {
        this.notification = notification;
    }

    @SerializedName("site_experiments")
    @Expose
    private SiteExperiments siteExperiments;

    public SiteExperiments getSiteExperiments() {
        return siteExperiments;
    }

    public void setSiteExperiments(SiteExperiments siteExperiments) {
        this.siteExperiments = siteExperiments;
    }

}
