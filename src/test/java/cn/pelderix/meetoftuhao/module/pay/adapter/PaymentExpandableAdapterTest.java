/*
 * Exercises the payment-method list adapter. The helper builds three groups, one pay-now group and
 * two card groups carrying a PayItemTag, along with a main-looper Handler that records every
 * message the adapter sends. Tests ask the adapter for group and child views directly, fill the
 * card forms and click submit. They then drain the looper so the recorded messages can be checked
 * in order.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.bean.PayItemTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentExpandableAdapterTest {

    /**
     * Holds the messages collected by the handler, in the order the looper delivered them; JUnit
     * creates a new test instance for each test, so the list starts empty every time.
     */
    private final List<Message> handed = new ArrayList<>();

    private PaymentExpandableAdapter adapter(Activity activity) {
        // Group 0 has kind 1 and no tag. Groups 1 and 2 share kind 2 and differ only in their
        // PayItemTag: 1 for the bank-card form and 2 for the recharge-card form, as the view
        // checks below show.
        List<PayGroup> groups = Arrays.asList(
                new PayGroup(1, "alipay", R.drawable.member_icon_alipay, null),
                new PayGroup(2, "bank", R.drawable.pay_icon_card, null).setItemTag(new PayItemTag(1)),
                new PayGroup(2, "recharge", R.drawable.pay_icon_rechange_card, null).setItemTag(new PayItemTag(2)));
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original
                // after handleMessage returns and its fields would otherwise be cleared.
                handed.add(Message.obtain(msg));
            }
        };
        return new PaymentExpandableAdapter(activity, groups, handler);
    }

    // A pay-now group (Alipay) and the card groups are told apart; the bank-card and recharge-card
    // forms are different view types, so a recycled form is never handed to the other group.
    @Test
    public void cardGroupsShowTheirOwnFormsUnderTheirOwnViewTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentExpandableAdapter adapter = adapter(activity);
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(0, adapter.getGroupType(0));
        assertEquals(1, adapter.getGroupType(1));
        assertNotEquals(adapter.getChildType(1, 0), adapter.getChildType(2, 0));
        // A null convertView forces a fresh inflate, so the check sees the form for that group and
        // not a reused view.
        assertNotNull(adapter.getChildView(1, 0, true, null, parent).findViewById(R.id.content_bank_card_num_et));
        View rechargeForm = adapter.getChildView(2, 0, true, null, parent);
        assertNotNull(rechargeForm.findViewById(R.id.content_rechange_card_password_et));
        // The recharge form must not contain the bank number field, which shows the two forms are
        // separate layouts.
        assertNull(rechargeForm.findViewById(R.id.content_bank_card_num_et));
    }

    // Submitting a form hands the card to the pay screen: 114 with the bank card, 115 with the recharge card.
    @Test
    public void submittedCardFormsHandTheCardToThePayScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentExpandableAdapter adapter = adapter(activity);
        FrameLayout parent = new FrameLayout(activity);

        View bankForm = adapter.getChildView(1, 0, true, null, parent);
        ((EditText) bankForm.findViewById(R.id.content_bank_card_num_et)).setText("6222000011112222");
        ((EditText) bankForm.findViewById(R.id.content_bank_card_name_et)).setText("Li");
        // The bank form is submitted before the recharge form, which fixes the order of the two
        // recorded messages.
        bankForm.findViewById(R.id.content_bank_card_data_commit_btn).performClick();
        View rechargeForm = adapter.getChildView(2, 0, true, null, parent);
        ((EditText) rechargeForm.findViewById(R.id.content_rechange_card_num_et)).setText("1234");
        ((EditText) rechargeForm.findViewById(R.id.content_rechange_card_password_et)).setText("9876");
        rechargeForm.findViewById(R.id.content_rechange_card_data_commit_btn).performClick();
        // Messages sent to the handler are delivered only when the main looper runs, so the list
        // stays empty until this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, handed.size());
        assertEquals(114, handed.get(0).what);
        BankCard bankCard = (BankCard) handed.get(0).obj;
        assertEquals("6222000011112222", bankCard.getCardNumber());
        assertEquals("Li", bankCard.getHolderName());
        assertEquals(115, handed.get(1).what);
        RechangeCard rechargeCard = (RechangeCard) handed.get(1).obj;
        assertEquals("1234", rechargeCard.getCardNumber());
        assertEquals("9876", rechargeCard.getPassword());
    }
}
