/*
 * A tab button that inflates a shared layout and fills its image and label from the constructor's
 * drawable id and text.
 */
package com.fenvatro.widgetInit;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.e13091816210339.R;

public class TabButton extends LinearLayout {

    public TabButton(Context context, int res, String name) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout root's own layout params, so they are set
        // explicitly below.
        View view = inflater.inflate(R.layout.tab_button, null);

        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        this.addView(view);

        ImageView iv = (ImageView) view.findViewById(R.id.btn_img);
        TextView tv = (TextView) view.findViewById(R.id.btn_text);
        // The drawable is set as the background rather than the image source, so it stretches to
        // the view's bounds.
        iv.setBackgroundResource(res);
        tv.setText(name);
    }
}
