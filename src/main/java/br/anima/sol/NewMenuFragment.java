/*
 * Shows the drawer's menu titles and links the drawer to the toolbar's toggle button. The host
 * calls setUp with the drawer and toolbar once the view exists. After that, a tap sends its
 * position, an index into R.array.new_menu_titles, to the registered listener and closes the
 * drawer that holds this fragment. setUp must run before any tap, because onItemClick uses the
 * drawer layout and container view that setUp stores.
 */
package br.anima.sol;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Drawer menu: one row per title of R.array.new_menu_titles. A tap is passed to the listener and
 * closes the drawer.
 */
public class NewMenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    /**
     * Optional. It may be set before or after setUp, and a null listener makes taps only close the
     * drawer.
     */
    private NewFragmentDrawerListener drawerListener;

    public interface NewFragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setDrawerListener(NewFragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_new_menu_list, container, false);
        ListView list = (ListView) layout.findViewById(R.id.new_menu_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.new_menu_row, R.id.new_menu_title,
                getResources().getStringArray(R.array.new_menu_titles)));
        list.setOnItemClickListener(this);
        return layout;
    }

    /**
     * fragmentId is looked up in the activity, not in this fragment's layout. That view is the one
     * closeDrawer targets later.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        // On a repeat call the old toggle is detached first, so the drawer never keeps two toggles
        // reacting to its slides.
        if (mDrawerLayout != null) {
            mDrawerLayout.removeDrawerListener(mDrawerToggle);
        }
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posted to the drawer's message queue, so the icon is synced after the pending layout
        // pass, once the drawer's open or closed state is settled.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (drawerListener != null) {
            drawerListener.onDrawerItemSelected(view, position);
        }
        // Uses the fields set by setUp. A tap before setUp has no drawer to close.
        mDrawerLayout.closeDrawer(containerView);
    }
}
