/*
 * Five-star rating control. Each star image gets its own click listener bound to this group, and
 * setRate lights the stars up to the chosen index and shows a matching caption. The rate is
 * zero-based, with -1 meaning nothing chosen, and two getters translate it into string categories
 * for rating and comment types. The star and caption views are looked up in onFinishInflate, so
 * setRate must not run before inflation completes.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.R;

public class ClickableStarsGroup extends LinearLayout {

    private ImageView[] starViews;
    private android.widget.TextView rateText;

    /**
     * Zero-based index of the highest selected star. -1, or any value outside 0 to 4, gets the
     * no-star caption.
     */
    private int rate = -1;

    public ClickableStarsGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rateText = (android.widget.TextView) findViewById(R.id.text);
        starViews = new ImageView[5];

        starViews[0] = (ImageView) findViewById(R.id.star1);
        starViews[1] = (ImageView) findViewById(R.id.star2);
        starViews[2] = (ImageView) findViewById(R.id.star3);
        starViews[3] = (ImageView) findViewById(R.id.star4);
        starViews[4] = (ImageView) findViewById(R.id.star5);

        starViews[0].setOnClickListener(new StarClickListener0(this));
        starViews[1].setOnClickListener(new StarClickListener1(this));
        starViews[2].setOnClickListener(new StarClickListener2(this));
        starViews[3].setOnClickListener(new StarClickListener3(this));
        starViews[4].setOnClickListener(new StarClickListener4(this));

        // Applies the starting rate so the stars and caption begin in their unselected look.
        setRate(rate);

    }

    public int getCurrentRate() {
        return rate;
    }

    public synchronized void setRate(int rate) {

        this.rate = rate;
        for (int i = 0; i < 5; i++) {
            // A rate of 2 lights stars 0, 1 and 2 and dims 3 and 4. A negative rate dims all five,
            // while a rate above 4 lights all five but the caption falls to the no-star text.
            if (i <= rate) {
                starViews[i].setImageResource(R.drawable.star_on);
            } else {
                starViews[i].setImageResource(R.drawable.star_off);
            }
        }
        switch (rate) {
            case 0:
                rateText.setText(R.string.rate_1star);
                break;
            case 1:
                rateText.setText(R.string.rate_2star);
                break;
            case 2:
                rateText.setText(R.string.rate_3star);
                break;
            case 3:
                rateText.setText(R.string.rate_4star);
                break;
            case 4:
                rateText.setText(R.string.rate_5star);
                break;
            default:
                rateText.setText(R.string.rate_no_star);
                break;
        }
    }

    /**
     * Buckets the rate: one star is worst, two or three stars common, four or five stars best,
     * anything else unselected.
     */
    public synchronized String getRateType() {
        String type;
        switch (rate) {
            case 0:
                type = "worst";
                break;
            case 1:
            case 2:
                type = "common";
                break;
            case 3:
            case 4:
                type = "best";
                break;
            default:
                type = "unselected";
                break;

        }
        return type;
    }

    /**
     * Uses the same buckets as getRateType with different words, but an unselected rate yields
     * good rather than a value of its own.
     */
    public synchronized String getCommentType() {


        String type;
        switch (rate) {
            case 0:
                type = "bad";
                break;
            case 1:
            case 2:
                type = "good";
                break;
            case 3:
            case 4:
                type = "best";
                break;
            default:
                type = "good";
                break;

        }
        return type;
    }
}
