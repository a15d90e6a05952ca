/*
 * Turns one already-parsed JSON feed into the app's model objects: setup and paywall settings,
 * promo text, notification topics, topic and more-link menus, weather, the alert banner, and
 * content blocks for a named feed section, breaking news or pinned content. Each public getter
 * reads one top-level key of the feed given to the constructor and passes it to a private parse
 * helper. When the key is absent or parsing throws, the getter prints the stack trace and returns
 * null, an empty list, or a model holding whatever was read so far. The field bannerAdDisplay is
 * shared state: parseSetUpData overwrites it and parseAndGetBlockModel reads it to decide whether
 * feed blocks are split, so calling getSetUpModelData before the block getters can change their
 * output. URLs get a scheme from checkProtocol, and short alert banner colours are widened to six
 * hex digits.
 */
package com.zallerio.basecode.parsar;

import android.content.Context;
import android.util.Log;

import com.zallerio.basecode.R;
import com.zallerio.basecode.model.AdsModal;
import com.zallerio.basecode.model.AlertBannerModel;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.model.DefaultImageModal;
import com.zallerio.basecode.model.MoreLinksModel;
import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NewBreakingNewsModel;
import com.zallerio.basecode.model.NewPinedContentModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.PayWallDataModel;
import com.zallerio.basecode.model.PromoPageModel;
import com.zallerio.basecode.model.RelatedContentModel;
import com.zallerio.basecode.model.SetUpModel;
import com.zallerio.basecode.model.WeatherDataModel;
import com.zallerio.basecode.model.ZoneModel;
import com.zallerio.basecode.utility.UtilityClass;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFeedParser {
    /**
     * The feed root, which may be null. Every getter except getPromoModel tests it before use; in
     * getPromoModel a null root throws inside the try and yields an empty promo model.
     */
    private JSONObject mainJsonFeed;
    /**
     * Used to test URLs for emptiness and to rewrite .m3u8 stream URLs with getUrlWithAdvertiseId.
     */
    private UtilityClass utilityClass;
    /**
     * Used only to read the isCustomLogin string resource that enables the .m3u8 URL rewrite.
     */
    private Context context;
    /**
     * Starts as "assets". parseSetUpData replaces it with the setup value of
     * banner_ad_interval_display, or with "" when that key is missing. Only "assets", ignoring
     * case, lets parseAndGetBlockModel split blocks; any other value keeps each feed block whole.
     */
    private String bannerAdDisplay="assets";

    /**
     * Only stores its arguments. No parsing happens until a getter runs, and each getter reads the
     * JSON again, so repeated calls build new model objects.
     */
    public MainFeedParser(JSONObject mainJsonFeed, UtilityClass utilityClass, Context context) {
        this.mainJsonFeed = mainJsonFeed;
        this.utilityClass = utilityClass;
        this.context = context;
    }

    /**
     * Returns null unless the root has a "setup" key and holds at least two keys, so a feed
     * containing only "setup" yields no settings. The whole root is passed as well because the
     * paywall object sits at the top level beside "setup". Parsing also updates bannerAdDisplay as
     * a side effect.
     */
    public SetUpModel getSetUpModelData() {
        SetUpModel setUpModalData = null;
        try {
            if (mainJsonFeed != null && mainJsonFeed.length() > 1 && mainJsonFeed.has("setup")) {
                setUpModalData = parseSetUpData(mainJsonFeed.optJSONObject("setup"), mainJsonFeed);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return setUpModalData;
    }
    /**
     * Reads setup.messages.signup_promo. A missing setup or messages object throws inside the try,
     * so any failure still returns a PromoPageModel whose fields are all empty strings. optString
     * gives "" for absent keys, so a promo object with only some keys fills only those fields.
     */
    public PromoPageModel getPromoModel(){
        String headline="";
        String  subhead="";
        String tp_one="";
        String tp_one_img="";
        String tp_two="";
        String tp_two_img="";
        String tp_three="";
        String tp_three_img="";
        String detail="";


        try{
            if(mainJsonFeed.has("setup")){
                JSONObject messages=mainJsonFeed.optJSONObject("setup").optJSONObject("messages");
                JSONObject promoJsonObject=messages.optJSONObject("signup_promo");
                if(promoJsonObject!=null){
                    headline=promoJsonObject.optString("headline");
                    subhead=promoJsonObject.optString("subhead");
                    tp_one=promoJsonObject.optString("tp_one");
                    tp_one_img=promoJsonObject.optString("tp_one_img");
                    tp_two=promoJsonObject.optString("tp_two");
                    tp_two_img=promoJsonObject.optString("tp_two_img");
                    tp_three=promoJsonObject.optString("tp_three");
                    tp_three_img=promoJsonObject.optString("tp_three_img");
                    detail=promoJsonObject.optString("detail");

                }


            }


        }catch (Exception e){
            e.printStackTrace();
        }
        // Built even when nothing was found, so this getter never returns null.
        return new PromoPageModel(headline,subhead,tp_one,tp_one_img,tp_two,tp_two_img,tp_three,tp_three_img,detail);
    }

    /**
     * Builds the topic list from the top-level notification_topics array, keeping one entry per
     * topic name compared without case. A replaced topic moves to the end in its newer form:
     * topics A, B, a give [B, a]. An array entry that is not an object makes
     * parseNotificationTopicModel throw, and the outer catch then returns only the topics gathered
     * before that entry.
     */
    public ArrayList<NotificationTopicModel> getNotificationTopicList() {
        ArrayList<NotificationTopicModel> notificationModelList = new ArrayList<NotificationTopicModel>();
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("notification_topics")) {
                JSONArray notificationTopicJsonArr = mainJsonFeed.optJSONArray("notification_topics");
                for (int i = 0; i < notificationTopicJsonArr.length(); i++) {
                    JSONObject jsonObject = notificationTopicJsonArr.optJSONObject(i);
                    NotificationTopicModel notificationTopicModel = parseNotificationTopicModel(jsonObject);

                    // a later topic replaces an earlier one with the same name
                    for (int j = 0; j < notificationModelList.size(); j++) {
                        if (notificationTopicModel.getTopic().equalsIgnoreCase(notificationModelList.get(j).getTopic())) {
                            notificationModelList.remove(j);
                        }
                    }
                    notificationModelList.add(notificationTopicModel);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return notificationModelList;
    }

    /**
     * Reads the top-level topics array with the same parser used for more_links. Entries that are
     * not objects, or that lack a title or URL, come back null from parseMoreLinkData and are
     * skipped without ending the loop, because that parser catches its own exceptions.
     */
    public ArrayList<MoreLinksModel> getTopicModelList() {
        ArrayList<MoreLinksModel> moreLinksModelArrayList = new ArrayList<MoreLinksModel>();
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("topics")) {
                JSONArray topicJsonArr = mainJsonFeed.optJSONArray("topics");
                for (int i = 0; i < topicJsonArr.length(); i++) {
                    JSONObject jsonObject = topicJsonArr.optJSONObject(i);
                    MoreLinksModel topicModel = parseMoreLinkData(jsonObject);
                    if (topicModel != null) {
                        moreLinksModelArrayList.add(topicModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moreLinksModelArrayList;
    }


    /**
     * Works like getTopicModelList but over the more_links array, keeping the feed's order.
     */
    public ArrayList<MoreLinksModel> getMoreLinkModelList() {
        ArrayList<MoreLinksModel> moreLinksModelArrayList = new ArrayList<MoreLinksModel>();
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("more_links")) {
                JSONArray moreLinkJsonArr = mainJsonFeed.optJSONArray("more_links");
                for (int i = 0; i < moreLinkJsonArr.length(); i++) {
                    JSONObject jsonObject = moreLinkJsonArr.optJSONObject(i);
                    MoreLinksModel moreLinksModel = parseMoreLinkData(jsonObject);
                    if (moreLinksModel != null) {
                        moreLinksModelArrayList.add(moreLinksModel);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moreLinksModelArrayList;
    }

    /**
     * feedType names a top-level section object whose blocks array is parsed in order. Blocks that
     * parseAndGetBlockModel returns are added here, while blocks it splits are appended by that
     * method straight into the same list. The result can therefore hold more entries than the feed
     * has blocks, or fewer when a split block has no assets.
     */
    public ArrayList<BlocksModel> getBlockFeedList(String feedType) {

        ArrayList<BlocksModel> blockModelList = new ArrayList<BlocksModel>();
        // Declared outside the loop, so a block without an ad_unit, or whose ad_unit lacks
        // video_ad_unit, inherits the value read for an earlier block. It stays "" until some
        // block supplies one.
        String vedio_ad_unit="";
        try {
            if (mainJsonFeed != null && mainJsonFeed.has(feedType)) {
                JSONObject tagFeedJsonObject=mainJsonFeed.optJSONObject(feedType);
                if (tagFeedJsonObject != null  && tagFeedJsonObject.has("blocks")) {
                    JSONArray blockJsonArr = tagFeedJsonObject.optJSONArray("blocks");
                    for (int i = 0; i < blockJsonArr.length(); i++) {
                        try {
                            // getJSONObject and getString throw on a missing or wrongly typed key.
                            // The local catch keeps the block in the feed and only leaves
                            // vedio_ad_unit unchanged.
                            JSONObject adJsonObject=blockJsonArr.getJSONObject(i);
                            if(adJsonObject.has("ad_unit")){
                                JSONObject adJson=adJsonObject.getJSONObject("ad_unit");
                                vedio_ad_unit=adJson.getString("video_ad_unit");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // optJSONObject turns a non-object entry into null. parseAndGetBlockModel
                        // then produces a block with empty fields and no assets instead of
                        // failing.
                        BlocksModel blockModel = parseAndGetBlockModel(blockJsonArr.optJSONObject(i), false,blockModelList,feedType,vedio_ad_unit);
                        if(blockModel!=null){
                            blockModelList.add(blockModel);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockModelList;
    }

    /**
     * Reads one block's fields, its optional ad unit, its notification topics and its assets, then
     * shapes the result using bannerAdDisplay, style and isPinnedFeed. It returns a single block
     * when the feed block stays whole. When it splits the assets into several blocks, it appends
     * them to blockModelList itself and returns null, so callers must add only non-null results.
     * Every block it produces also gets the full asset list through setNewAssetListForDetailPage.
     */
    private BlocksModel parseAndGetBlockModel(JSONObject blocksJsonObject, boolean isPinnedFeed,ArrayList<BlocksModel> blockModelList,String feedType,String vedio_ad_unit) {
        String blockId = "";
        String title = "";
        String style = "";
        String background_color = "";
        String text_color = "";
        String accent_bar = "";
        String accent_color = "";
        String accent_color_text = "";
        String zip_code = "";
        String title_note = "";
        String days = "";
        String asset_icon = "";
        String nagIcon = "";
        String nagIconLoggedIn = "";
        String nagMessage = "";
        String nagMessageLoggedIn = "";
        String textRectangleSelected = "";
        String textRectangleUnSelected = "";
        String bgRectangleSelected = "";
        String bgRectangleUnSelected = "";
        String arrowColor = "";
        String bgDetails = "";
        String textDetails = "";
        String textColorSecondary = "";
        String textColorCondition = "";
        String textColorValue = "";
        String pos = "";
        String unit = "";

        // Stays null when the block has no ad_unit. It is also reset to null if anything in the
        // field-reading try throws, even after it was set.
        AdsModal adsModal=null;

        // Block-level topics are kept exactly as listed, with no removal of repeated names, unlike
        // getNotificationTopicList.
        ArrayList<NotificationTopicModel> notificationModelList = new ArrayList<NotificationTopicModel>();

        try {
            if (blocksJsonObject.has("id")) {
                blockId = blocksJsonObject.optString("id");
            }
            if (blocksJsonObject.has("title")) {
                title = blocksJsonObject.optString("title");
            }
            if (blocksJsonObject.has("style")) {
                style = blocksJsonObject.optString("style");
            }
            if (blocksJsonObject.has("background_color")) {
                background_color = blocksJsonObject.optString("background_color");
            }
            if (blocksJsonObject.has("text_color")) {
                text_color = blocksJsonObject.optString("text_color");
            }
            if (blocksJsonObject.has("accent_bar")) {
                accent_bar = blocksJsonObject.optString("accent_bar");
            }
            if (blocksJsonObject.has("accent_color")) {
                accent_color = blocksJsonObject.optString("accent_color");
            }
            if (blocksJsonObject.has("accent_color_text")) {
                accent_color_text = blocksJsonObject.optString("accent_color_text");
            }
            if (blocksJsonObject.has("zip_code")) {
                zip_code = blocksJsonObject.optString("zip_code");
            }
            if (blocksJsonObject.has("days")) {
                days = blocksJsonObject.optString("days");
            }
            if (blocksJsonObject.has("title_note")) {
                title_note = blocksJsonObject.optString("title_note");

                // optString returns the text "null" for a JSON null value, so that text is cleared
                // here and for both nag messages. Other fields keep a literal "null".
                if(title_note.equalsIgnoreCase("null")){
                    title_note="";
                }
            }
            if (blocksJsonObject.has("asset_icon")) {
                asset_icon = blocksJsonObject.optString("asset_icon");
            }
            if (blocksJsonObject.has("nag_icon")) {
                nagIcon = blocksJsonObject.optString("nag_icon");
            }
            if (blocksJsonObject.has("nag_icon_logged_in")) {
                nagIconLoggedIn = blocksJsonObject.optString("nag_icon_logged_in");
            }
            if (blocksJsonObject.has("nag_message_logged_in")) {
                nagMessageLoggedIn = blocksJsonObject.optString("nag_message_logged_in");
                 if(nagMessageLoggedIn.equalsIgnoreCase("null")){
                    nagMessageLoggedIn="";
                }

            }
            if (blocksJsonObject.has("nag_message")) {
                nagMessage = blocksJsonObject.optString("nag_message");
            }


            if (blocksJsonObject.has("pos")) {
                pos = blocksJsonObject.optString("pos");
            }
            if (blocksJsonObject.has("unit")) {
                unit = blocksJsonObject.optString("unit");
            }
            if (blocksJsonObject.has("text_rectangle_unselected")) {
                textRectangleUnSelected = blocksJsonObject.optString("text_rectangle_unselected");
            }
            if (blocksJsonObject.has("text_rectangle_selected")) {
                textRectangleSelected = blocksJsonObject.optString("text_rectangle_selected");
            }
            if (blocksJsonObject.has("bg_rectangle_unselected")) {
                bgRectangleUnSelected = blocksJsonObject.optString("bg_rectangle_unselected");
            }
            if (blocksJsonObject.has("bg_rectangle_selected")) {
                bgRectangleSelected = blocksJsonObject.optString("bg_rectangle_selected");
            }
            if (blocksJsonObject.has("arrow_color")) {
                arrowColor = blocksJsonObject.optString("arrow_color");
            }
            if (blocksJsonObject.has("bg_details")) {
                bgDetails = blocksJsonObject.optString("bg_details");
            }

            if (blocksJsonObject.has("text_details")) {
                textDetails = blocksJsonObject.optString("text_details");
            }
            if (blocksJsonObject.has("text_color_secondary")) {
                textColorSecondary = blocksJsonObject.optString("text_color_secondary");
            }
            if (blocksJsonObject.has("text_color_condition")) {
                textColorCondition = blocksJsonObject.optString("text_color_condition");
            }
            if (blocksJsonObject.has("text_color_value")) {
                textColorValue = blocksJsonObject.optString("text_color_value");
            }
            if (nagMessage.equalsIgnoreCase("null")) {
                nagMessage = "";
            }

            if (blocksJsonObject.has("ad_unit")) {
                // getJSONObject throws when ad_unit is not an object. The catch below then nulls
                // adsModal and skips the notification topics, but keeps the fields already read.
                adsModal = getAdsModal(blocksJsonObject.getJSONObject("ad_unit"));
            }

            // The block object itself is scanned for a notification_topics array. A non-object
            // entry throws, which drops that topic and every later one and also nulls adsModal.
            JSONObject notification_topics = blocksJsonObject;
            if(notification_topics != null){
                if (notification_topics.has("notification_topics")) {
                    JSONArray notificationTopicJsonArr = notification_topics.optJSONArray("notification_topics");
                    for (int i = 0; i < notificationTopicJsonArr.length(); i++) {
                        JSONObject jsonObject = notificationTopicJsonArr.optJSONObject(i);
                        NotificationTopicModel notificationTopicModel = parseNotificationTopicModel(jsonObject);
                        notificationModelList.add(notificationTopicModel);

                    }
                   }

            }

        } catch (Exception e) {
            e.printStackTrace();
            adsModal = null;

        }
      // Applied after the try so a breaking_news section always uses this style, whatever the feed
      // says. This style is not among those excluded below, so in "assets" mode the block stays
      // whole.
      if(feedType.equalsIgnoreCase("breaking_news")){
            style = "breaking_news";
        }

        ArrayList<NewAssetModel> assetModelList = new ArrayList<NewAssetModel>();
        // The null test matters because the try above may have failed on a null block.
        if (blocksJsonObject != null && blocksJsonObject.has("assets")) {
            JSONArray assetJsonArray = blocksJsonObject.optJSONArray("assets");
            for (int j = 0; j < assetJsonArray.length(); j++) {
                // parseAndGetAssetsModel never returns null; a malformed asset becomes a model
                // with empty fields.
                NewAssetModel assetModel = parseAndGetAssetsModel(assetJsonArray.optJSONObject(j));
                try{
                    // Feature blocks keep video and audio assets only in pinned content. Because
                    // && binds tighter than ||, the test below skips a feature video in any feed
                    // and a feature audio outside pinned content, and pinned feature videos are
                    // already taken here. Other styles and types pass through, and any exception
                    // while testing adds the asset anyway.
                    if(style.equalsIgnoreCase("feature") && (assetModel.getType().equalsIgnoreCase("video") || assetModel.getType().equalsIgnoreCase("audio")) && isPinnedFeed){
                        assetModelList.add(assetModel);
                    }else{
                        if(style.equalsIgnoreCase("feature") && assetModel.getType().equalsIgnoreCase("video") || style.equalsIgnoreCase("feature") && assetModel.getType().equalsIgnoreCase("audio") && !isPinnedFeed){
                            Log.i(" Video","parseAndGetBlockModel: skip feature vedio item");
                        }else{
                            assetModelList.add(assetModel);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    assetModelList.add(assetModel);
                }

            }
        }
        // Splitting happens only in "assets" mode. This test ignores case, unlike the
        // case-sensitive style comparisons below.
        if(bannerAdDisplay.equalsIgnoreCase("assets")){
            Log.i("TAG getData===","parseAndGetAssetsModel data ");
            // Entered for any style outside the six listed, or for pinned content whatever its
            // style. Those six styles outside pinned content fall through to the
            // one-asset-per-block loop further down.
            if(!style.equals("feature") && !style.equals("mega")&& !style.equals("extended_details") && !style.equals("headline_with_preview")&& !style.equals("headline") && !style.equals("player") || isPinnedFeed){

                // && binds tighter than ||, so two_column_grid splits even in pinned content,
                // while square splits only outside it. Example: five assets give blocks holding
                // [0,1], [2,3] and [4].
                if (style.equals("two_column_grid") || style.equals("square") && !isPinnedFeed ){
                    // two assets per block
                    for (int j = 0; j < assetModelList.size(); j++) {
                        ArrayList<NewAssetModel> assetModelList1 = new ArrayList<NewAssetModel>();


                        assetModelList1.add(assetModelList.get(j));
                        try{
                            // Reading past the end throws IndexOutOfBoundsException. It is caught,
                            // so an odd asset count leaves a last block with one asset.
                            assetModelList1.add(assetModelList.get(j+1));

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // title is overwritten, not copied, so only the first block of the run
                        // keeps the block title; every later block gets "".
                        if(j<=0){

                        }else{
                            title = "";

                        }
                        BlocksModel blocksModel = new BlocksModel(blockId, title, style, background_color, text_color, accent_bar, accent_color, accent_color_text, assetModelList1, zip_code, title_note, asset_icon, nagIcon, nagMessage,notificationModelList,nagIconLoggedIn,nagMessageLoggedIn,pos,unit,adsModal,vedio_ad_unit,days,textRectangleUnSelected,textRectangleSelected,bgRectangleUnSelected,bgRectangleSelected,arrowColor,bgDetails,textDetails,textColorSecondary,textColorCondition,textColorValue);
                        blocksModel.setNewAssetListForDetailPage(assetModelList);

                        // Only the first block of the run is marked with setCounter(true).
                        if(j==0){
                            blocksModel.setCounter(true);
                        }
                        // Together with the loop's own j++, this steps by two to match the two
                        // assets just taken.
                        j++;

                        // Appended straight into the caller's list, which is why this branch ends
                        // by returning null.
                        blockModelList.add(blocksModel);

                    }
                }else if (style.equals("portrait") && !isPinnedFeed){
                    // three assets per block
                    for (int j = 0; j < assetModelList.size(); j++) {
                        // Seven assets give blocks holding [0,1,2], [3,4,5] and [6]. Each missing
                        // neighbour is caught separately, so the last block may hold one or two
                        // assets.
                        ArrayList<NewAssetModel> assetModelList1 = new ArrayList<NewAssetModel>();


                        assetModelList1.add(assetModelList.get(j));
                        try{
                            assetModelList1.add(assetModelList.get(j+1));

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            assetModelList1.add(assetModelList.get(j+2));

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(j<=0){

                        }else{
                            title = "";

                        }
                        BlocksModel blocksModel = new BlocksModel(blockId, title, style, background_color, text_color, accent_bar, accent_color, accent_color_text, assetModelList1, zip_code, title_note, asset_icon, nagIcon, nagMessage,notificationModelList,nagIconLoggedIn,nagMessageLoggedIn,pos,unit,adsModal,vedio_ad_unit,days,textRectangleUnSelected,textRectangleSelected,bgRectangleUnSelected,bgRectangleSelected,arrowColor,bgDetails,textDetails,textColorSecondary,textColorCondition,textColorValue);
                        blocksModel.setNewAssetListForDetailPage(assetModelList);
                        if(j==0){
                            blocksModel.setCounter(true);
                        }
                        // These two increments plus the loop's own step move j by three.
                        j++;
                        j++;

                        blockModelList.add(blocksModel);

                    }
                }else{
                    // Any other style, and square or portrait in pinned content, stays one block
                    // with all its assets, returned for the caller to add.
                    BlocksModel blocksModel = new BlocksModel(blockId, title, style, background_color, text_color, accent_bar, accent_color, accent_color_text, assetModelList, zip_code, title_note, asset_icon, nagIcon, nagMessage,notificationModelList,nagIconLoggedIn,nagMessageLoggedIn,pos,unit,adsModal,vedio_ad_unit,days,textRectangleUnSelected,textRectangleSelected,bgRectangleUnSelected,bgRectangleSelected,arrowColor,bgDetails,textDetails,textColorSecondary,textColorCondition,textColorValue);
                    blocksModel.setNewAssetListForDetailPage(assetModelList);
                    return blocksModel;
                }

                // Reached only after a split loop. With zero assets nothing was appended, so the
                // feed block disappears from the list.
                return null;
            }
            // one asset per block
            for (int i = 0; i < assetModelList.size(); i++) {
                ArrayList<NewAssetModel> assetModelList1 = new ArrayList<NewAssetModel>();


                assetModelList1.add(assetModelList.get(i));

                if(i<=0){

                }else{
                    title = "";

                }

                BlocksModel blocksModel = new BlocksModel(blockId, title, style, background_color, text_color, accent_bar, accent_color, accent_color_text, assetModelList1, zip_code, title_note, asset_icon, nagIcon, nagMessage,notificationModelList,nagIconLoggedIn,nagMessageLoggedIn,pos,unit,adsModal,vedio_ad_unit,days,textRectangleUnSelected,textRectangleSelected,bgRectangleUnSelected,bgRectangleSelected,arrowColor,bgDetails,textDetails,textColorSecondary,textColorCondition,textColorValue);
                blocksModel.setNewAssetListForDetailPage(assetModelList);
                blockModelList.add(blocksModel);

            }

        }else {
            // Outside "assets" mode every feed block stays whole whatever its style, and nothing
            // is appended to blockModelList here.
            BlocksModel blockModelNew = new BlocksModel(blockId, title, style, background_color, text_color, accent_bar, accent_color, accent_color_text, assetModelList, zip_code, title_note, asset_icon, nagIcon, nagMessage,notificationModelList,nagIconLoggedIn,nagMessageLoggedIn,pos,unit,adsModal,vedio_ad_unit,days,textRectangleUnSelected,textRectangleSelected,bgRectangleUnSelected,bgRectangleSelected,arrowColor,bgDetails,textDetails,textColorSecondary,textColorCondition,textColorValue);
            blockModelNew.setNewAssetListForDetailPage(assetModelList);
            return blockModelNew;
        }

        // Reached after the one-asset-per-block loop, whose blocks are already in blockModelList.
        return null;
    }

    /**
     * Always builds an AdsModal, with "" for any missing interval, pos or unit. The has tests give
     * the same result optString alone would, since it returns "" for absent keys.
     */
    private AdsModal getAdsModal(JSONObject ads) {
        String interval="";
        String pos="";
        String unit="";
        AdsModal adsModal=null;
        try{
             interval=ads.has("interval")?ads.optString("interval"):"";
             pos=ads.has("pos")?ads.optString("pos"):"";
             if (ads.has("unit")){
                 unit=ads.optString("unit");
             }
        }catch (Exception e){
            e.printStackTrace();
        }
        adsModal=new AdsModal(interval,pos,unit);

        return adsModal;
    }


    /**
     * Copies an asset's string fields, rewrites stream URLs and collects related content,
     * returning a model in every case. A null asset makes the first has call throw and yields a
     * model of empty strings. Fields are read in order, so a failure in the related-content loop
     * keeps everything read before it.
     */
    private NewAssetModel parseAndGetAssetsModel(JSONObject asset) {
        String title = "";

        String summary = "";
        String url = "";
        String uuid = "";
        String pubDate = "";
        String type = "";
        String mime_type = "";
        String source = "";
        String keywords = "";
        String flags = "";
        String thumbnail = "";
        String thumb_orientation = "";
        String resource_url="";
        String asset_type="";
        String asset_icon = "";
        ArrayList<RelatedContentModel> relatedContentModelList = new ArrayList<RelatedContentModel>();

        try {
            if (asset.has("title")) {
                title = asset.optString("title");
            }

            if (asset.has("uuid")) {
                uuid = asset.optString("uuid");
            }
            if (asset.has("type")) {
                type = asset.optString("type");
            }
            if (asset.has("mime_type")) {
                mime_type = asset.optString("mime_type");
            }
            if (asset.has("source")) {
                source = asset.optString("source");
            }
            if (asset.has("pubDate")) {
                pubDate = asset.optString("pubDate");
            }
            if (asset.has("url")) {
                url = asset.optString("url");
            }
            if (asset.has("keywords")) {
                keywords = asset.optString("keywords");
            }
            if (asset.has("flags")) {
                flags = asset.optString("flags");
            }
            if (asset.has("thumbnail")) {
                thumbnail = asset.optString("thumbnail");
            }
            if (asset.has("thumb_orientation")) {
                thumb_orientation = asset.optString("thumb_orientation");
            }
            if (asset.has("resource_url")) {
                resource_url = asset.optString("resource_url");
            }
            // When the isCustomLogin string resource reads "true", a non-empty resource_url
            // containing ".m3u8" is replaced by the result of utilityClass.getUrlWithAdvertiseId.
            // Other URLs pass through unchanged.
            if(context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true")){
                if (!utilityClass.isNullOrEmpty(resource_url) && resource_url.contains(".m3u8")){
                    resource_url = utilityClass.getUrlWithAdvertiseId(resource_url);
                }
            }
            if (asset.has("summary")) {
                summary = asset.optString("summary");
            }

            if (asset.has("asset_icon")) {
                asset_icon = asset.optString("asset_icon");
            }
            if (asset.has("asset_type")) {
                asset_type = asset.optString("asset_type");
            }

            if (asset != null && asset.has("related_content")) {
                JSONArray relatedContentJsonArr = asset.optJSONArray("related_content");

                for (int j = 0; j < relatedContentJsonArr.length(); j++) {
                    // A non-object entry reaches getRelatedContent as null and throws. The outer
                    // catch then ends the loop, keeping only the related items before it.
                    RelatedContentModel relatedContentModel = getRelatedContent(relatedContentJsonArr.optJSONObject(j));
                    relatedContentModelList.add(relatedContentModel);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return new NewAssetModel(title, uuid, type, mime_type, source, pubDate, url, keywords, flags, thumbnail, thumb_orientation, resource_url, summary, relatedContentModelList,asset_icon,asset_type);
    }

    /**
     * Has no try of its own, so a null argument throws to the caller. A missing title or url
     * becomes "".
     */
    private RelatedContentModel getRelatedContent(JSONObject jsonObject) {
        String title = "";
        String url = "";
        if (jsonObject.has("title")) {
            title = jsonObject.optString("title");
        }
        if (jsonObject.has("url")) {
            url = jsonObject.optString("url");
        }
        return new RelatedContentModel(title, url);
    }

    /**
     * Returns null instead of a model when the entry is null, its title is blank, or its final URL
     * is empty, so the list getters can skip it. Because url is read after feed_url, an empty url
     * discards a valid feed_url along with the whole entry.
     */
    private MoreLinksModel parseMoreLinkData(JSONObject jsonObject) {
        MoreLinksModel moreLinksModel = null;
        try {
            String title = "";
            String url = "";
            String web_kit_view = "";
            String web_kit_view_display = "";
            String icon = "";
            if (jsonObject.has("title")) {
                title = jsonObject.optString("title");
            }
            // "url" takes precedence over "feed_url"
            if (jsonObject.has("feed_url")) {
                url = jsonObject.optString("feed_url");
                url = checkProtocol(url);
            }
            if (jsonObject.has("url")) {
                url = jsonObject.optString("url");
                url = checkProtocol(url);
            }
            if (jsonObject.has("webkit_view")) {
                web_kit_view = jsonObject.optString("webkit_view");
            }
            if (jsonObject.has("webkit_view_display")) {
                web_kit_view_display = jsonObject.optString("webkit_view_display");
            }
            if (jsonObject.has("icon")) {
                icon = jsonObject.optString("icon");
            }

             if(url != null && url.trim().length() >0 && title.trim().length()>0){
                 moreLinksModel = new MoreLinksModel(title, url, web_kit_view, web_kit_view_display, icon);
             }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return moreLinksModel;
    }

    /**
     * Null when the feed has no weather key. If the key holds a non-object, parseWeatherData
     * receives null and returns a model of empty strings.
     */
    public WeatherDataModel getWeatherModelData() {
        WeatherDataModel weatherDataModel = null;
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("weather")) {
                weatherDataModel = parseWeatherData(mainJsonFeed.optJSONObject("weather"));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return weatherDataModel;
    }
    /**
     * Reads the paywall object taken from the feed root. A null object throws on the first has
     * call, and the result is a model of empty strings.
     */
    private PayWallDataModel parsePaywallData(JSONObject payWallJson) {
        String paywallNative="";
        String paywallTitle ="";
        String paywallSubHead ="";
        String paywallDescription ="";
        String paywallTextColor ="";
        String paywallBg ="";
        String paywallBtnColor ="";
        String paywallBtnText ="";
        try {

            if(payWallJson.has("paywall_native")){
                paywallNative=payWallJson.optString("paywall_native");
            }
            if(payWallJson.has("paywall_title")){
                paywallTitle=payWallJson.optString("paywall_title");
            }
            if(payWallJson.has("paywall_subhead")){
                paywallSubHead=payWallJson.optString("paywall_subhead");
            }
            if(payWallJson.has("paywall_description")){
                paywallDescription=payWallJson.optString("paywall_description");
            }
            if(payWallJson.has("paywall_text_color")){
                paywallTextColor=payWallJson.optString("paywall_text_color");
            }
            if(payWallJson.has("paywall_bg")){
                paywallBg=payWallJson.optString("paywall_bg");
            }
            if(payWallJson.has("paywall_btn_color")){
                paywallBtnColor=payWallJson.optString("paywall_btn_color");
            }
            if(payWallJson.has("paywall_btn_text")){
                paywallBtnText=payWallJson.optString("paywall_btn_text");
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        return new PayWallDataModel(paywallNative, paywallTitle, paywallSubHead, paywallDescription, paywallTextColor, paywallBg, paywallBtnColor, paywallBtnText);    }

    /**
     * Both temperatures are kept as the feed's strings, with no conversion between Fahrenheit and
     * Celsius. Absent keys and a null object give "".
     */
    private WeatherDataModel parseWeatherData(JSONObject weatherJson) {
        String currentTempF = "";
        String zipCode = "";
        String image_text = "";
        String image_uri = "";
        String currentTempC = "";
        String config_display = "";
        try {

            if (weatherJson != null) {
                if (weatherJson.has("zipcode")) {
                    zipCode = weatherJson.optString("zipcode");
                }
                if (weatherJson.has("current_temp_f")) {
                    currentTempF = weatherJson.optString("current_temp_f");
                }
                if (weatherJson.has("current_temp_c")) {
                    currentTempC = weatherJson.optString("current_temp_c");
                }
                if (weatherJson.has("image_text")) {
                    image_text = weatherJson.optString("image_text");
                }
                if (weatherJson.has("image_uri")) {
                    image_uri = weatherJson.optString("image_uri");
                }
                if (weatherJson.has("config_display")) {
                    config_display = weatherJson.optString("config_display");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new WeatherDataModel(zipCode, currentTempF, currentTempC, image_text, image_uri, config_display);
    }

    /**
     * Reads the settings from the setup object in a fixed order inside one try. Any exception,
     * such as appman, interstitial_ad or sticky_ad being present but not an object, abandons every
     * later read. Those later settings stay "" or null, and bannerAdDisplay is left unchanged. The
     * paywall comes from mainFeedJsonObject, the feed root, not from setup.
     */
    private SetUpModel parseSetUpData(JSONObject setupJsonObject, JSONObject mainFeedJsonObject) {
        String weatherBug = "";
        String weatherButton = "";
        String bannerAdUnit = "";
        String bannerAdInterval = "";
        String nativeAdUnit = "";
        String nativeAdTemplateId = "";
        String videoAdUnit = "";
        String videoAdInterval = "";
        String videoAdCustomKey = "";
        String weatherUrl = "";
        String aboutText = "";
        String aboutUrl = "";
        String submitFeedbackEmailId = "";
        String privacyUrl = "";
        String termsUrl = "";
        String nativeAdPosition = "";
        String navAndFootBgColor = "";
        String menuBgColor = "";
        String menuLabelColor = "";
        String menuLabelTopics = "";
        String menuLabelMoreLinks = "";
        String menuLabelInfo="";
        String headerColor = "";
        String headerTextColor = "";

        String menuTextColor = "";
        String textColor = "";

        String interstitialAdUnit = "";
        String interstitialInterval = "";
        String profileId = "";

        String termsText = "";
        String privacyText = "";
        String stickyTopicAdUnit = "";
        String stickyAssetAdUnit = "";

        String launchAdUnit = "";
        String theme = "";
        String launchAction = "";
        String accentColor="";
        String accentColorText="";



        String loginDisplay = "";
        String bannerAdIntervalDisplay = "";
        String splashAdUnit = "";
        String skin="";
        String deal="";
        PayWallDataModel jsonPayWallModel = null;
        DefaultImageModal defaultImageModal = null;
        ZoneModel zoneModalData = null;

        try {
            if (setupJsonObject.has("appman")) {
                profileId = setupJsonObject.optJSONObject("appman").optString("profile_id");
            }
            if (setupJsonObject.has("skin")) {
                skin = setupJsonObject.optString("skin");
            }
            if (setupJsonObject.has("deals")) {
                deal = setupJsonObject.optString("deals");
            }

            if (setupJsonObject.has("about_text")) {
                aboutText = setupJsonObject.optString("about_text");
            }
            if (setupJsonObject.has("submit_feedback_email")) {
                submitFeedbackEmailId = setupJsonObject.optString("submit_feedback_email");
            }
            if (setupJsonObject.has("privacy_url")) {
                privacyUrl = setupJsonObject.optString("privacy_url");
                privacyUrl = checkProtocol(privacyUrl);
            }
            if (setupJsonObject.has("privacy_text")) {
                privacyText = setupJsonObject.optString("privacy_text");
            }
            // Unlike privacy_url, weather_page_url and about_url, terms_url is stored without
            // passing through checkProtocol.
            if (setupJsonObject.has("terms_url")) {
                termsUrl = setupJsonObject.optString("terms_url");
            }
            if (setupJsonObject.has("terms_text")) {
                termsText = setupJsonObject.optString("terms_text");
            }
            if (setupJsonObject.has("banner_ad_unit")) {
                // Only the banner, interstitial and sticky-topic ad units are trimmed; the native,
                // video, sticky-asset and launch units are stored as given.
                bannerAdUnit = setupJsonObject.optString("banner_ad_unit").trim();
            }
            if (setupJsonObject.has("banner_ad_interval")) {
                bannerAdInterval = setupJsonObject.optString("banner_ad_interval");
            }
            if (setupJsonObject.has("native_ad_unit")) {
                nativeAdUnit = setupJsonObject.optString("native_ad_unit");
            }
            if (setupJsonObject.has("native_ad_template_id")) {
                nativeAdTemplateId = setupJsonObject.optString("native_ad_template_id");
            }

            if (setupJsonObject.has("video_ad_unit")) {
                videoAdUnit = setupJsonObject.optString("video_ad_unit");
            }

            if (setupJsonObject.has("video_ad_interval")) {
                videoAdInterval = setupJsonObject.optString("video_ad_interval");
            }
            if (setupJsonObject.has("video_ad_custom_key")) {
                videoAdCustomKey = setupJsonObject.optString("video_ad_custom_key");
            }
            if (setupJsonObject.has("weather_bug")) {
                weatherBug = setupJsonObject.optString("weather_bug");
            }
            if (setupJsonObject.has("weather_button")) {
                weatherButton = setupJsonObject.optString("weather_button");
            }
            // has alone would let a JSON null through as the text "null"; the isNull test keeps
            // the default "" instead. Only menu_label_more_links, menu_label_info and
            // menu_label_topics use this guard.
            if (setupJsonObject.has("menu_label_more_links") && !setupJsonObject.isNull("menu_label_more_links")) {
            menuLabelMoreLinks = setupJsonObject.optString("menu_label_more_links");
               }
            if (setupJsonObject.has("menu_label_info") && !setupJsonObject.isNull("menu_label_info")) {
                menuLabelInfo = setupJsonObject.optString("menu_label_info");
            }
            if (setupJsonObject.has("weather_page_url")) {
                weatherUrl = setupJsonObject.optString("weather_page_url");
                weatherUrl = checkProtocol(weatherUrl);
            }
            if (setupJsonObject.has("about_url")) {
                aboutUrl = setupJsonObject.optString("about_url");
                aboutUrl = checkProtocol(aboutUrl);
            }

            if (setupJsonObject.has("native_ad_positions")) {
                nativeAdPosition = setupJsonObject.optString("native_ad_positions");
            }
            if (setupJsonObject.has("background_color")) {

                navAndFootBgColor = setupJsonObject.optString("background_color");
            }

            if (setupJsonObject.has("menu_color")) {
                menuBgColor = setupJsonObject.optString("menu_color");
            }
            if (setupJsonObject.has("menu_label_color")) {
                menuLabelColor = setupJsonObject.optString("menu_label_color");
            }
            if (setupJsonObject.has("menu_label_topics") && !setupJsonObject.isNull("menu_label_topics")) {
                menuLabelTopics = setupJsonObject.optString("menu_label_topics");
            }

            if (setupJsonObject.has("header_color")) {
                headerColor = setupJsonObject.optString("header_color");
            }
            if (setupJsonObject.has("header_text_color")) {
                headerTextColor = setupJsonObject.optString("header_text_color");
            }

            if (setupJsonObject.has("menu_text_color")) {
                menuTextColor = setupJsonObject.optString("menu_text_color");
            }
            if (setupJsonObject.has("text_color")) {
                textColor = setupJsonObject.optString("text_color");
            }
            if (setupJsonObject.has("interstitial_ad")) {
                JSONObject interstitialAd = setupJsonObject.optJSONObject("interstitial_ad");
                if (interstitialAd.has("unit")) {
                    interstitialAdUnit = interstitialAd.optString("unit").trim();
                }
                if (interstitialAd.has("interval")) {
                    interstitialInterval = interstitialAd.optString("interval");
                }
            }
            if (setupJsonObject.has("sticky_ad")) {
                JSONObject stickyAd = setupJsonObject.optJSONObject("sticky_ad");
                if (stickyAd.has("topic_ad_unit")) {
                    stickyTopicAdUnit = stickyAd.optString("topic_ad_unit").trim();
                }
                if (stickyAd.has("asset_ad_unit")) {
                    stickyAssetAdUnit = stickyAd.optString("asset_ad_unit");

                }
            }
            if (setupJsonObject.has("launch_ad_unit")) {
                launchAdUnit = setupJsonObject.optString("launch_ad_unit");
            }
            if (setupJsonObject.has("theme")) {
                theme = setupJsonObject.optString("theme");
            }

            if (setupJsonObject.has("login_display")) {
                loginDisplay = setupJsonObject.optString("login_display");
            }

            if (setupJsonObject.has("banner_ad_interval_display")) {
                bannerAdIntervalDisplay = setupJsonObject.optString("banner_ad_interval_display");
            }
            // Shared with parseAndGetBlockModel. A setup without banner_ad_interval_display sets
            // this to "", which turns block splitting off for every later block parse on this
            // instance.
            bannerAdDisplay=bannerAdIntervalDisplay;
            // These three read without has; optString still gives "" for absent keys.
            launchAction = setupJsonObject.optString("launch_action");
            accentColor = setupJsonObject.optString("accent_color");
            accentColorText = setupJsonObject.optString("accent_color_text");
            // the theme from the feed is overridden with the flat theme
            theme = "flat";


            if (setupJsonObject.has("splash_ad")) {
                splashAdUnit = setupJsonObject.optString("splash_ad");
            }

            if (mainFeedJsonObject != null && mainFeedJsonObject.has("paywall")) {
                jsonPayWallModel = parsePaywallData(mainFeedJsonObject.optJSONObject("paywall"));
            }

            // default_img and zones are read last, so any earlier failure leaves them null in the
            // SetUpModel.
            if (setupJsonObject.has("default_img")) {
                defaultImageModal = getDefaultImage(setupJsonObject.optJSONObject("default_img"));
            }
            if (setupJsonObject.has("zones")) {

                zoneModalData = getZoneData(setupJsonObject.optJSONObject("zones")) ;
            }
         } catch (Exception e) {
            e.printStackTrace();

        }
        // Built even after a failure, holding whatever was read before it.
        return new SetUpModel(deal,weatherBug, weatherButton, bannerAdUnit, bannerAdInterval, nativeAdUnit, nativeAdTemplateId, videoAdUnit, videoAdInterval, videoAdCustomKey, weatherUrl, aboutText, aboutUrl, submitFeedbackEmailId, privacyUrl, termsUrl, nativeAdPosition, navAndFootBgColor, menuBgColor, menuLabelColor, menuLabelTopics, menuLabelMoreLinks, headerColor, headerTextColor, menuTextColor, textColor, interstitialAdUnit, interstitialInterval, privacyText, termsText, stickyTopicAdUnit, stickyAssetAdUnit, menuLabelInfo,launchAdUnit, launchAction, accentColor, accentColorText,theme, loginDisplay,bannerAdIntervalDisplay,  splashAdUnit, jsonPayWallModel, defaultImageModal, profileId, skin, zoneModalData
        );
    }


    /**
     * Has no try: a null object gives all-empty labels and colours, and a ZoneModel is returned in
     * every case.
     */
    private ZoneModel getZoneData(JSONObject zoneObject){
        String zone_1_label="";
        String zone_2_label="";
        String zone_3_label="";
        String zone_4_label="";

        String zone_active_bg="";
        String zone_active_text="";
        String zone_inactive_bg="";
        String zone_inactive_text="";


        if(zoneObject!=null){
            if(zoneObject.has("zone_1_label")){
                zone_1_label=zoneObject.optString("zone_1_label");
            }
            if(zoneObject.has("zone_2_label")){
                zone_2_label=zoneObject.optString("zone_2_label");
            }
            if(zoneObject.has("zone_3_label")){
                zone_3_label=zoneObject.optString("zone_3_label");
            }
            if(zoneObject.has("zone_4_label")){
                zone_4_label=zoneObject.optString("zone_4_label");
            }
            if(zoneObject.has("zone_active_bg")){
                zone_active_bg=zoneObject.optString("zone_active_bg");
            }
            if(zoneObject.has("zone_active_text")){
                zone_active_text=zoneObject.optString("zone_active_text");
            }
            if(zoneObject.has("zone_inactive_bg")){
                zone_inactive_bg=zoneObject.optString("zone_inactive_bg");
            }
            if(zoneObject.has("zone_inactive_text")){
                zone_inactive_text=zoneObject.optString("zone_inactive_text");
            }

        }


        ZoneModel zoneModel=new ZoneModel(zone_1_label,zone_2_label,zone_3_label,zone_4_label,zone_active_bg,zone_active_text,zone_inactive_bg,zone_inactive_text);

        return zoneModel;
    }

    /**
     * Copies the lg, md and sm strings of default_img, each "" when absent. A null object gives a
     * model of three empty strings.
     */
    private DefaultImageModal getDefaultImage(JSONObject defaultImageObject) {
        String lg = "";
        String md = "";
        String sm = "";


        try {

            if (defaultImageObject != null) {
                if (defaultImageObject.has("lg")) {
                    lg = defaultImageObject.optString("lg");
                }
                if (defaultImageObject.has("md")) {
                    md = defaultImageObject.optString("md");
                }
                if (defaultImageObject.has("sm")) {
                    sm = defaultImageObject.optString("sm");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultImageModal defaultImageModal = new DefaultImageModal(lg, md, sm);

        return defaultImageModal;
    }

    /**
     * Parses breaking_news blocks with the style forced to breaking_news and an empty video ad
     * unit, since the per-block ad_unit lookup of getBlockFeedList is not done here. Returns a
     * model even when the section is missing, holding an empty list.
     */
    public NewBreakingNewsModel getNewBreakingNewsData() {
        ArrayList<BlocksModel> blockModelList = new ArrayList<BlocksModel>();
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("breaking_news")) {
                JSONObject breakingNewsJson = mainJsonFeed.optJSONObject("breaking_news");
                if (breakingNewsJson != null && breakingNewsJson.has("blocks")) {
                    JSONArray blockJsonArr = breakingNewsJson.optJSONArray("blocks");
                    for (int i = 0; i < blockJsonArr.length(); i++) {
                        BlocksModel blockModel = parseAndGetBlockModel(blockJsonArr.optJSONObject(i), false,blockModelList,"breaking_news","");
                        if(blockModel!=null){
                            blockModelList.add(blockModel);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new NewBreakingNewsModel(blockModelList);
    }

    /**
     * Parses pinned_content blocks with isPinnedFeed true, which keeps feature video and audio
     * assets and stops square and portrait splitting. Only blocks returned by the parser are
     * checked for horizontal_slider and renamed pinned_slider. two_column_grid groups, which the
     * parser appends itself, are not checked.
     */
    public NewPinedContentModel getNewPinnedData() {
        ArrayList<BlocksModel> blockModelList = new ArrayList<BlocksModel>();
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("pinned_content")) {
                JSONObject breakingNewsJson = mainJsonFeed.optJSONObject("pinned_content");
                if (breakingNewsJson != null && breakingNewsJson.has("blocks")) {
                    JSONArray blockJsonArr = breakingNewsJson.optJSONArray("blocks");
                    for (int i = 0; i < blockJsonArr.length(); i++) {
                      BlocksModel blockModel = parseAndGetBlockModel(blockJsonArr.optJSONObject(i), true,blockModelList,"pinned_content","");
                        if(blockModel!=null){
                            if(blockModel.getStyle().equalsIgnoreCase("horizontal_slider"))
                            {
                                blockModel.setStyle("pinned_slider");
                            }
                            blockModelList.add(blockModel);
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return new NewPinedContentModel(blockModelList);
    }


    /**
     * Every topic gets the display flag true. The default value is kept as text with "false" as
     * its fallback, so a JSON true arrives as "true". A null object throws NullPointerException to
     * the caller.
     */
    private NotificationTopicModel parseNotificationTopicModel(JSONObject jsonObject) {
        String topic = "";
        String label = "";
        boolean isDisplay = true;
        String isDefault = "false";
        if (jsonObject.has("topic")) {
            topic = jsonObject.optString("topic");
        }
        if (jsonObject.has("label")) {
            label = jsonObject.optString("label");
            if (label.equalsIgnoreCase("null")) {
                label = "";
            }
        }
        if (jsonObject.has("default")) {
            isDefault = jsonObject.optString("default");
        }
        return new NotificationTopicModel(topic, label, isDisplay, isDefault);
    }


    /**
     * Null when alert_banner is absent. If the key holds a non-object, the parser receives null
     * and returns a model of empty strings.
     */
    public AlertBannerModel getAlertBannerModelData() {
        AlertBannerModel alertBannerModel = null;
        try {
            if (mainJsonFeed != null && mainJsonFeed.has("alert_banner")) {
                JSONObject alertBannerJson = mainJsonFeed.optJSONObject("alert_banner");

                alertBannerModel = parseAlertBannerModelData(alertBannerJson);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return alertBannerModel;
    }

    /**
     * Copies the banner's text, URLs and colours. Each colour that is a three-digit hex code such
     * as "#f80" is widened to "#ff8800", while six-digit, named or malformed values pass through
     * unchanged.
     */
    private AlertBannerModel parseAlertBannerModelData(JSONObject alertBannerJson) {
        String feed = "";        String video_player_thumb = "";
        String url = "";
        String backgroundColor = "";
        String alertBannerColor = "";
        String alertBannerText = "";
        String labelBackground = "";
        String labelColor = "";
        String labelText = "";
        String inactiveBackground = "";
        String inactiveColor = "";
        String inactiveText = "";
        String video_player = "";


        try {
            if (alertBannerJson.has("feed")) {
                feed = alertBannerJson.optString("feed");
            }
            if (alertBannerJson.has("url")) {
                url = alertBannerJson.optString("url");
            }
            // Applies the same .m3u8 rewrite used for asset resource URLs, here to the banner url
            // only; video_player is stored as given.
            if(context.getResources().getString(R.string.isCustomLogin).equalsIgnoreCase("true")){
                if (!utilityClass.isNullOrEmpty(url) && url.contains(".m3u8")){
                    url = utilityClass.getUrlWithAdvertiseId(url);
                }
            }

            if (alertBannerJson.has("background")) {
                backgroundColor = alertBannerJson.optString("background");
            }

            // The length test of 4 limits the rewrite to the short form; a valid "#rrggbb" has
            // length 7.
            if(!backgroundColor.equalsIgnoreCase("") && isValidHexColorCode(backgroundColor) && backgroundColor.length()==4){
                backgroundColor =convertColorString(backgroundColor);
            }


            if (alertBannerJson.has("color")) {
                alertBannerColor = alertBannerJson.optString("color");
            }
            if(!alertBannerColor.equalsIgnoreCase("") && isValidHexColorCode(alertBannerColor) && alertBannerColor.length()==4){
                alertBannerColor =convertColorString(alertBannerColor);
            }


            if (alertBannerJson.has("text")) {
                alertBannerText = alertBannerJson.optString("text");
            }

            if (alertBannerJson.has("label_background")) {
                labelBackground = alertBannerJson.optString("label_background");
            }
            if(!labelBackground.equalsIgnoreCase("") && isValidHexColorCode(labelBackground) && labelBackground.length()==4){
                labelBackground =convertColorString(labelBackground);
            }



            if (alertBannerJson.has("label_color")) {
                labelColor = alertBannerJson.optString("label_color");
            }
            if(!labelColor.equalsIgnoreCase("") && isValidHexColorCode(labelColor) && labelColor.length()==4){
                labelColor =convertColorString(labelColor);
            }

            if (alertBannerJson.has("label_text")) {
                labelText = alertBannerJson.optString("label_text");
            }

            if (alertBannerJson.has("inactive_background")) {
                inactiveBackground = alertBannerJson.optString("inactive_background");
            }
            if(!inactiveBackground.equalsIgnoreCase("") && isValidHexColorCode(inactiveBackground) && inactiveBackground.length()==4){
                inactiveBackground =convertColorString(inactiveBackground);
            }

            if (alertBannerJson.has("inactive_color")) {
                inactiveColor = alertBannerJson.optString("inactive_color");
            }
            if(!inactiveColor.equalsIgnoreCase("") && isValidHexColorCode(inactiveColor) && inactiveColor.length()==4){
                inactiveColor =convertColorString(inactiveColor);
            }

            if (alertBannerJson.has("inactive_text")) {
                inactiveText = alertBannerJson.optString("inactive_text");
            }
            if(alertBannerJson.has("video_player")){
                video_player= alertBannerJson.optString("video_player");
            }
            if(alertBannerJson.has("video_player_thumb")){
                video_player_thumb= alertBannerJson.optString("video_player_thumb");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return new AlertBannerModel(feed, url, backgroundColor, alertBannerColor, alertBannerText, labelBackground, labelColor, labelText, inactiveBackground, inactiveColor, inactiveText,video_player,video_player_thumb);
    }

    private String checkProtocol(String url) {
        if (url != null && url.length() > 0) {
            if (!url.equalsIgnoreCase("null") && !(url.startsWith("http"))) {
                if (url.startsWith("//")) {
                    url = "http:" + url;
                } else if (url.startsWith("://")) {
                    url = "http" + url;
                } else if (url.startsWith("/")) {
                    url = "http:/" + url;
                } else if (url.startsWith(":/")) {
                    url = "http://" + url.substring(2);
                } else {
                    url = "http://" + url;
                }
            }

        } else {
            url = "";
        }
        return url;
    }

    private boolean isValidHexColorCode(String inputString) {
        // Accepts "#" followed by exactly three or six hex digits in either case. The pattern is
        // compiled on every call, and null returns false.
        Pattern pattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
        if (inputString == null) {
            return false;
        }
        return pattern.matcher(inputString).matches();
    }


    // expands a short "#rgb" color to "#rrggbb"
    private String convertColorString(String colorCode) {
        // Example: "#0aF" becomes "#00aaFF", keeping each digit's case. The pattern is unanchored,
        // but its only callers pass strings already checked to be a valid four-character "#rgb".
        return colorCode.replaceAll("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])", "#$1$1$2$2$3$3");
    }
}
