/*
 * Shows a three-page pager of songs, albums and artists with custom tabs, and drives the
 * activity's shared toolbar: its title, font, search and menu icons, and a dropdown list that
 * belongs to the activity layout. The inner pager adapter builds each page on demand and keeps the
 * songs page in a static field, so setSort can save the sort flag and reload that page. isActive
 * records whether the dropdown is open. The menu button toggles it, and a pager drag or a search
 * closes it. The back key pops the whole back stack or removes the container's fragment, and
 * onDestroy restores the activity's list and title.
 */
package com.ralbeza.mxaudioplayerpro.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.adapter.TrackAdapter;
import com.ralbeza.mxaudioplayerpro.objects.TrackListData;
import com.ralbeza.mxaudioplayerpro.util.FragmentInterFace;

import java.util.ArrayList;

public class AllSongsFragment extends Fragment {
    /**
     * Static, so it is shared by every instance. Only getItem's page-0 case assigns it, and
     * setSort calls through it.
     */
    public static SongFragment songFrag;
    public static AlbumsFragment albumFragment;
    public static ArtistFragment artistFragment;
    /**
     * Page count for the adapter. tabTitles and getItem's cases must cover the same 0..2 range.
     */
    private static int NUM_ITEMS = 3;
    public ImageView navIcon,searchIcon;
    Menu menun;
    Toolbar toolbar;
    private TextView heading;
    private ListView lvMenu;
    RippleView ripplenav;
    /**
     * True while lvMenu is shown. The menu button reads it to decide whether to open or close the
     * dropdown.
     */
    private boolean isActive = false;
    int current_pos=0;
    TrackAdapter adapter;
    ArrayList<TrackListData> trackListDatas = new ArrayList<>();
    /**
     * Indexed by tab position in getTabView, so it needs at least NUM_ITEMS entries.
     */
    String[] tabTitles = new String[]{"Songs", "Albums", "Artist"};

