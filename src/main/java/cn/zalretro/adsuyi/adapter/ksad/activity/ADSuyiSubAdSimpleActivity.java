/*
 * Hosts an ADSuyiSubAdFragment inside an empty-container layout. onCreate reads one long extra
 * from the launching intent under a decoded key and copies it, under the same key, into the
 * fragment's arguments before placing the fragment in the container. The navigation back view
 * closes the activity.
 */
package cn.zalretro.adsuyi.adapter.ksad.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.zalretro.adsuyi.adapter.ksad.fragment.ADSuyiSubAdFragment;
import cn.zalretro.adsuyi.adapter.kuaishou.R;

public class ADSuyiSubAdSimpleActivity extends FragmentActivity {
    private static short[] DATA = {25760, 25791, 25763, 25785, 25764, 25785, 25791, 25790, 25753, 25780};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adsuyi_ksad_activity_emptycontainer);
        Intent intent = getIntent();
        // The same decoded key is used to read the intent and to write the fragment bundle, so the
        // fragment finds the value under the name the caller used. A missing extra arrives as 0.
        String key = decode(0, 10, 25808);
        long extraValue = intent.getLongExtra(key, 0L);
        ADSuyiSubAdFragment adSuyiSubAdFragment = new ADSuyiSubAdFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(key, extraValue);
        adSuyiSubAdFragment.setArguments(bundle);
        // replace swaps out any fragment already in the container, so a fresh onCreate never
        // stacks a second fragment on top of an old one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.adsuyi_ksad_container, adSuyiSubAdFragment)
                .commit();
        findViewById(R.id.adsuyi_ksad_content_navi_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Decodes the characters DATA[start, end) by XOR with key.
    private static String decode(int start, int end, int key) {
        // Each output char is DATA[start + i] XOR key, cut to 16 bits. start..end must lie inside
        // DATA, or the array access throws.
        char[] tmp = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            tmp[i] = (char) (DATA[start + i] ^ key);
        }
        return new String(tmp);
    }
}
