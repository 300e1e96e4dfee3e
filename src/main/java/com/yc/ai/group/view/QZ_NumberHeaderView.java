/*
 * Bare RelativeLayout subclass whose constructor only passes the Context to the superclass.
 */
package com.yc.ai.group.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**群组圈子人数和规则的view
 */
public class QZ_NumberHeaderView extends RelativeLayout{
    private Context context;

    public QZ_NumberHeaderView(Context context) {
        super(context);
    }


}
