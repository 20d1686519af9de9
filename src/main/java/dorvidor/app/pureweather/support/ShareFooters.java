/*
 * Builds the footer card used when sharing. It inflates the footer layout, sets its app-name line
 * to a decoded prefix, the localized app name and a decoded suffix, and exposes the inner
 * container that callers fill with content.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvidor.app.pureweather.R;

public class ShareFooters {
    /**
     * Some entries are negative; the short is sign-extended to int before the XOR, and the char
     * cast keeps only the low 16 bits, so these still decode to valid chars.
     */
    private static short[] encodedStrings = {25657, 32339, 18521, -30417, 1650, 13918, 1650, 384, 12717};

    public static CardView createShareFooter(Context context) {
        // Inflated with a null parent, so the card is returned detached and the caller must add it
        // to a view hierarchy.
        CardView cardView = (CardView) LayoutInflater.from(context).inflate(R.layout.layout_share_footer, null);
        ((TextView) cardView.findViewById(R.id.tv_app_name)).setText(decode(0, 7, 1618) + context.getString(R.string.app_name) + decode(7, 9, 416));
        return cardView;
    }

    public static LinearLayout findContentView(CardView cardView) {
        // Expects a card made by createShareFooter; any other CardView without this id yields
        // null.
        return cardView.findViewById(R.id.view_content);
    }

    private static String decode(int start, int end, int key) {
        char[] chars = new char[(end - start)];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        }
        return new String(chars);
    }
}
