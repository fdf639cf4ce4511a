/*
 * Shows a fixed layout whose close button finishes the hosting activity; the button is looked up
 * once per view and cached in a map keyed by view id, which is emptied when the view is destroyed
 * so that a recreated view gets a fresh lookup.
 */
package ar.zalvilin.iptivihd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import ar.zalvilin.iptivihd.R;

import java.util.HashMap;

import unnamed.ViewIds;

/** A simple {@link Fragment} subclass. */
public final class DeviceNotSupportedFragment extends Fragment {

    // Views looked up by id, kept until the view is destroyed
    public HashMap<Integer, View> cachedViews;

    public DeviceNotSupportedFragment() {
        // Passing the layout id lets the base Fragment inflate it, so no onCreateView override is
        // needed.
        super(R.layout.fragment_device_not_supported);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap<Integer, View> map = cachedViews;
        if (map != null) {
            // The map stays, but its references to views of the destroyed hierarchy are dropped.
            map.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View closeButton = null;
        int btnClose = ViewIds.btnClose;
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View cached = cachedViews.get(btnClose);
        if (cached == null) {
            View root = getView();
            if (root != null) {
                // getView() already returns the new root here, since onViewCreated runs after
                // inflation.
                closeButton = root.findViewById(btnClose);
                cachedViews.put(btnClose, closeButton);
            }
        } else {
            closeButton = cached;
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Activity activity = DeviceNotSupportedFragment.this.getActivity();
                // getActivity() is null once the fragment is detached, and then the click does
                // nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }
}
