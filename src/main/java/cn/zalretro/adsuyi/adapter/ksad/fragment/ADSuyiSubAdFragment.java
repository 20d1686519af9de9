/*
 * Hosts a content page from the KS SDK inside an empty layout and lets a button append placeholder
 * sub-items to it. Once the view exists, loadContentPage builds a scene from the entry id in the
 * fragment arguments, loads the page, and places the page's own fragment in the container. It also
 * wires the button to addSubItems. addSubItems asks the loaded page how many sub-items fit and
 * adds that many ContentSubItem views, each a full-size white TextView. Every item logs its page
 * lifecycle callbacks, tagged with its hashCode.
 */
package cn.zalretro.adsuyi.adapter.ksad.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.zalretro.adsuyi.adapter.kuaishou.R;
import cn.zalretro.adsuyi.util.ADSuyiLogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ADSuyiSubAdFragment extends Fragment {

    /**
     * Assigned in loadContentPage before the button listener is attached, so addSubItems always
     * finds it set.
     */
    private KsContentPage contentPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not applied from a container;
        // the layout must hold both the fragment container id and the button id that
        // loadContentPage looks up.
        return View.inflate(getContext(), R.layout.adusyi_ksad_fragment_emptycontainer, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because loadContentPage calls getView(), which
        // returns the inflated view only once onCreateView has returned.
        loadContentPage();
    }

    private void loadContentPage() {
        // The fragment must be created with arguments; when the long key is absent the entry id
        // falls back to 0.
        long entryId = getArguments().getLong(decode(0, 10, 2153), 0);
        KsScene scene = new KsScene.Builder(entryId).build();

        contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        contentPage.setAddSubEnable(true);
        // All three callbacks are empty, so load progress and load errors are neither reported nor
        // retried here.
        contentPage.addPageLoadListener(new KsContentPage.OnPageLoadListener() {
            @Override
            public void onLoadStart(KsContentPage page, int initCount) {
            }

            @Override
            public void onLoadFinish(KsContentPage page, int loadCount) {

            }

            @Override
            public void onLoadError(KsContentPage page) {

            }
        });
        // commitAllowingStateLoss lets the replace run even after the host has saved its state; in
        // that case the transaction may not be restored later.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.adsuyi_ksad_fragment_container, contentPage.getFragment())
                .commitAllowingStateLoss();

        getView().findViewById(R.id.adsuyi_ksad_demo_testAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addSubItems();
            }
        });
    }

    /**
     * Builds one item per slot reported by the page, so a count of 0 adds an empty list and the
     * toast shows 0.
     */
    private void addSubItems() {
        int subPageCount = contentPage.getSubCountInPage();
        List<KsContentPage.SubShowItem> itemList = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < subPageCount; i++) {
            // Each label joins a fixed prefix, the index, a fixed separator and a random number
            // from 0 to 9999; for example index 2 with a draw of 4821 gives prefix + "2" +
            // separator + "4821".
            itemList.add(new ContentSubItem(getContext(), decode(10, 25, 3492) + i + decode(25, 32, 1594) + random.nextInt(10000)));
        }
        Toast.makeText(getActivity(), decode(32, 36, 4416) + subPageCount + decode(36, 37, 3280), Toast.LENGTH_SHORT).show();
        contentPage.addSubItem(itemList);
    }

    private static short[] encodedStrings = { 2073, 2054, 2074, 2048, 2077, 2048, 2054, 2055, 2080, 2061,
            28278, 23745, 23585, 22045, 3486, 3540, 3531, 3543, 3533, 3536, 3533, 3531, 3530, 3486, 3460, 1562,
            1558, 1562, 1619, 1630, 1536, 1562, 29330, 16421, 20287, 17674, 27569 };

    /**
     * XORs each short in [start, end) with key and keeps the low 16 bits as a char. end must not
     * exceed the array length and start must not exceed end. A negative key works too, because
     * short and key are both widened to int first; for example -1 ^ -2 gives 1.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int index = 0; index < end - start; ++index) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }

        return new String(chars);
    }

    /**
     * One page of sub-content whose view is built lazily and then reused, so instantiateItem
     * returns the same TextView each time it is called for this item.
     */
    private class ContentSubItem extends KsContentPage.SubShowItem {
        private final String text;
        private TextView textView;
        private final Context context;

        ContentSubItem(Context context, String text) {
            this.text = text;
            this.context = context;
        }

        @Override
        public View instantiateItem() {
            // Created only on the first call; later calls keep the view and its layout params and
            // only refresh the text.
            if (textView == null) {
                textView = new TextView(context);
                textView.setBackgroundColor(Color.WHITE);
                textView.setTextColor(Color.BLACK);
                textView.setGravity(Gravity.CENTER);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                );
                textView.setLayoutParams(layoutParams);
            }
            textView.setText(text);
            return textView;
        }

        @Override
        public void onPageVisibleChange(boolean isVisible) {
            // hashCode is appended so that the log lines of different items can be told apart.
            String content = decode(120, 151, -15836) + isVisible + decode(151, 158, -8301) + hashCode();
            ADSuyiLogUtil.d(decode(158, 175, -15582), content);
        }

        @Override
        public void onPageCreate() {
            super.onPageCreate();
            String content = decode(0, 13, -4911) + hashCode();
            ADSuyiLogUtil.d(decode(13, 30, -8103), content);
        }

        @Override
        public void onPageResume() {
            String content = decode(90, 103, 6029) + hashCode();
            ADSuyiLogUtil.d(decode(103, 120, 1687), content);
        }

        @Override
        public void onPagePause() {
            String content = decode(61, 73, 17742) + hashCode();
            ADSuyiLogUtil.d(decode(73, 90, 21522), content);
        }

        @Override
        public void onPageDestroy() {
            String content = decode(30, 44, 9299) + hashCode();
            ADSuyiLogUtil.d(decode(44, 61, 14142), content);
        }

        /**
         * This instance array hides the outer static one, so every decode call inside
         * ContentSubItem reads these values and not the outer table.
         */
        private short[] encodedStrings = { -4930, -4929, -4991, -4944, -4938, -4940, -4974, -4957, -4940,
                -4944, -4955, -4940, -4885, -8179, -8132, -8150, -8147, -8182, -8148, -8133, -8168, -8131,
                -8161, -8149, -8136, -8130, -8140, -8132, -8137, -8147, 9276, 9277, 9219, 9266, 9268, 9270,
                9239, 9270, 9248, 9255, 9249, 9276, 9258, 9321, 14186, 14171, 14157, 14154, 14189, 14155,
                14172, 14207, 14170, 14200, 14156, 14175, 14169, 14163, 14171, 14160, 14154, 17697, 17696,
                17694, 17711, 17705, 17707, 17694, 17711, 17723, 17725, 17707, 17780, 21574, 21623, 21601,
                21606, 21569, 21607, 21616, 21587, 21622, 21588, 21600, 21619, 21621, 21631, 21623, 21628,
                21606, 6114, 6115, 6109, 6124, 6122, 6120, 6111, 6120, 6142, 6136, 6112, 6120, 6071, 1731,
                1778, 1764, 1763, 1732, 1762, 1781, 1750, 1779, 1745, 1765, 1782, 1776, 1786, 1778, 1785,
                1763, -15797, -15798, -15756, -15803, -15805, -15807, -15758, -15795, -15785, -15795, -15802,
                -15800, -15807, -15769, -15796, -15803, -15798, -15805, -15807, -15868, -15795, -15785, -15758,
                -15795, -15785, -15795, -15803, -15802, -15800, -15807, -15842, -8257, -8269, -8217, -8197,
                -8198, -8224, -8279, -15498, -15545, -15535, -15530, -15503, -15529, -15552, -15517, -15546,
                -15516, -15536, -15549, -15547, -15537, -15545, -15540, -15530 };

        /**
         * Same XOR scheme as the outer decode, but over this item's own array.
         */
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];

            for (int index = 0; index < end - start; ++index) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }

            return new String(chars);
        }

        @Override
        public int getItemViewType() {
            // Every ContentSubItem reports the same view type, 1.
            return 1;
        }
    }
}
