/*
 * A fragment that launches GrTrunGpMainActivity whenever it changes from hidden to shown. It
 * passes the gold amount held statically in RealTimeRateFragment as the "amountOfG" extra, then
 * posts a new EntryBean on the default EventBus.
 */
package com.ixvovex.goldgoldgold.home.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ixvovex.goldgoldgold.bean.EntryBean;
import com.ixvovex.goldgoldgold.home.activity.GrTrunGpMainActivity;

import org.greenrobot.eventbus.EventBus;

public class IntoGrDFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to shown acts here, and hiding does nothing. Each re-show starts another
        // activity and posts another event.
        if (!hidden) {
            startActivity(new Intent(getActivity(), GrTrunGpMainActivity.class).putExtra("amountOfG", RealTimeRateFragment.amountOfGold1));
            EventBus.getDefault().post(new EntryBean());
        }
    }

}
