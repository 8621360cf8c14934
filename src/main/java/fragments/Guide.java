/*
 * Tips page: inflates guide_layout without attaching it, because the pager adds it to the
 * container, and holds no state or listeners.
 */
package fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import samsung.com.iris.warningexplode.R;

public class Guide extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_layout,container,false);
    }
}
