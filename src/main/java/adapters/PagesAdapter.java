/*
 * Supplies the three tab pages to a view pager: CurrentTemperature, BatteryInfor and Guide, titled
 * in the same order. getCount returns whatever tabCount the caller passes in, so it must not
 * exceed 3. Past position 2, getItem returns null and getPageTitle indexes past the title array.
 */
package adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fragments.BatteryInfor;
import fragments.CurrentTemperature;
import fragments.Guide;

public class PagesAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count returned by getCount, taken from the constructor rather than from tabTitles.
     */
    int tabCount;
    private String[] tabTitles = {"TEMPERATURE", "INFORMATION","PREVENTING TIP"};

    public PagesAdapter(FragmentManager fm, int tabCounts) {
        super(fm);
        this.tabCount=tabCounts;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment =null;
        switch (position){
            case 0:
                fragment = new CurrentTemperature();
                break;
            case 1:
                fragment = new BatteryInfor();
                break;
            case 2:
                fragment = new Guide();
                break;
            default:
                fragment = null;
                break;
        }
        return  fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
