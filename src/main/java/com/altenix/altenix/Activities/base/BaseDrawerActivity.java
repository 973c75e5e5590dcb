/*
 * Subclasses call setContentView as usual; this override wraps their layout in the drawer frame,
 * sets this activity as the menu listener and links the drawer to the action bar's home button.
 * The toggle made there is synced in onPostCreate and asked first on option clicks, so a subclass
 * must set its content in onCreate.
 */
package com.altenix.altenix.Activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.altenix.altenix.Activities.Contact;
import com.altenix.altenix.Activities.HomeActivity;
import com.altenix.altenix.Activities.LanguageSelectionActivity;
import com.altenix.altenix.R;

/**
 * Shows the subclass's content beside a navigation drawer that opens Home, Language and Contact.
 */
public class BaseDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent because it becomes the activity's root view below.
        drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base_drawer, null);
        // attachToRoot true adds the subclass's views straight into the content container.
        getLayoutInflater().inflate(layoutResID, drawerLayout.findViewById(R.id.drawer_content), true);
        super.setContentView(drawerLayout);
        ((NavigationView) drawerLayout.findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Requires an action bar from the theme; the home slot shows the toggle's icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; other items fall through.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawers();
        // Any item other than home and language opens Contact.
        Class<?> screen = item.getItemId() == R.id.nav_home ? HomeActivity.class
                : item.getItemId() == R.id.nav_language ? LanguageSelectionActivity.class : Contact.class;
        startActivity(new Intent(this, screen));
        return true;
    }
}
