/*
 * Shows a theme's preview images full screen in a swipeable pager, opening at the image that was
 * tapped. startActivity packs the tapped URL and the parcelable theme into the intent. initContent
 * reads them back, fills the adapter with the theme's preview list and moves to the page whose URL
 * matches. Each page is a fresh view with its image bound, and tapping any page closes the
 * activity.
 */
package cc.pelbedor.kview.ui.themes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.data.themes.ThemeItemInfo;
import cc.pelbedor.kview.ui.common.BaseActivity;
import cc.pelbedor.kview.ui.utils.ImageOpts;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.setting_space_image_detail)
public class SpaceImageDetailActivity extends BaseActivity {

    private static final String KEY_IMG_URL = "imgUrl";
    private static final String KEY_THEME_ITEM_INFO = "theme_item_info";

    @ViewInject(R.id.setting_iamge_detaile_viewpager)
    private ViewPager viewPager;

    public SpaceImageDetailActivity() {
    }

    public static void startActivity(final Context context, String imgUrl, final ThemeItemInfo skinItemInfo) {
        Intent intent = new Intent(context, SpaceImageDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_IMG_URL, imgUrl);
        bundle.putParcelable(KEY_THEME_ITEM_INFO, skinItemInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasBarMenu() {
        return false;
    }

    @Override
    protected void initContent() {
        SpaceImagePagerAdapter adapter = new SpaceImagePagerAdapter(this);
        viewPager.setAdapter(adapter);

        // Without a theme, or with an empty preview list, the pager stays empty; a URL absent from
        // the list leaves it on page 0.
        ThemeItemInfo skinItemInfo = getIntent().getParcelableExtra(KEY_THEME_ITEM_INFO);
        String imgUrl = getIntent().getStringExtra(KEY_IMG_URL);

        if (skinItemInfo != null) {
            List<String> previewList = skinItemInfo.getPreviewImgList();
            if (previewList != null && previewList.size() > 0) {
                // Data must be set before setCurrentItem, since the pager cannot move to an index
                // beyond a count of 0.
                adapter.setData(previewList);

                if (!TextUtils.isEmpty(imgUrl)) {
                    int index = -1;
                    // Only the first matching URL counts; for example, a tap on the third of five
                    // previews gives index 2.
                    for (int i = 0; i < previewList.size(); i++) {
                        if (imgUrl.equals(previewList.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        viewPager.setCurrentItem(index);
                    }
                }
            }
        }
    }

    /**
     * Pager adapter whose page keys are the page views themselves. It keeps a reference to the
     * activity so page clicks can finish it.
     */
    public static class SpaceImagePagerAdapter extends PagerAdapter {
        private List<String> imageUrls = new ArrayList<>();
        SpaceImageDetailActivity activity;

        public SpaceImagePagerAdapter(SpaceImageDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(imageUrls.get(position));
            container.addView(view);
            return view;
        }

        private View createPageView(String imgUrl) {
            View view = View.inflate(activity, R.layout.space_image_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.space_img);
            x.image().bind(imageView, imgUrl, ImageOpts.SkinDetailFullScreenPreview.value());
            view.setOnClickListener(new CloseImageListener(this));

            return view;
        }

        @Override
        public int getItemPosition(Object obj) {
            // Reporting every page as gone makes the pager rebuild all pages after
            // notifyDataSetChanged instead of keeping stale ones.
            return POSITION_NONE;
        }

        /**
         * Appends rather than replaces; null or empty input is ignored and triggers no refresh.
         */
        public void setData(List<String> imageUrls) {
            if (imageUrls != null && imageUrls.size() > 0) {
                this.imageUrls.addAll(imageUrls);
                notifyDataSetChanged();
            }
        }
    }
}
