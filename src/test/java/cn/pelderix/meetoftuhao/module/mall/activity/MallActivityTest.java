package cn.pelderix.meetoftuhao.module.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.ApiResponse;

@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

    // A tapped category, brand or special opens the goods list for it (JumpMall types 1, 2, 3).
    @Test
    public void categoriesBrandsAndSpecialsOpenTheirGoods() {
        MyApplication.currentUser = new User();
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        GridView categories = (GridView) mall.findViewById(R.id.mall_commodity_gridview);
        // the reply's keys are the hidden strings (""): one brand/special {"": 7}
        mall.onResponse(new ApiResponse("{\"\":[{\"\":7}]}"), 111);
        GridView brands = (GridView) mall.findViewById(R.id.mall_brand_gridview);
        GridView specials = (GridView) mall.findViewById(R.id.mall_special_gridview);

        assertEquals(12, categories.getAdapter().getCount());
        categories.getAdapter().getView(2, null, categories).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, MyApplication.jumpMall.type);
        assertEquals(3, MyApplication.jumpMall.keyword);

        brands.getAdapter().getView(0, null, brands).performClick();
        assertEquals(MallDetailActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, MyApplication.jumpMall.type);
        assertEquals(7, MyApplication.jumpMall.keyword);

        specials.getAdapter().getView(0, null, specials).performClick();
        assertEquals(3, MyApplication.jumpMall.type);
        assertEquals(7, MyApplication.jumpMall.keyword);
    }
}
