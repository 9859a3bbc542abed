/*
 * Binds the home layout, whose root ConstraintLayout holds a bottom navigation view and a fragment
 * container. bind looks up those two children by id, uses the root itself for the container field,
 * and throws an exception naming the missing id if a lookup fails. There is no inflate method
 * here, so the caller supplies the view tree.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quaritor.learn.violin.R;

public final class HomeBinding implements ViewBinding {
    @NonNull private final ConstraintLayout root;
    @NonNull public final BottomNavigationView navigationTabs;
    /**
     * Refers to the same object getRoot returns, so changes made through either one affect the
     * same view.
     */
    @NonNull public final ConstraintLayout container;
    @NonNull public final FragmentContainerView navHostHome;

    private HomeBinding(@NonNull ConstraintLayout root,
                        @NonNull BottomNavigationView navigationTabs,
                        @NonNull ConstraintLayout container,
                        @NonNull FragmentContainerView navHostHome) {
        this.root = root;
        this.navigationTabs = navigationTabs;
        this.container = container;
        this.navHostHome = navHostHome;
    }

    @Override @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }


    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout id home_navigation_tabs feeds the navigationTabs field; the names differ.
            id = R.id.home_navigation_tabs;
            BottomNavigationView navigationTabs = ViewBindings.findChildViewById(rootView, id);
            if (navigationTabs == null) {
                break missingId;
            }

            // The root view doubles as the container.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The fragment container is resolved last, so if both children are missing, only
            // home_navigation_tabs is reported.
            id = R.id.nav_host_home;
            FragmentContainerView navHostHome = ViewBindings.findChildViewById(rootView, id);
            if (navHostHome == null) {
                break missingId;
            }

            return new HomeBinding((ConstraintLayout) rootView, navigationTabs, container,
                    navHostHome);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
