package com.zallerio.basecode.view.tabfragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallerio.basecode.R;
import com.zallerio.basecode.StartApp;
import com.zallerio.basecode.model.BlocksModel;
import com.zallerio.basecode.utility.AppController;
import com.zallerio.basecode.view.tabactivity.HomeActivity;

import localserver.LocalServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.PlayServicesAvailable.class)
public class HomePageFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalServer.start();
    }

    @Test
    public void explore() throws Exception {
        long t = System.currentTimeMillis();
        HomeActivity home = StartApp.launchToHome();
        System.out.println("LAUNCHED in " + (System.currentTimeMillis() - t));
        RecyclerView list = home.findViewById(R.id.home_fragment_container).findViewById(R.id.recycler_view);
        System.out.println("ITEMS " + list.getAdapter().getItemCount());
        for (BlocksModel b : AppController.getInstance().getAssestFeedList()) System.out.println("BLOCK " + b.getStyle() + " / " + b.getTitle());
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            System.out.println("ROW " + i + " " + (row == null ? null : list.getChildViewHolder(row).getClass().getSimpleName() + " " + StartApp.visibleTexts(row)));
        }
    }
}
