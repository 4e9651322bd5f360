/*
 * Two-column row of three image-and-title cells: one tall cell (itemA) beside two short cells
 * stacked in one column (itemB above itemC). Type 0 puts the tall cell on the left and type 1 puts
 * it on the right. The first measure pass splits the width into two columns, derives both row
 * heights from fixed ratios and each cell's padding, and has the cells measure their text; later
 * passes reuse these values. Layout then re-applies the current type to place the cells
 * horizontally.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;

public class CategoryListRow extends ViewGroup {
    private int dividerWidth;
    /**
     * Pixel height of each cell's title; initItems replaces the 50 with a dimension resource.
     */
    private int titleHeight = 50;
    private int columnWidth;
    private int rowHeightA;
    private int rowHeightB;
    private int spacing;
    private int measuredWidth;
    private boolean measured;
    private float ratioA = 0.7894737F;
    private float ratioB = 0.38157895F;

    public ImageTextHolder itemA;
    public ImageTextHolder itemB;
    public ImageTextHolder itemC;
    /**
     * Type last applied. The -1 start means the first setType with any other value always applies.
     */
    private int lastType = -1;
    private int type = -1;

    public CategoryListRow(Context context) {
        super(context);
        initItems();
    }

    public CategoryListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public CategoryListRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    private void initItems() {
        itemA = new ImageTextHolder();
        itemB = new ImageTextHolder();
        itemC = new ImageTextHolder();
        Resources resources = getContext().getResources();
        dividerWidth = resources.getDimensionPixelSize(R.dimen.category_list_item_horizontal_divider);
        titleHeight = resources.getDimensionPixelSize(R.dimen.category_title_textView_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The three holders are filled from the inflated children, so setType and measuring rely
        // on inflation having finished.
        itemA.imageView = (ImageView) findViewById(R.id.image_a);
        itemA.textView = (android.widget.TextView) findViewById(R.id.title_a);

        itemB.imageView = (ImageView) findViewById(R.id.image_b);
        itemB.textView = (android.widget.TextView) findViewById(R.id.title_b);

        itemC.imageView = (ImageView) findViewById(R.id.image_c);
        itemC.textView = (android.widget.TextView) findViewById(R.id.title_c);


    }

    public void setType(int type) {
        this.type = type;
        // typeChanged also records the new type, so calling setType twice with the same value lays
        // out only once.
        if (typeChanged()) {
            applyType();
        }
    }

    private boolean typeChanged() {
        if (type != lastType) {
            lastType = type;
            return true;
        } else {
            return false;
        }
    }

    private void applyType() {
        switch (type) {
            case 0:
                layoutTypeZero();
                break;
            case 1:
                layoutTypeOne();
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions are re-applied only when the row's bounds changed; otherwise the cells keep
        // their last placement.
        if (changed) {
            applyType();
        }
    }

    private void layoutTypeZero() {
        int leftA = 0;
        layoutItems(leftA, leftA + columnWidth + dividerWidth);
    }


    private void layoutItems(int columnA, int columnB) {
        itemA.layoutBoth(columnA, columnA + columnWidth);
        itemB.layoutBoth(columnB, columnB + columnWidth);
        itemC.layoutBoth(columnB, columnB + columnWidth);
    }

    private void layoutTypeOne() {
        // Mirror of type 0: the tall cell starts after one column plus the divider, and both short
        // cells start at 0.
        int leftA = columnWidth + dividerWidth;
        layoutItems(leftA, 0);
    }

    private void layoutRow(int columnWidth) {
        int topA = 0;
        itemA.measureText(columnWidth, topA, rowHeightA, titleHeight);
        itemB.measureText(columnWidth, topA, rowHeightB, titleHeight);
        // itemC sits one short row plus spacing below the top, so itemB, the gap and itemC
        // together span the tall row's height.
        int topB = topA + rowHeightB + spacing;
        itemC.measureText(columnWidth, topB, topB + rowHeightB, titleHeight);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are computed only on the first pass; a later width change does not resize the row.
        if (!measured) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            measuredWidth = resolveSize(widthSize, widthMeasureSpec);
            columnWidth = (measuredWidth - dividerWidth) / 2;
            // Recomputing the divider absorbs the pixel lost to integer division: width 721 with
            // divider 10 gives columns of 355 and a divider of 11.
            dividerWidth = measuredWidth - columnWidth * 2;

            Rect padding = itemA.getPadding();
            rowHeightA =
                    padding.top + (int) ((columnWidth - padding.left - padding.right) * ratioA)
                            + padding.bottom;

            padding = itemB.getPadding();
            rowHeightB =
                    padding.top + (int) ((columnWidth - padding.left - padding.right) * ratioB)
                            + padding.bottom;

            // With zero padding and 355-pixel columns, rowHeightA is 280 and rowHeightB is 135, so
            // spacing is 280 - 270 = 10.
            spacing = rowHeightA - (rowHeightB * 2);
            layoutRow(columnWidth);
            measured = true;
        }

        // The row's height is always the tall cell's height; the height spec is ignored.
        setMeasuredDimension(measuredWidth, rowHeightA);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches the row, so the parent's own touch
        // handling never receives it.
        return true;
    }
}
