// Stand-in for the AMap SDK's route page: shows the route's start and end as text and a close button.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;

public class AmapRouteActivity extends Activity {
    /** Exit code given to onExitPage when the user closes the page. */
    public static final int EXIT_CLOSED = 2;
    static AmapNaviParams params;
    static INaviInfoCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (params != null) {
            root.addView(text(params.start));
            root.addView(text(params.end));
        }
        Button close = new Button(this);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    private TextView text(Poi poi) {
        TextView view = new TextView(this);
        if (poi != null) {
            view.setText(poi.getName() + " " + poi.getCoordinate());
        }
        return view;
    }

    /** Closing (button or back) tells the caller once. */
    @Override
    public void finish() {
        super.finish();
        INaviInfoCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onExitPage(EXIT_CLOSED);
        }
    }
}
