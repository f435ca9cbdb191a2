/*
 * Shows an alert bar for network problems with two actions: a settings button that opens the
 * system wireless settings, and a refresh button whose action the caller supplies. showNoInternet
 * sets the message and reveals the settings button.
 */
package kr.co.belrolor.bookple.widget.layout;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.belrolor.bookple.R;

public class NetworkAlertBar extends LinearLayout {

    private RelativeLayout settingButton;
    private RelativeLayout refreshButton;
    private TextView alertText;
    /**
     * Kept so the settings click handler can call startActivity.
     */
    private Context context;

    public NetworkAlertBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.widget_network_alert_bar, this, false);
        addView(view);

        settingButton = (RelativeLayout)view.findViewById(R.id.widgetNetworkAlertBar_RelativeLayout_setting);
        refreshButton = (RelativeLayout)view.findViewById(R.id.widgetNetworkAlertBar_RelativeLayout_refresh);
        alertText = (TextView)view.findViewById(R.id.widgetNetworkAlertBar_TextView_alert);
        TextView settingText = (TextView)view.findViewById(R.id.widgetNetworkAlertBar_TextView_setting);
        TextView refreshText = (TextView)view.findViewById(R.id.widgetNetworkAlertBar_TextView_refresh);


        settingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the platform wireless settings screen; the bar itself is left unchanged.
                Intent settings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                NetworkAlertBar.this.context.startActivity(settings);
            }
        });

    }

    public void showNoInternet() {
        // Only the message and the settings button change here; the refresh button keeps its
        // current state.
        alertText.setText(R.string.network_NoInternet);
        settingButton.setVisibility(View.VISIBLE);
    }


    public void setRefreshOnClickListener(OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }

}
