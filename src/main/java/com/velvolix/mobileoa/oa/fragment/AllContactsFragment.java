/*
 * Keeps a back stack of contact-list child fragments inside the all_contacts container. init shows
 * a root list, and each ContactsFragment posted on the event bus replaces the visible one and is
 * pushed onto the stack. A "ContactsActivity" string event pops back one level, or finishes the
 * host activity when only the root remains.
 */
package com.velvolix.mobileoa.oa.fragment;

import de.greenrobot.event.EventBus;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 所有联系人列表
 */
public class AllContactsFragment extends TabItemFragment {

    /**
     * Back stack of shown lists: index 0 is the root from init, and the last element is the one in
     * the container.
     */
    private List<ContactsFragment> fragments;

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_all_contacts;
    }

    @Override
    protected void init() {
        fragments = new ArrayList<ContactsFragment>();
        EventBus.getDefault().register(this);
        ContactsFragment fragment = ContactsFragment.newInstance(0, "", 0);
        fragments.add(fragment);
        setFragment(R.id.all_contacts, fragment);
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Drill-down: shows the posted fragment and pushes it.
     */
    public void onEventMainThread(ContactsFragment fragment) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.all_contacts, fragment).commit();
            fragments.add(fragment);
        }
    }

    /**
     * Back handling: with three entries, index 2 is removed and index 1 is shown again. With one
     * entry, or when this tab is not visible to the user, the host activity is finished instead.
     */
    public void onEventMainThread(String from) {
        if (from.equals("ContactsActivity")) {
            int size = fragments.size();
            if (size > 1 && isVisibleToUser) {
                fragments.remove(size - 1);
                size = size - 1;
                ContactsFragment fragment = fragments.get(size - 1);
                getChildFragmentManager().beginTransaction().replace(R.id.all_contacts, fragment).commit();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
