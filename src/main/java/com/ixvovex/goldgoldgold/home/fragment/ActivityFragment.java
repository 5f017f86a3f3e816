/*
 * Inflates activity_fragment and opens GoldActivityActivity each time the fragment is shown after
 * being hidden.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixvovex.goldgoldgold.R;
import com.ixvovex.goldgoldgold.home.activity.GoldActivityActivity;

public class ActivityFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_fragment, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on hide/show changes, not on the first add, so the activity
        // opens when a hidden fragment is revealed; returning early here skips the hide
        // transition.
        if(hidden) return;
        startActivity(new Intent(getContext(), GoldActivityActivity.class));
    }
}
