/*
 * Checks that ResponseParser.parsePicList turns a reply with one picture entry into one Pic, whose
 * id and both URLs come from that entry's value.
 */
package cn.pelderix.meetoftuhao.parser;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.bean.Pic;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    // The reply's keys are the hidden strings (""): each picture is {"": value}.
    @Test
    public void picListReplyGivesThePicturesTheAlbumShows() throws Exception {
        JSONObject reply = new JSONObject()
                .put("", new JSONArray().put(new JSONObject().put("", 42)));

        List<Pic> pics = ResponseParser.parsePicList(reply);

        assertEquals(1, pics.size());
        // The number 42 becomes the Long id, while both URL getters return its text form "42".
        assertEquals(Long.valueOf(42), pics.get(0).getId());
        // PhotoDetailActivity shows getOriginalUrl(), HeadImageDetailActivity getThumbnailUrl()
        assertEquals("42", pics.get(0).getOriginalUrl());
        assertEquals("42", pics.get(0).getThumbnailUrl());
        // An object without the list yields an empty list, not null.
        assertEquals(0, ResponseParser.parsePicList(new JSONObject()).size());
    }
}