    /**
     * setHasOptionsMenu(true) is what makes the framework call onPrepareOptionsMenu and
     * onDestroyOptionsMenu on this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //toolbar set
        setHasOptionsMenu(true);

        Log.e("All Songs","View Check");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.all_songs, container, false);
        // The toolbar belongs to the activity layout, not this fragment's view, so it is looked up
        // through getActivity(). It is looked up here, not in onCreate: a fragment that the
        // activity restores (e.g. after a rotation) is created before the activity sets its layout.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar1);
        toolbar.inflateMenu(R.menu.menu_blank);
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        heading.setVisibility(View.VISIBLE);
        heading.setText("All Songs");
        ((MainActivity) getActivity()).showBottomView();
        ((MainActivity) getActivity()).setMainVisibility();


        // Final so the page-change and menu-button listeners below can read the current item.
        final ViewPager vpPager = (ViewPager) rootView.findViewById(R.id.vpPager);
        ((MainActivity) getActivity()).inVisibleMethod();

        // The child fragment manager makes the three page fragments belong to this fragment rather
        // than to the activity.
        final PagerAdapter pagerAdapter = new MyPagerAdapter222(getChildFragmentManager());
        vpPager.setAdapter(pagerAdapter);
        // Give the TabLayout the ViewPager
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        // setupWithViewPager builds one tab per page from getPageTitle. The loop below replaces
        // each tab's view with the custom layout.
        tabLayout.setupWithViewPager(vpPager);

        vpPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any drag of the pager hides the dropdown menu, so it does not stay open over
                // another tab, and marks it closed for the menu button.
                lvMenu.setVisibility(View.GONE);
                isActive = false;
            }
            @Override
            public void onPageSelected(int position) {
                // On a FragmentPagerAdapter, instantiateItem returns the page fragment already
                // added for that position. The cast requires every page fragment to implement
                // FragmentInterFace, or it throws ClassCastException.
                FragmentInterFace fragment = (FragmentInterFace) pagerAdapter.instantiateItem(vpPager, position);
                if (fragment != null) {
                    fragment.fragmentBecameVisible();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {



            }
        });



        // Iterate over all tabs and set the custom view


        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // getTabView(i) gives each tab the custom layout with the Roboto-Light font and the
            // title from tabTitles[i].
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(getTabView(i));
        }

        searchIcon = (ImageView) toolbar.findViewById(R.id.img_navsearch);
        searchIcon.setVisibility(View.VISIBLE);
        navIcon = (ImageView) toolbar.findViewById(R.id.img_nav1);
        ripplenav = (RippleView) toolbar.findViewById(R.id.ripplenav);
        navIcon.setVisibility(View.VISIBLE);

        //Handles menu button
        ripplenav.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Toggles the dropdown. Only the opening branch rebuilds its contents, chosen by
                // the current page: 0 gives "allSongs", 1 gives "albums", 2 gives "artists".
                if (isActive) {
                    lvMenu.setVisibility(View.GONE);
                    isActive = false;
                } else {
                    lvMenu.setVisibility(View.VISIBLE);
                    isActive = true;
                    current_pos=vpPager.getCurrentItem();
                    if(current_pos==0)
                    {
                        ((MainActivity) getActivity()).setupMenu("allSongs");
                    }
                    else if(current_pos==1)
                    {
                        ((MainActivity) getActivity()).setupMenu("albums");
                    }
                    else if(current_pos==2)
                    {
                        ((MainActivity) getActivity()).setupMenu("artists");
                    }
                }
            }
        });

        //Handles Search event
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the search screen which list it was opened from, under the "CLASSNAME"
                // key.
                Bundle bundle = new Bundle();
                bundle.putString("CLASSNAME", "allsongs");
                SearchAllSongFragment searchfragment = new SearchAllSongFragment();
                FragmentManager fragmentManager = getFragmentManager();
                searchfragment.setArguments(bundle);
                // Create new fragment and transaction
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replace whatever is in the container view with this fragment,
                // and add the transaction to the back stack
                fragmentTransaction.replace(R.id.container, searchfragment).addToBackStack(null);
                // Commit the transaction
                fragmentTransaction.commit();
                // The search screen now fills the container, so the toolbar icons and the dropdown
                // are hidden and the dropdown is marked closed.
                searchIcon.setVisibility(View.GONE);
                navIcon.setVisibility(View.GONE);
                lvMenu.setVisibility(View.GONE);
                isActive = false;
            }
        });

        // Same view as the earlier lookup, found again here to apply the font.
        heading = (TextView) toolbar.findViewById(R.id.title_center);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        heading.setTypeface(custom_font);

        // The dropdown list belongs to the activity layout, so it is found through getActivity().
        lvMenu = (ListView) getActivity().findViewById(R.id.lvMenu);

        // The root view must be focusable and hold focus, or the key listener below never receives
        // the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    FragmentManager fm = getFragmentManager();
                    int count = fm.getBackStackEntryCount();
                    if (count > 0) {
                        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, not just the
                        // top one.
                        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    else {
                        // With an empty back stack, the fragment in the container is removed
                        // directly, and the activity's track list, menu and title are restored.
                        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
                        if (fragment != null) {
                            getFragmentManager().beginTransaction().remove(fragment).commit();
                            ((MainActivity) getActivity()).updatetracklist("allsong");
                            ((MainActivity) getActivity()).setMenuVisibility();
                            heading.setText("MX Audio Pro");
                        }
                    }
                    // Only the key-up acts, so one press acts once. It is consumed here, so the
                    // activity's default handling does not run while this view has focus.
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides four activity menu items while this screen owns the toolbar. findItem must find
        // each id in the menu, or setVisible throws NullPointerException.
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            menu.findItem(R.id.menu_nav).setVisible(false);
            menu.findItem(R.id.plus).setVisible(false);
            menu.findItem(R.id.search).setVisible(false);
            menu.findItem(R.id.nav).setVisible(false);
        }
    }

    /**
     * Stores the sort flag under check_sort, then reloads the songs page with it. commit() writes
     * synchronously, so the value is saved before loadSong runs. songFrag must already be set by
     * the pager's getItem.
     */
    public void setSort(boolean check) {
        // The flag goes into the private "MY_PREFS_NAME" preferences file.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        editor.putBoolean("check_sort", check);
        editor.commit();
        // Both branches pass the flag itself to loadSong and differ only in the log line.
        if (check) {
            songFrag.loadSong(true, getActivity());
            Log.e("SetSong", "true");
        } else {
            songFrag.loadSong(false, getActivity());
            Log.e("SetSong", "false");
        }
    }

