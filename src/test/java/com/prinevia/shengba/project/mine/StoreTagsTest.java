/*
 * Tests the store tag screens: the merchant's own tag list and the catalogue it opens to pick
 * from. Tags are kept on the user's shop as ids; picking the catalogue entry 停车方便 stores id 2. The
 * list test goes through adding and then deleting with a confirmation. A second test seeds the id
 * first, so picking it again is refused and the catalogue stays open.
 */
package com.prinevia.shengba.project.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.mine.activity.SBTagAdminisActivity;
import com.prinevia.shengba.project.mine.activity.TagActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** A merchant's store tags: picked from the catalogue, shown, and deleted after a confirmation. */
public class StoreTagsTest extends AppTest {

    @Before
    public void merchant() {
        // Reuses StoreProductsTest's helper, so the shop id follows from the user id.
        StoreProductsTest.certifiedShop(user);
    }

    /** Opens the catalogue and taps the tag. */
    private static TagActivity pick(String name) {
        // A fresh catalogue screen is built each time, independent of any list screen.
        TagActivity t = Robolectric.buildActivity(TagActivity.class).setup().get();
        RecyclerView catalogue = t.findViewById(R.id.rv_list);
        waitFor(() -> findText(catalogue, name) != null);
        // The click goes to the row view that contains the text, found with
        // findContainingItemView, not to the text view itself.
        catalogue.findContainingItemView(findText(catalogue, name)).performClick();
        return t;
    }

    @Test
    public void addATagFromTheCatalogueAndDeleteIt() {
        ActivityController<SBTagAdminisActivity> c = Robolectric.buildActivity(SBTagAdminisActivity.class).setup();
        SBTagAdminisActivity a = c.get();
        RecyclerView mine = a.findViewById(R.id.rv_list);
        // A fresh shop has no tags, so the list holds a single empty-state row.
        waitFor(() -> mine.getChildCount() == 1 && findText(mine, "暂无数据，点击刷新") != null);

        a.findViewById(R.id.bottom_add).performClick();
        assertEquals(TagActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The list screen is paused while the catalogue runs and resumed once the catalogue
        // finishes, after which the new tag is waited on.
        c.pause();
        TagActivity t = pick("停车方便");
        assertEquals("添加成功", waitForToast());
        waitFor(t::isFinishing);
        c.resume();
        waitFor(() -> findText(mine, "停车方便") != null);
        assertEquals(List.of(2), user.shop.tags);

        mine.findContainingItemView(findText(mine, "停车方便")).performClick();
        // Tapping a tag row only opens a dialog; the deletion happens on its confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals("删除成功", waitForToast());
        waitFor(() -> findText(mine, "暂无数据，点击刷新") != null);
        assertNull(findText(mine, "停车方便"));
        assertEquals(List.of(), user.shop.tags);
    }

    @Test
    public void aTagIsAddedOnlyOnce() {
        // Seeding id 2 on the shop makes the pick a duplicate: a refusal toast, the catalogue
        // stays open and the tags stay [2].
        user.shop.tags.add(2);
        TagActivity t = pick("停车方便");
        assertEquals("该标签已添加", waitForToast());
        assertFalse(t.isFinishing());
        assertEquals(List.of(2), user.shop.tags);
    }
}
