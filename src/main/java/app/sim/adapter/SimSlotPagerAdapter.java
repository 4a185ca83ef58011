/*
 * Supplies one fragment page per entry in slotNames, using the entry itself as the page title. The
 * page count follows the list's size.
 */
package app.sim.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contacts.sort.Sim1ContactsFragment;
import app.contacts.sort.Sim2ContactsFragment;

import java.util.ArrayList;

/**
 * Pager adapter with one page per SIM slot
 */
public final class SimSlotPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<String> slotNames;

    public SimSlotPagerAdapter(Context context, FragmentManager supportFM, ArrayList<String> indexSlot) {
        super(supportFM);
        // Keeps the caller's list itself, so later changes to it change the page count and titles.
        slotNames = indexSlot;
    }

    @Override
    public int getCount() {
        return slotNames.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the first-slot fragment. Every other position gets a new
        // second-slot fragment, so with three names, pages 1 and 2 both show the second slot.
        return position == 0 ? new Sim1ContactsFragment() : new Sim2ContactsFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return slotNames.get(position);
    }
}
