/*
 * Shows a paged list of Goods as a grid with three per row. getCount turns the item count into a
 * row count, and getView fills the left, center and right cells of one row from items row*3,
 * row*3+1 and row*3+2, hiding cells past the end of the list while keeping their space. A tap on
 * an image is sent to the supplied Handler as message 555, with the row in arg2 and the tapped
 * Goods in obj. A tap on a sender area opens a home screen chosen by comparing the sender with
 * MyApplication.currentUser. setPageList swaps the data and refreshes, and the cache and key
 * overrides supply values to the PageAdapter base.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityJumper;
import cn.pelderix.meetoftuhao.utils.AppUtils2;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PageAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefsHelper;

import java.text.DecimalFormat;

public class PackageListAdapter extends PageAdapter<Goods> {
    private Context context;
    /**
     * getCount and getView read this field, and setPageList assigns a new list to it.
     */
    private PageList<Goods> pageList;
    /**
     * Receives the image-tap messages posted from getView, so it must be non-null before any image
     * is tapped.
     */
    private Handler handler;

    public PackageListAdapter(Context context, PageList<Goods> pageList, Handler handler) {
        super(context, pageList);
        this.context = context;
        this.pageList = pageList;
        this.handler = handler;
    }

    // Each row shows up to three goods
    public int getCount() {
        // Integer division rounds up to whole rows: 7 goods give (7+2)/3 = 3 rows, 6 goods give 2,
        // and an empty list gives 0, so a partial last row is never dropped.
        return (pageList.getItemCount() + 2) / 3;
    }

    public Object getItem(int position) {
        // Returns the row index itself, not a Goods, so callers that need goods must read the page
        // list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        PackageViewHolder viewHolder = null;
        final Goods goods = pageList.getItem(position);

        if (view == null) {
            viewHolder = new PackageViewHolder();

            // Views are looked up only when a new row is inflated, and recycled rows reuse the
            // holder stored by setTag below.
            view = LayoutInflater.from(context).inflate(R.layout.yh_user_package_item, null);
            viewHolder.leftLayout = (LinearLayout) view.findViewById(R.id.package_item_left_ll);
            viewHolder.centerLayout = (LinearLayout) view.findViewById(R.id.package_item_center_ll);
            viewHolder.rightLayout = (LinearLayout) view.findViewById(R.id.package_item_right_ll);

            viewHolder.leftNameText = (TextView) view.findViewById(R.id.package_item_name_tx);
            // setFlags replaces the paint's flags with the underline flag alone rather than adding
            // it to them.
            viewHolder.leftNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Caps each name at a third of the display width minus 40 dp, which for a 1080 px
            // display at density 3 is 360 - 120 = 240 px. The cast requires the context to be an
            // Activity, or a ClassCastException is thrown here.
            viewHolder.leftNameText.setMaxWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dipToPx(context, 40));
            viewHolder.leftImage = (SimpleDraweeView) view.findViewById(R.id.package_item_img);
            viewHolder.leftPriceText = (TextView) view.findViewById(R.id.package_item_price_tx);
            viewHolder.leftFromWhoLayout = (LinearLayout) view.findViewById(R.id.package_item_fromwho_ly);
            viewHolder.leftFromNameLayout = (LinearLayout) view.findViewById(R.id.package_item_fromname_ly);

            viewHolder.centerNameText = (TextView) view.findViewById(R.id.center_package_item_name_tx);
            viewHolder.centerNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.centerNameText.setMaxWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dipToPx(context, 40));
            viewHolder.centerImage = (SimpleDraweeView) view.findViewById(R.id.center_package_item_img);
            viewHolder.centerPriceText = (TextView) view.findViewById(R.id.center_package_item_price_tx);
            viewHolder.centerFromWhoLayout = (LinearLayout) view.findViewById(R.id.center_package_item_fromwho_ly);
            viewHolder.centerFromNameLayout = (LinearLayout) view.findViewById(R.id.center_package_item_fromname_ly);

            viewHolder.rightNameText = (TextView) view.findViewById(R.id.right_package_item_name_tx);
            viewHolder.rightNameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.rightNameText.setMaxWidth(((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / 3 - dipToPx(context, 40));
            viewHolder.rightImage = (SimpleDraweeView) view.findViewById(R.id.right_package_item_img);
            viewHolder.rightPriceText = (TextView) view.findViewById(R.id.right_package_item_price_tx);
            viewHolder.rightFromWhoLayout = (LinearLayout) view.findViewById(R.id.right_package_item_fromwho_ly);
            viewHolder.rightFromNameLayout = (LinearLayout) view.findViewById(R.id.right_package_item_fromname_ly);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PackageViewHolder) view.getTag();
        }

        // Maps the row to the index of its first item, so row 2 starts at item 6.
        int firstIndex = position * 3;

        // The left cell has no bounds check because, by getCount, every row's first index is below
        // the item count.
        final Goods goods1 = getItemAt(firstIndex);
        // A recycled row may still show another item's sender, so both branches reset the
        // visibility and the click listener.
        if (goods1.getSender() != null) {
            viewHolder.leftFromNameLayout.setVisibility(View.VISIBLE);
            viewHolder.leftNameText.setText(goods1.getSender().getNickname());
            viewHolder.leftFromWhoLayout.setOnClickListener(new View.OnClickListener() {
                Intent intent;

                @Override
                public void onClick(View arg0) {
                    intent = new Intent();


                    // With no signed-in user the tap goes to HomeActivity instead of any profile.
                    if (MyApplication.currentUser == null) {
                        ActivityJumper.jumpTo(context, HomeActivity.class);
                    } else if (goods1.getSender().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                        // The sender is the signed-in user. The ids are compared through
                        // longValue() so that numeric values are matched rather than Long
                        // references.
                        intent.setClass(context, MeHomeActivity.class);
                        context.startActivity(intent);

                    } else {
                        // Only sender ids above 10000 lead anywhere, and for any other id the tap
                        // does nothing.
                        if (goods1.getSender().getUserId() > 10000) {
                            // The sender id is written to PrefsHelper before OthersHomeActivity
                            // starts, and the intent itself carries no extras.
                            PrefsHelper.putLong(StringDecryptor.decrypt(""),
                                    goods1.getSender().getUserId());
                            intent.setClass(context, OthersHomeActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });

        } else {
            viewHolder.leftFromNameLayout.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from opening the previous item's sender.
            viewHolder.leftFromWhoLayout.setOnClickListener(null);
        }
        // Price type 1 and any other value choose different text around the same formatCount
        // output.
        if (goods1.getPriceType() == 1) {
            viewHolder.leftPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods1.getPrice()) + StringDecryptor.decrypt(""));
        } else {
            viewHolder.leftPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods1.getPrice()) + StringDecryptor.decrypt(""));
        }

        // The URL goes through AppUtils2.filterImageUrl before being parsed and handed to the
        // Fresco view for loading.
        String imageUrl = AppUtils2.filterImageUrl(goods1.getImageUrl());
        Uri uri = Uri.parse(imageUrl);
        viewHolder.leftImage.setImageURI(uri);

        viewHolder.leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // arg2 is the row position, not the item index, so the handler needs obj to know
                // which of the three goods was tapped.
                handler.obtainMessage(555, 0, position, goods1).sendToTarget();
            }
        });


        // Checked against the current item count: with 7 goods, row 2 has firstIndex 6, so 7 >= 7
        // hides the center cell and 8 >= 7 hides the right one. INVISIBLE keeps the cell's width,
        // so the left cell stays one third wide.
        if (firstIndex + 1 >= pageList.getItemCount()) {
            viewHolder.centerLayout.setVisibility(View.INVISIBLE);
        } else {
            // Made visible again because a recycled view may have hidden this cell for a short
            // last row.
            viewHolder.centerLayout.setVisibility(View.VISIBLE);
            final Goods goods2 = getItemAt(firstIndex + 1);
            if (goods2.getSender() != null) {
                viewHolder.centerFromNameLayout.setVisibility(View.VISIBLE);
                viewHolder.centerNameText.setText(goods2.getSender().getNickname());
                // Same routing as the left sender area, bound to goods2.
                viewHolder.centerFromWhoLayout.setOnClickListener(new View.OnClickListener() {
                    Intent intent;

                    @Override
                    public void onClick(View arg0) {
                        intent = new Intent();

                        if (MyApplication.currentUser == null) {
                            ActivityJumper.jumpTo(context, HomeActivity.class);
                        } else if (goods2.getSender().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                            intent.setClass(context, MeHomeActivity.class);
                            context.startActivity(intent);

                        } else {
                            if (goods2.getSender().getUserId() > 10000) {
                                PrefsHelper.putLong(StringDecryptor.decrypt(""),
                                        goods2.getSender().getUserId());
                                intent.setClass(context, OthersHomeActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                viewHolder.centerFromNameLayout.setVisibility(View.GONE);
                viewHolder.centerFromWhoLayout.setOnClickListener(null);
            }
            if (goods2.getPriceType() == 1) {
                viewHolder.centerPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods2.getPrice()) + StringDecryptor.decrypt(""));
            } else {
                viewHolder.centerPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods2.getPrice()) + StringDecryptor.decrypt(""));
            }
            imageUrl = AppUtils2.filterImageUrl(goods2.getImageUrl());
            uri = Uri.parse(imageUrl);
            viewHolder.centerImage.setImageURI(uri);
            viewHolder.centerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same message as the left image, with goods2 in obj.
                    handler.obtainMessage(555, 0, position, goods2).sendToTarget();
                }
            });
        }
        if (firstIndex + 2 >= pageList.getItemCount()) {
            viewHolder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            // Made visible again for the same recycling reason as the center cell.
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            final Goods goods3 = getItemAt(firstIndex + 2);
            if (goods3.getSender() != null) {
                viewHolder.rightFromNameLayout.setVisibility(View.VISIBLE);
                viewHolder.rightNameText.setText(goods3.getSender().getNickname());
                // Same routing as the left sender area, bound to goods3.
                viewHolder.rightFromWhoLayout.setOnClickListener(new View.OnClickListener() {
                    Intent intent;

                    @Override
                    public void onClick(View arg0) {
                        intent = new Intent();

                        if (MyApplication.currentUser == null) {
                            ActivityJumper.jumpTo(context, HomeActivity.class);
                        } else if (goods3.getSender().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
                            intent.setClass(context, MeHomeActivity.class);
                            context.startActivity(intent);

                        } else {
                            if (goods3.getSender().getUserId() > 10000) {
                                PrefsHelper.putLong(StringDecryptor.decrypt(""),
                                        goods3.getSender().getUserId());
                                intent.setClass(context, OthersHomeActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                viewHolder.rightFromNameLayout.setVisibility(View.GONE);
                viewHolder.rightFromWhoLayout.setOnClickListener(null);
            }
            if (goods3.getPriceType() == 1) {
                viewHolder.rightPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods3.getPrice()) + StringDecryptor.decrypt(""));
            } else {
                viewHolder.rightPriceText.setText(StringDecryptor.decrypt("") + formatCount(goods3.getPrice()) + StringDecryptor.decrypt(""));
            }
            imageUrl = AppUtils2.filterImageUrl(goods3.getImageUrl());
            uri = Uri.parse(imageUrl);
            viewHolder.rightImage.setImageURI(uri);
            viewHolder.rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(555, 0, position, goods3).sendToTarget();
                }
            });
        }


        return view;
    }

    public void setPageList(PageList<Goods> pageList) {
        this.pageList = pageList;
        // Makes the list call getCount and getView again, now against the new list.
        notifyDataSetChanged();
    }

    /**
     * Values of 10000 and above are divided by 10000, formatted with df and given a suffix, so
     * 25000 becomes df.format(2.5) followed by that suffix. Smaller values go through
     * decimalFormat as they are, and both formatters are rebuilt on every call.
     */
    public String formatCount(double d) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(""));


        DecimalFormat df = new DecimalFormat(StringDecryptor.decrypt(""));
        String strResult = "";
        if (d >= 10000.0) {
            strResult = df.format(d / 10000.0) + StringDecryptor.decrypt("");
        } else {
            strResult = decimalFormat.format(d);
        }
        return strResult;
    }

    /**
     * Holds the views of one inflated row, five for each cell plus the three cell containers, so
     * that recycled rows are rebound without findViewById.
     */
    private class PackageViewHolder {
        TextView leftNameText;
        TextView leftPriceText;
        SimpleDraweeView leftImage;
        LinearLayout leftFromWhoLayout;
        LinearLayout leftFromNameLayout;

        TextView centerNameText;
        TextView centerPriceText;
        SimpleDraweeView centerImage;
        LinearLayout centerFromWhoLayout;
        LinearLayout centerFromNameLayout;

        TextView rightNameText;
        TextView rightPriceText;
        SimpleDraweeView rightImage;
        LinearLayout rightFromWhoLayout;
        LinearLayout rightFromNameLayout;

        LinearLayout leftLayout;
        LinearLayout centerLayout;
        LinearLayout rightLayout;

    }

    public int dipToPx(Context context, float f) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which becomes 8.0 and then 8.
        return (int) (density * f + 0.5F);
    }

    @Override
    public String getCacheName() {
        // The cache name is the nextPage value of the list returned by getPageList().
        String nextPageId = getPageList().nextPage;
        return nextPageId;
    }

    @Override
    public String getItemKey(Goods item) {
        // Concatenation turns the id into its string form for use as the item key.
        return item.getId() + "";
    }

    @Override
    public String getGroupName() {
        // Every instance returns the same fixed name from StringDecryptor.
        return StringDecryptor.decrypt("");
    }
}
