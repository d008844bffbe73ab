/*
 * Builds the terms page from an intent extra and checks that both the title and the content views
 * show the handed text.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TermsServiceActivityTest {

    // The page shows the text it is handed (title and content share the one hidden key "").
    @Test
    public void showsTheTermsItIsHanded() {
        // The activity reads its text from the launching intent, so the extra must be set before
        // buildActivity; setup then runs onCreate with it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsServiceActivity.class)
                .putExtra("", "Coin terms");
        TermsServiceActivity activity = Robolectric.buildActivity(TermsServiceActivity.class, intent).setup().get();

        assertEquals("Coin terms", ((TextView) activity.findViewById(R.id.terms_service_title_tv)).getText().toString());
        assertEquals("Coin terms", ((TextView) activity.findViewById(R.id.terms_service_content_tv)).getText().toString());
    }
}
