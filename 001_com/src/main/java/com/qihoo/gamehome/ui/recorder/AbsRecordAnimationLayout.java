/*
 * Abstract RelativeLayout base for the recording overlay. Its only added contract is
 * setRecordTiem, through which subclasses show the take's elapsed time.
 */
package com.qihoo.gamehome.ui.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsRecordAnimationLayout extends RelativeLayout
{

    public AbsRecordAnimationLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public AbsRecordAnimationLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AbsRecordAnimationLayout(Context context)
    {
        super(context);
    }

    /**
     * Takes whole seconds. RecordTickTask passes recordDuration / 1000, so 2999 ms shows as 2.
     */
    abstract public void setRecordTiem(long secondNumber);
}
