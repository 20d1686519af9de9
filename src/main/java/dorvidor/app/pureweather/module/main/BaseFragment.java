package dorvidor.app.pureweather.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Description: Fragment 基类，onCreateView 填充 getLayoutResId 并绑定视图，视图建好后调用 initData
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutResId();

    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public int getColor(int colorResId) {
        return ContextCompat.getColor(requireContext(), colorResId);
    }
}
