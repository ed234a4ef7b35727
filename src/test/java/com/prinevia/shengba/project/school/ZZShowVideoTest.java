/*
 * Starts the video activity with a video URL and a cover picture, checks that the player is given
 * that URL and the cover shows, then fires the player's prepared callback and checks that playback
 * starts and the cover hides.
 */
package com.prinevia.shengba.project.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.prinevia.shengba.AppTest;
import com.prinevia.shengba.R;
import com.prinevia.shengba.project.school.activity.ZZShowVideoActivity;
import com.prinevia.shengba.utils.AppInterfaceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

/** The ad video plays full screen; its cover shows until playback starts (the player is a device part). */
public class ZZShowVideoTest extends AppTest {

    @Test
    public void playTheVideoAfterItsCover() {
        String video = AppInterfaceUtils.BASE_URL + "video/ad.mp4";
        // setup() drives the activity through create, start and resume, so its views exist before
        // the lookups below.
        ZZShowVideoActivity a = Robolectric.buildActivity(ZZShowVideoActivity.class, new Intent()
                .putExtra("videoUrl", video).putExtra("picUrl", AppInterfaceUtils.picServerHeadUrl + "cover.jpg")).setup().get();
        ShadowVideoView player = shadowOf((VideoView) a.findViewById(R.id.video_view));
        assertEquals(video, player.getVideoURIString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cover).getVisibility());

        // Robolectric's shadow never prepares media by itself, so the test calls the activity's
        // registered listener directly.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, a.findViewById(R.id.iv_cover).getVisibility());
    }
}
