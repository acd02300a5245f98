/*
 * Starts on the Gameplay list and lets the options menu swap the whole content view to the
 * Gameplay, Strategy or Video list. Menu items are built with the Constants.Category values as
 * their ids, so onOptionsItemSelected matches those same values. Category swaps skip the back
 * stack, while deeper screens opened through BaseFragment go on it.
 */
package vk.game.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import vk.game.guide.utils.Constants;

/**
 * The start: shows the Gameplay sections; the options menu switches between the three categories.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the fragment manager restores the shown fragment itself, so showing one
        // here would replace the restored screen with a fresh Gameplay list.
        if (savedInstanceState == null) {
            show(GamePlayFragment.newInstance());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Constants.Category.GAMEPLAY, Menu.NONE, R.string.gameplay);
        menu.add(Menu.NONE, Constants.Category.STRATEGY, Menu.NONE, R.string.strategy);
        menu.add(Menu.NONE, Constants.Category.VIDEO, Menu.NONE, R.string.video);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Constants.Category.GAMEPLAY:
                show(GamePlayFragment.newInstance());
                return true;
            case Constants.Category.STRATEGY:
                show(StrategyFragment.newInstance());
                return true;
            case Constants.Category.VIDEO:
                show(VideoFragment.newInstance());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commit();
    }
}
