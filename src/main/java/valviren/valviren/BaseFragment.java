/*
 * A fragment base whose onCreateView returns whatever root view the subclass builds in initView.
 */
package valviren.valviren;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类: 子类在 initView 里建好自己的根布局
 */
public abstract class BaseFragment extends Fragment {

    public abstract View initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container go unused; initView builds and returns its own root.
        return initView();
    }
}
