/*
 * Feeds an animated expandable list of payment methods: each PayGroup is a header row, and its
 * children are entry forms, either for bank-card details or for a recharge card number and
 * password. Submissions and validation errors do not act directly. They are posted to the handler
 * given at construction: 114 with a BankCard, 115 with a RechangeCard, and 444 with an error text.
 * Header and child kinds come from the type fields of PayGroup and its children, mapped to the
 * adapter's view type indexes. Group type 2 also gets an arrow that animates on expand and
 * collapse.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;

import java.util.List;

public class PaymentExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableBaseAdapter {

    /**
     * View type indexes handed to the list for view reuse; model types 1 and 2 map to 0 and 1.
     */
    private final int childTypeBankCard = 0;
    private final int childTypeRechargeCard = 1;
    private final int childTypeOther = 2;
    private final int groupTypeDefault = 0;
    private final int groupTypeArrow = 1;
    private final int groupTypeOther = 2;

    /**
     * Used as given; each call reads the groups and their children lists directly.
     */
    private List<PayGroup> groups;

    private Context context;

    private Handler handler;

    public PaymentExpandableAdapter(Context context, List<PayGroup> groups, Handler handler) {
        this.context = context;
        this.groups = groups;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return groups.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Model type 1 becomes the default header and 2 the arrow header; other values are
        // returned unchanged. For example, a group of type 2 yields 1, so getGroupView treats it
        // as groupTypeArrow.
        int type = groups.get(groupPosition).type;
        if(type==1){
            return groupTypeDefault;
        }else if(type==2){
            return groupTypeArrow;
        }else{
            return type;
        }
    }

    @Override
    public int getChildTypeIndex(int groupPosition, int childPosition) {
        // Child type 1 picks the bank-card form and 2 the recharge-card form; any other value
        // passes through unchanged, and getRealChildView builds neither form for it.
        int type = groups.get(groupPosition).children.get(childPosition).type;
        if(type==1){
            return childTypeBankCard;
        }else if(type==2){
            return childTypeRechargeCard;
        }else{
            return type;
        }
    }

    @Override
    public int getGroupTypeCount() {
        // Two header kinds and two child kinds, matching the two mapped types in each of the
        // mapping methods above.
        return 2;
    }

    @Override
    public int getBaseChildTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Recycled header views carry their GroupHolder in the view tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_header, null);
            holder = new GroupHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.header_pay_type_img);
            holder.title = (TextView) convertView.findViewById(R.id.header_pay_type_tx);
            holder.tips = (TextView) convertView.findViewById(R.id.header_pay_type_tips_tv);
            holder.arrow = (ImageView) convertView.findViewById(R.id.header_pay_type_arrow_img);
            convertView.setTag(holder);
        } else holder = (GroupHolder) convertView.getTag();

        PayGroup payGroup = (PayGroup) getGroup(groupPosition);
        holder.title.setText(payGroup.title);
        holder.icon.setBackgroundResource(payGroup.iconRes);
        // The tips line is hidden when empty, so a recycled header does not keep an old tip.
        if (TextUtils.isEmpty(payGroup.tips)) {
            holder.tips.setVisibility(View.GONE);
        } else {
            holder.tips.setVisibility(View.VISIBLE);
            holder.tips.setText(payGroup.tips);
        }
        //显示箭头
        if (this.getGroupType(groupPosition) == groupTypeArrow) {
            // The arrow's own tag records whether it sits in the expanded pose, so the animation
            // plays once per state change and not on every rebind. Expanding sets the tag and
            // plays arrow_show; collapsing clears it and plays arrow_hide.
            if (isExpanded && holder.arrow.getTag() == null) {
                holder.arrow.setTag(new Object());
                startArrowAnimation(holder.arrow, R.anim.arrow_show);
            } else if (!isExpanded && holder.arrow.getTag() != null) {
                holder.arrow.setTag(null);
                startArrowAnimation(holder.arrow, R.anim.arrow_hide);
            }
        }
        return convertView;
    }

    private void startArrowAnimation(ImageView view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        // Keeps the arrow in its end pose after the animation, since nothing else positions it.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are forms, not selectable rows; only their buttons react to taps.
        return false;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        int childType = getChildTypeIndex(groupPosition,childPosition);
        BankCardHolder bankCardHolder = null;
        RechargeCardHolder rechargeCardHolder = null;
        // New views get a holder of the kind matching childType. A reused view is cast to that
        // same holder kind, which relies on the list handing back a view built for the same type
        // index.
        if (null == convertView) {
            switch (childType){
                case childTypeBankCard:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_bank_card, null);
                    bankCardHolder = new BankCardHolder();
                    bankCardHolder.commitButton = (Button) convertView.findViewById(R.id.content_bank_card_data_commit_btn);
                    bankCardHolder.cardNumber = (EditText)convertView.findViewById(R.id.content_bank_card_num_et);
                    bankCardHolder.mobile=(EditText)  convertView.findViewById(R.id.content_bank_card_mobile_et);
                    bankCardHolder.idNumber = (EditText)convertView.findViewById(R.id.content_bank_card_id_et);
                    bankCardHolder.holderName =(EditText) convertView.findViewById(R.id.content_bank_card_name_et);
                    convertView.setTag(bankCardHolder);
                    break;
                case childTypeRechargeCard:
                    convertView = LayoutInflater.from(context).inflate(R.layout.view_content_rechange_card, null);
                    rechargeCardHolder = new RechargeCardHolder();
                    rechargeCardHolder.commitButton = (Button)convertView.findViewById(R.id.content_rechange_card_data_commit_btn);
                    rechargeCardHolder.cardNumber = (EditText)convertView.findViewById(R.id.content_rechange_card_num_et);
                    rechargeCardHolder.password  = (EditText)convertView.findViewById(R.id.content_rechange_card_password_et);
                    convertView.setTag(rechargeCardHolder);
                    break;
            }
        } else {
            switch (childType){
                case childTypeBankCard:
                    bankCardHolder = (BankCardHolder) convertView.getTag();
                    break;
                case childTypeRechargeCard:
                    rechargeCardHolder = (RechargeCardHolder) convertView.getTag();
                    break;
            }
        }
        // The click listener is set again on every bind, so after reuse the button reads the
        // fields of the row it now shows.
        switch (childType){
            case childTypeBankCard:
                final BankCardHolder holder = bankCardHolder;
                bankCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardNumber = holder.cardNumber.getText().toString();
                        String idNumber = holder.idNumber.getText().toString();
                        String holderName = holder.holderName.getText().toString();
                        String mobile = holder.mobile.getText().toString();
                        // A BankCard is posted only when every field passes; otherwise
                        // validateBankCardInput has already posted the error.
                        if(validateBankCardInput(cardNumber, idNumber, holderName, mobile))
                            handler.obtainMessage(114, new BankCard(cardNumber, idNumber,
                                    holderName, mobile)).sendToTarget();
                    }
                });
                break;
            case childTypeRechargeCard:
                final RechargeCardHolder holder1 = rechargeCardHolder;
                rechargeCardHolder.commitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cardNumber = holder1.cardNumber.getText().toString();
                        String password = holder1.password.getText().toString();
                        if(validateRechargeInput(cardNumber, password)) {
                            RechangeCard card = new RechangeCard(cardNumber, password);
                            handler.obtainMessage(115, card).sendToTarget();
                        }
                    }
                });
                break;

        }

        return convertView;
    }

    /**
     * Checks run in this order: card number empty, card number pattern, password empty, password
     * pattern. Only the first failure's message is posted, with code 444, and the method then
     * returns false. The patterns and messages come from StringDecryptor.
     */
    protected boolean validateRechargeInput(String cardNumber, String password) {
        boolean result = true;
        String msg = null;
        if (TextUtils.isEmpty(cardNumber)) {
            msg= StringDecryptor.decrypt("");
        }else if (!cardNumber.matches(StringDecryptor.decrypt(""))) {
            msg=StringDecryptor.decrypt("");
        } else if (TextUtils.isEmpty(password)) {
            msg=StringDecryptor.decrypt("");
        } else if (!password.matches(StringDecryptor.decrypt(""))) {
            msg=StringDecryptor.decrypt("");
        }

        // msg is still null here only when every check passed.
        if(!TextUtils.isEmpty(msg)){
            result = false;
            handler.obtainMessage(444, msg).sendToTarget();
        }

        return result;
    }

    /**
     * Checks card number, mobile and ID number in that order, each for emptiness and then against
     * a pattern, and finally checks that the holder name is not empty; the holder name has no
     * pattern check. Only the first failure is posted, with code 444. For example, an empty mobile
     * with a valid card number reports the mobile message even if the ID is also empty.
     */
    protected boolean validateBankCardInput(String cardNumber, String idNumber, String holderName, String mobile){
        boolean result = true;
        String msg= null;
        if( TextUtils.isEmpty(cardNumber)){
            msg=StringDecryptor.decrypt("");
        }else if(!cardNumber.matches(StringDecryptor.decrypt(""))){
            msg=StringDecryptor.decrypt("");
        }else  if(TextUtils.isEmpty(mobile)){
            msg=StringDecryptor.decrypt("");
        }else if(!mobile.matches(StringDecryptor.decrypt(""))){
            msg=StringDecryptor.decrypt("");
        }else if(TextUtils.isEmpty(idNumber)){
            msg=StringDecryptor.decrypt("");
        }else if(!idNumber.matches(StringDecryptor.decrypt(""))){
            msg=StringDecryptor.decrypt("");
        }else if(TextUtils.isEmpty(holderName)){
            msg=StringDecryptor.decrypt("");
        }

        if(!TextUtils.isEmpty(msg)){
            result = false;
            handler.obtainMessage(444, msg).sendToTarget();
        }

        return result;
    }

    private boolean enabled = false;

    public boolean isPayEnabled() {
        return enabled;
    }

    public void setPayEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    class GroupHolder {
        ImageView icon;
        TextView title;
        TextView tips;
        ImageView arrow;
    }

    class BankCardHolder{
       EditText cardNumber;
       EditText mobile;
       EditText idNumber;
       EditText holderName;
       Button commitButton;
    }

    class RechargeCardHolder {
        EditText cardNumber;
        EditText password;
        Button commitButton;
    }

}