    /**
     * Builds one tab view. position must be 0..2, or tabTitles throws
     * ArrayIndexOutOfBoundsException. Each call loads the font from the assets again.
     */
    public View getTabView(int position) {

        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        TextView tv = (TextView) tab.findViewById(R.id.custom_text);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
        tv.setTypeface(custom_font);
        tv.setText(tabTitles[position]);

        return tab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Allsongs","onDestroy()");
        ((MainActivity) getActivity()).updatetracklist("allsong");

        ((MainActivity) getActivity()).setUiVisibility2();
        // Restores the app title when this screen goes away. getActivity() must still be non-null
        // here. A fragment that the activity restored into the back stack may go without ever
        // having a view, and so without heading.
        if (heading != null) {
            heading.setText("MX AUDIO PRO");
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // INVISIBLE keeps the icons' space in the toolbar layout. Both fields are set in
        // onCreateView, so that method must already have run.
        navIcon.setVisibility(View.INVISIBLE);
        searchIcon.setVisibility(View.INVISIBLE);
        if (menun != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Allsongs","resume() is called=========");
        // The title and dropdown menu are reset to the songs page on every resume, whichever page
        // is current.
        heading.setText("All Songs");
        ((MainActivity) getActivity()).setupMenu("allSongs");
        ((MainActivity) getActivity()).setMainVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("Allsongs","onAttach() is called=========");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The activity exists by now, so it can be cast and called.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setMainVisibility();
        Log.e("Allsongs","onActivityCreated() is called=========");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("Allsongs","onPause() is called=========");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Handles tab event

    public class MyPagerAdapter222 extends FragmentPagerAdapter implements ActionBar.TabListener {
        /**
         * Page adapter for the pager, built on the child fragment manager. The
         * ActionBar.TabListener callbacks below do nothing, because tab switching goes through
         * TabLayout.setupWithViewPager instead.
         */
        public MyPagerAdapter222(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // Three pages: songs, albums and artists.
            return NUM_ITEMS;
        }

        /**
         * Left empty, since tab selection is handled by the TabLayout linked to the pager.
         */
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        // Returns the fragment to display for that page
        @Override
        public android.support.v4.app.Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position.
            // A page-0 fragment restored by the manager therefore never passes through here and
            // never sets songFrag.
            android.support.v4.app.Fragment ls_frag = null;

            switch (position) {
                case 0:
                    // The chained assignment both returns the new page and stores it in the static
                    // songFrag.
                    ls_frag = songFrag = new SongFragment();
                    break;
                case 1:
                    ls_frag = new AlbumsFragment();
                    break;
                case 2:
                    ls_frag = new ArtistFragment();
                    break;
                default:
                    // Positions outside 0..2 give no fragment. With getCount at 3, the pager never
                    // asks for them.
                    return null;
            }

            return (ls_frag);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "Songs";
                    break;
                case 1:
                    title = "Albums";
                    break;
                case 2:
                    title = "Artist";
                    break;
                default:
                    // Fallback label. For example, position 3 gives "Section 4".
                    title = "Section " + (position + 1);
                    break;
            }
            return title;
        }
    }
}
