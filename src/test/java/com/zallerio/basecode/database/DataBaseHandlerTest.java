/*
 * Exercises DataBaseHandler against the Robolectric application's database. Favourites are stored
 * once per uuid and read back with their fields. Notification topics are saved, toggled and
 * deleted. The refresh and temperature settings change only after their rows have been inserted. A
 * new handler is opened before each test, and each test first asserts the empty state it depends
 * on.
 */
package com.zallerio.basecode.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zallerio.basecode.model.NewAssetModel;
import com.zallerio.basecode.model.NotificationTopicModel;
import com.zallerio.basecode.model.RelatedContentModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBaseHandlerTest {
    private DataBaseHandler dataBaseHandler;

    @Before
    public void openDatabase() {
        // Each test gets its own handler, and the opening assertions of each test confirm that no
        // rows are present.
        dataBaseHandler = new DataBaseHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsAndRemovesAFavourite() {
        NewAssetModel asset = new NewAssetModel("Zoo welcomes twin otters", "uuid-10", "article", "", "Zallerio News", "2026-01-10T08:00:00-06:00",
                "https://news.example/tncms/asset/editorial/uuid-10", "zoo", "", "https://news.example/img/uuid-10.png", "horizontal", "", "Two otters.",
                new ArrayList<RelatedContentModel>(), "", "article");
        // The background colour is set apart from the constructor arguments and is checked on
        // read-back below.
        asset.setBackgroundColor("#ffffff");
        assertFalse(dataBaseHandler.isFavoriteDataExist());

        dataBaseHandler.insertInToFavorite(asset);
        // A second insert with the same uuid must not add a row, so the list size stays 1.
        dataBaseHandler.insertInToFavorite(asset);

        assertTrue(dataBaseHandler.isFavoriteItemExist("uuid-10"));
        assertEquals(1, dataBaseHandler.getFavoriteList().size());
        NewAssetModel saved = dataBaseHandler.getFavoriteList().get(0);
        assertEquals("Zoo welcomes twin otters", saved.getTitle());
        assertEquals("https://news.example/img/uuid-10.png", saved.getThumbnail());
        assertEquals("#ffffff", saved.getBackgroundColor());

        // Deletes by uuid; with the only favourite gone, isFavoriteDataExist turns false.
        dataBaseHandler.deleteDataItem("uuid-10");

        assertFalse(dataBaseHandler.isFavoriteItemExist("uuid-10"));
        assertFalse(dataBaseHandler.isFavoriteDataExist());
    }

    @Test
    public void keepsAndRemovesANotificationTopic() {
        NotificationTopicModel topic = new NotificationTopicModel("sports", "Sports", true, "false");
        topic.setIsSubscribe(true);
        // getNotificationTopicStatus reports whether a row for the topic exists, separately from
        // getNotificationStatus, which reports its subscribed flag.
        assertFalse(dataBaseHandler.getNotificationTopicStatus("sports"));

        dataBaseHandler.saveNewTopicNotification(topic);
        assertTrue(dataBaseHandler.getNotificationStatus("sports"));

        topic.setIsSubscribe(false);
        // The update changes only the flag: the status becomes false while the row and its label
        // "Sports" stay.
        dataBaseHandler.updateNotificationStatus(topic);
        assertFalse(dataBaseHandler.getNotificationStatus("sports"));
        assertTrue(dataBaseHandler.getNotificationTopicStatus("sports"));
        assertEquals("Sports", dataBaseHandler.getNotificationList().get(0).getLabel());
        assertFalse(dataBaseHandler.getNotificationList().get(0).isSubscribe());

        dataBaseHandler.deleteNotification("sports");

        assertFalse(dataBaseHandler.getNotificationTopicStatus("sports"));
        assertTrue(dataBaseHandler.getNotificationList().isEmpty());
    }

    @Test
    public void settingsChangeOnlyOnceInserted() {
        // With no settings rows yet, these updates change nothing, so refresh reads "0" and the
        // temperature flag reads false.
        dataBaseHandler.updateRefresh(15);
        dataBaseHandler.updateTemp("1");
        assertEquals("0", dataBaseHandler.getRefreshData());
        assertFalse(dataBaseHandler.getTempValidator());

        // Inserting 10 and then updating to 15 reads back "15"; the row that insertTemperature
        // creates reads false until updateTemp("1") makes it true.
        dataBaseHandler.insertRefreshData(10);
        dataBaseHandler.updateRefresh(15);
        dataBaseHandler.insertTemperature();
        assertEquals("15", dataBaseHandler.getRefreshData());
        assertFalse(dataBaseHandler.getTempData());

        dataBaseHandler.updateTemp("1");
        assertTrue(dataBaseHandler.getTempData());
    }
}
