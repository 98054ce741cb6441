/*
 * Lets a framework PreferenceActivity use AppCompat features by routing content, menu, title,
 * configuration and lifecycle calls to a single, lazily created AppCompatDelegate. onCreate
 * installs the delegate's view factory and runs the delegate's onCreate before the superclass's.
 * It then inflates activity_settings through the delegate and makes the layout's toolbar, if there
 * is one, the support action bar. The other lifecycle overrides call the superclass first and then
 * forward to the delegate.
 */
package app.ui.callbacks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.bahrainjobapp.vacancies.R;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {

    public AppCompatDelegate delegate;

    /**
     * Created on first use with no callback and cached in delegate, so every forwarded call
     * reaches the same instance, even a call made before onCreate.
     */
    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }

        return this.delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().addContentView(view, params);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return this.getDelegate().getMenuInflater();
    }

    @Override
    public final void invalidateOptionsMenu() {
        this.getDelegate().invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        this.getDelegate().onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory is installed before super.onCreate and before any inflation, so that
        // views inflated later are built by AppCompat.
        this.getDelegate().installViewFactory();
        this.getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Resolves to the overridden setContentView, so the layout is placed in the delegate's
        // content area rather than the framework's.
        this.setContentView(R.layout.activity_settings);

        Toolbar toolBar = this.findViewById(R.id.toolbar);
        // When the layout has no R.id.toolbar view, no support action bar is set.
        if (toolBar != null) {
            this.getDelegate().setSupportActionBar(toolBar);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getDelegate().onPostCreate(savedInstanceState);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        this.getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.getDelegate().onStop();
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getDelegate().setTitle(title);
    }

    @Override
    public final void setContentView(@LayoutRes int layoutResID) {
        this.getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        this.getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getDelegate().setContentView(view, params);
    }
}
