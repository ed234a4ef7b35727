/*
 * Opens the full-screen image pager twice: once with image paths and captions passed in the
 * intent, and once for a store product loaded by its id. Both times it checks that the page
 * counter and the caption follow the pager.
 */
package com.prinevia.shengba.project.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.home.activity.SBShowImagesActivity;
import com.prinevia.shengba.project.home.activity.StoreProductDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Store photos with captions, and an offline store product's images and description. */
public class StorePhotosTest extends AppTest {

    @Test
    public void swipeThroughStorePhotosWithCaptions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SBShowImagesActivity.class)
                .putExtra("imgs", new String[]{"a.jpg", "b.jpg", "c.jpg"})
                .putExtra("contents", new String[]{"门头", "大堂", "包间"})
                .putExtra("index", 1);
        SBShowImagesActivity a = Robolectric.buildActivity(SBShowImagesActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.expanded_image);
        // Index 1 opens on the second page, and the counter is one-based, so it reads 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(a, R.id.indexposition));
        assertEquals("大堂", text(a, R.id.tv_descripiton));

        // Moving the pager must update both the counter and the caption to the third entry.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(a, R.id.indexposition));
        assertEquals("包间", text(a, R.id.tv_descripiton));

        a.findViewById(R.id.close).performClick();
        // The close button finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void viewAStoreProductsImagesAndDescription() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreProductDetailsActivity.class)
                .putExtra("ProductId", "1");
        StoreProductDetailsActivity a = Robolectric.buildActivity(StoreProductDetailsActivity.class, intent).setup().get();
        ViewPager pager = a.findViewById(R.id.expanded_image);
        // The product's images arrive after a load, so the adapter stays null until then.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("手工拉面，牛骨汤底熬足八小时，每碗二两牛肉。", text(a, R.id.tv_descripiton));
        // Three product images give three pages.
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(1);
        assertEquals("2/3", text(a, R.id.indexposition));
    }
}
