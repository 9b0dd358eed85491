/*
 * Shows the help page with part of two of its texts colored red, and puts a settings icon at the
 * end of the bar; clicks on that icon go straight to the base activity.
 */
package cc.pelbedor.kview.ui.about;

import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import cc.pelbedor.kview.R;
import cc.pelbedor.kview.ui.common.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.help_activity)
public class HelpActivity extends BaseActivity {

    @ViewInject(R.id.help_text2)
    private TextView helpText2View;
    @ViewInject(R.id.help_text6)
    private TextView helpText6View;

    @Override
    protected void initContent() {
        highlightText();
        setBarIcon(Gravity.END, R.mipmap.bar_ic_setting);
    }

    private void highlightText() {
        SpannableString string2 = new SpannableString(getResources().getString(R.string.help_text2));
        // Colors the characters at indices 11 and 12, since end index 13 is exclusive. The string
        // must be at least 13 characters long or setSpan throws IndexOutOfBoundsException. The
        // inclusive end flag only matters if text is later inserted at index 13.
        string2.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.help_text_red, null)), 11, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helpText2View.setText(string2);

        SpannableString string6 = new SpannableString(getResources().getString(R.string.help_text6));
        // Same range as above, but the exclusive end flag keeps any text inserted at index 13
        // uncolored.
        string6.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), R.color.help_text_red ,null)), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpText6View.setText(string6);
    }

    @Override
    public void onBarIconClicked(int iconId) {
        super.onBarIconClicked(iconId);
    }

}
