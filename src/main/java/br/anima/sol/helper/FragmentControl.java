/*
 * One shared instance wraps the current FragmentManager. Screens swap fragments into
 * container_body through moveToFragment, and backToFragment pops one back stack entry while any
 * remain.
 */
package br.anima.sol.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import br.anima.sol.R;

/**
 * Fragment stack of the drawer screen, kept in the FragmentManager's back stack over
 * R.id.container_body.
 */
public class FragmentControl {

    private static FragmentControl instance;
    private FragmentManager fragmentManager;

    private FragmentControl(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public static FragmentControl getInstance(FragmentManager fragmentManager) {
        // A new instance is made whenever a different FragmentManager is passed, so the returned
        // instance always drives the manager just given.
        if (instance == null || instance.fragmentManager != fragmentManager) {
            instance = new FragmentControl(fragmentManager);
        }
        return instance;
    }

    /**
     * Installs the given instance and points it at the given manager. Passing null clears the
     * shared instance, so the next getInstance builds a new one.
     */
    public static void setInstance(FragmentControl fragmentControl, FragmentManager fragmentManager) {
        instance = fragmentControl;
        if (instance != null) {
            instance.fragmentManager = fragmentManager;
        }
    }

    public void moveToFragment(Fragment fragment) {
        moveToFragment(fragment, true);
    }

    public void moveToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(R.id.container_body, fragment);
        // Without a back stack entry the replaced fragment cannot be returned to, and
        // isLastFragment does not count this step.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so getCurrentFragment can still return the old fragment until
        // the transaction runs.
        transaction.commit();
    }

    public Fragment getCurrentFragment() {
        return fragmentManager.findFragmentById(R.id.container_body);
    }

    /**
     * True when no back stack entries remain, meaning the fragment shown was added without the
     * back stack.
     */
    public boolean isLastFragment() {
        return fragmentManager.getBackStackEntryCount() == 0;
    }

    public boolean backToFragment() {
        if (isLastFragment()) {
            return false;
        }
        // Pops synchronously, so the previous fragment is already in container_body when this
        // returns. A false result tells the caller nothing was popped.
        fragmentManager.popBackStackImmediate();
        return true;
    }
}
