/*
 * Header row for an expandable list: it inflates exp_list_title and looks up the title, subtitle,
 * indicator bar image and subtitle container by id. properties switches among three looks (empty,
 * expanded and collapsed) through background color, bar drawable and subtitle visibility.
 * setSubtitle shows or hides the subtitle container depending on whether the text is empty.
 */
package ru.velrofen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.velrofen.R;

public class ExpListTitle extends CompatibleLinearLayout {
    private static final String DEBUG_TAG = "GSA:ExpListTitle";

    private final TextView mTitle;
    private final TextView mSubtitle;
    private final CompatibleImageView mBar;
    private final LinearLayout mSublayout;

    public ExpListTitle(Context context) {
        this(context, null);
    }

    public ExpListTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpListTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This must come before the findViewById calls, which look for the inflated layout's ids.
        inflateView(R.layout.exp_list_title);
        mTitle  = (TextView) this.findViewById(R.id.exp_list_title_text);
        mSubtitle = (TextView) this.findViewById(R.id.exp_list_subtitle);
        mBar = (CompatibleImageView) this.findViewById(R.id.exp_list_title_bar);
        mSublayout = (LinearLayout) this.findViewById(R.id.exp_list_sublayout);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setSubtitle(String title) {
        mSubtitle.setText(title);
        // Only a non-null empty string hides the container; null leaves it visible.
        if (title != null && title.isEmpty()) {
            mSublayout.setVisibility(GONE);
        } else {
            mSublayout.setVisibility(VISIBLE);
        }
    }

    public void properties(boolean expanded, boolean viewEmpty) {
        // Empty takes priority over expanded: the title turns grey and the bar shows a dash.
        if (viewEmpty) {
            mSublayout.setVisibility(GONE);
            mTitle.setTextColor(getResources().getColor(R.color.TextGrey));
            this.setBackground(getResources().getDrawable(R.color.expListTitleCollapsed));
            mBar.setImageDrawable(getResources().getDrawable(R.drawable.empty_dash));
        } else if (expanded) {
            this.setBackground(getResources().getDrawable(R.color.expListTitleShow));
            mBar.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            // The expanded look always hides the subtitle, whatever its text.
            mSublayout.setVisibility(GONE);
        } else {
            this.setBackground(getResources().getDrawable(R.color.expListTitleCollapsed));
            mBar.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            // The collapsed look shows the subtitle only if it has text, so after setSubtitle("")
            // it stays hidden.
            if (mSubtitle.getText().length() != 0)
                mSublayout.setVisibility(VISIBLE);
            else
                mSublayout.setVisibility(GONE);
        }
    }
}
