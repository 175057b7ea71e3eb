/*
 * Shows an introductory pager whose pages come from the pages list, with tab dots that track the
 * pager. A logo overlay fades out over two seconds, and its end action makes the next button
 * visible. After every pager update, the adapter rebinds that button: it advances a page until the
 * last one, then reads begin and asks the host listener to open HomeFragment. The pages list, the
 * pager and the button are shared between the fragment and its inner adapter.
 */
package bo.oei.xinka.lenguas.activities.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bo.oei.xinka.lenguas.R;
import bo.oei.xinka.lenguas.helpers.callbacks.navigation.Navigator;

/**
 * This fragment shows three introduction screens to the user.
 */

public class WelcomeFragment extends Fragment {

    private ViewPager pager;
    private Button nextButton;
    /**
     * Filled by initPages before the adapter is set, because getCount and instantiateItem read it.
     */
    private List<WelcomePage> pages;
    /**
     * The host context must implement NavigationListener, or the cast in onAttach throws
     * ClassCastException; it is cleared to null on detach.
     */
    private Navigator.NavigationListener listener;

    public WelcomeFragment() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // cache listener to communicate with parent to change screens
        listener = (Navigator.NavigationListener) context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.welcome_fragment, container, false);

        // Found before the adapter is attached, because finishUpdate dereferences nextButton as
        // soon as the pager first lays out pages.
        nextButton = view.findViewById(R.id.welcome_next_button);
        initPages();

        pager = view.findViewById(R.id.welcome_view_pager);
        TabLayout dots = view.findViewById(R.id.welcome_tab_dots);
        // Passing true makes the dots refresh whenever the pager's adapter changes, so they pick
        // up the adapter set below.
        dots.setupWithViewPager(pager, true);

        WelcomePagerAdapter adapter = new WelcomePagerAdapter(getContext());
        pager.setAdapter(adapter);

        FrameLayout logoFrame = view.findViewById(R.id.welcome_logo_frame);
        // Animates the logo from its current alpha to 0 over 2000 ms, then removes it from layout
        // with GONE so it no longer covers the pager.
        logoFrame.animate()
                .alpha(0f)
                // make sure at the end that welcome logo is no longer present
                .withEndAction(() -> {
                    logoFrame.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                })
                .setDuration(2000L)
                .start();

        // This initial listener is replaced by finishUpdate on each pager update.
        nextButton.setOnClickListener(v -> goToNextPage());

        return view;
    }

    private void initPages() {
        pages = new ArrayList<>();

        WelcomePage welcomePage1 = new WelcomePage(R.drawable.welcome_1,
                R.string.welcome_first_page_title,
                R.string.welcome_first_page_desc);
        pages.add(welcomePage1);

        WelcomePage welcomePage2 = new WelcomePage(R.drawable.welcome_2,
                R.string.welcome_second_page_title,
                R.string.welcome_second_page_desc);
        pages.add(welcomePage2);

        WelcomePage welcomePage3 = new WelcomePage(R.drawable.welcome_3,
                R.string.welcome_third_page_title,
                R.string.welcome_third_page_desc);
        pages.add(welcomePage3);
    }

    /**
     * With three pages, item 0 moves to 1 and item 1 moves to 2, while item 2 (size minus 1) stays
     * put; the last page's button action comes from finishUpdate instead.
     */
    private void goToNextPage() {
        int currentPage = pager.getCurrentItem();
        if (pager.getCurrentItem() < pages.size() - 1) {
            pager.setCurrentItem(++currentPage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    /**
     * Builds each page view on demand from the pages entry at its position, and uses the view
     * itself as the page key.
     */
    private class WelcomePagerAdapter extends PagerAdapter {

        private final Context context;

        WelcomePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.welcome_image_item, container,
                    false);

            ImageView imageView = layout.findViewById(R.id.welcome_image_view);
            imageView.setImageDrawable(WelcomeFragment.this.getResources().getDrawable(pages.get(position).getImageRes()));

            TextView title = layout.findViewById(R.id.welcome_title_text);
            title.setText(pages.get(position).getTitleRes());

            TextView description = layout.findViewById(R.id.welcome_description_text);
            description.setText(pages.get(position).getDescriptionRes());

            // The pager expects instantiateItem to add the view to the container itself; the
            // returned view is the key that isViewFromObject and destroyItem receive.
            container.addView(layout);

            return layout;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Turns the next button into the begin button on the last page.
         *
         * @param container the containing View.
         */
        @Override
        public void finishUpdate(ViewGroup container) {

            super.finishUpdate(container);

            // Example with three pages: current item 2 equals 3 minus 1, so the button reads begin
            // and opens HomeFragment, while items 0 and 1 keep next.
            if (pager.getCurrentItem() == pages.size() - 1) {
                nextButton.setText(WelcomeFragment.this.getString(R.string.begin_button));
                nextButton.setOnClickListener(v ->
                        listener.openScreen("HomeFragment"));

            } else {
                nextButton.setText(WelcomeFragment.this.getString(R.string.next_button));
                nextButton.setOnClickListener(v -> goToNextPage());
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the inflated view as the
            // key.
            return view == object;
        }
    }

    private class WelcomePage {

        private final int imageRes;
        private final int descriptionRes;
        private final int titleRes;

        /**
         * The arguments come in the order image, title, description, which differs from the field
         * declaration order, so callers must pass the title before the description.
         */
        WelcomePage(int imageRes, int titleRes, int descriptionRes) {
            this.imageRes = imageRes;
            this.descriptionRes = descriptionRes;
            this.titleRes = titleRes;
        }

        int getImageRes() {
            return imageRes;
        }

        int getDescriptionRes() {
            return descriptionRes;
        }

        int getTitleRes() {
            return titleRes;
        }
    }
}
