package android.support.v4.b.a;

import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.View;

/**
 * Support-library menu item interface; the three one-letter methods are left undescribed, the rest
 * restate MenuItem action-view members.
 */
public interface a extends MenuItem {
    a a();

    ActionProvider b();

    a c();

    @Override
    boolean collapseActionView();

    @Override
    boolean expandActionView();

    @Override
    View getActionView();

    @Override
    boolean isActionViewExpanded();

    @Override
    MenuItem setActionView(int i);

    @Override
    MenuItem setActionView(View view);

    @Override
    void setShowAsAction(int i);
}
