/*
 * Shows a list of alarm times in a RecyclerView and keeps each row in step with a server through
 * BPRewardManager. Tapping a time opens a time picker; a new time that no alarm already has is
 * saved by deleting the row's server alarm and then creating a new one, and the returned id is
 * written back into the same Alarm. Tapping delete removes the server alarm first and drops the
 * row only when that succeeds. Each server response is read directly in the click handler that
 * made the call.
 */
package kr.co.belrolor.bookple.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.logging.Logger;
import kr.co.belrolor.bookple.BPDataType.BPReward.model.Alarm;
import kr.co.belrolor.bookple.BPDataType.BPReward.response.AlarmSetResponse;
import kr.co.belrolor.bookple.BPDataType.Common.response.ResultResponse;
import kr.co.belrolor.bookple.BPMessageManager.BPRewardManager;
import kr.co.belrolor.bookple.R;
import kr.co.belrolor.bookple.network.NetworkUtil;

public class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Alarm> alarms;
    private BPRewardManager rewardManager;

    public AlarmAdapter(Context context, ArrayList<Alarm> items) {
        this.context = context;
        this.alarms = items;
        this.rewardManager = new BPRewardManager(context);
    }

    /**
     * Returns true only when the network check passes and the server answers with a result of 1; a
     * null response or any other result gives false. The index must be valid in alarms.
     */
    public boolean deleteAlarm(int index) {
        if (NetworkUtil.checkNetworkWithToast(context)) {
            ResultResponse response = rewardManager.getAlarmDelete(alarms.get(index).getAlarmId());
            if (response!= null && response.getResult() == 1) {
                return true;
            }
        }
        return false;
    }

    public void showTimePicker(final TextView tv_alarm_time, final int index){
        // The Alarm is read once here, so the dialog opens at its current hour and minute and the
        // callback later updates this same object.
        final Alarm alarm = alarms.get(index);
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {

            // 입력된 시간 중복 확인
            for (int i = 0; i < alarms.size(); i++) {
                // Every alarm is checked, the edited one included, so picking the time it already
                // has also returns without any server call.
                if (hourOfDay == alarms.get(i).getHour() && minute == alarms.get(i).getMin()) {
                    return;
                }
            }

            // The old server alarm is deleted before the new one is set; if setting then fails,
            // the row is removed because its server entry is already gone.
            if (deleteAlarm(index)) {
                AlarmSetResponse response = rewardManager.getAlarmSet(hourOfDay, minute);
                if (response != null && response.getResult() == 1) {

                    alarm.setHour(hourOfDay);
                    alarm.setMin(minute);
                    alarm.setAlarmId(response.getAlarmId());
                    alarms.set(index, alarm);

                    Logger.traceWith(this, "userTimeStr(mAlarmList.get(position)) = " + formatAlarmTime(alarm));
                    tv_alarm_time.setText(formatAlarmTime(alarm));

                    notifyDataSetChanged();
                } else {
                    alarms.remove(index);
                    notifyDataSetChanged();
                }
            }

        }, alarm.getHour(), alarm.getMin(), false).show();
    }

    public void setAlarms(ArrayList<Alarm> alarms) {
        this.alarms = alarms;
    }

    public String formatAlarmTime(Alarm alarm) {
        // Converts the 24-hour value for display: 0 gives 12, 13 gives 1, and 12 stays 12.
        // getMeridiem still gets the original hour, so 12 takes the afternoon marker. The resource
        // format string receives the display hour and the minute.
        int displayHour = (alarm.getHour() > 12) ? (alarm.getHour() - 12) : (alarm.getHour() == 0 ? 12 : alarm.getHour());
        return getMeridiem(alarm.getHour()) + String.format(context.getResources().getString(R.string.reward_settings_time_format),
                displayHour, alarm.getMin());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlarmViewHolder viewHolder = (AlarmViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_read_time, parent, false);
        return new AlarmViewHolder(view);
    }

    class AlarmViewHolder extends RecyclerView.ViewHolder{

        TextView timeText;
        ImageButton deleteButton;

        public AlarmViewHolder(@NonNull View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.tv_user_read_time);
            deleteButton = itemView.findViewById(R.id.btn_delete_time);
        }

        /**
         * Listeners capture the position at bind time; every change calls notifyDataSetChanged, so
         * all rows rebind and get fresh positions.
         */
        void bind(int position) {
            Alarm alarm = alarms.get(position);

            timeText.setText(formatAlarmTime(alarm));

            timeText.setOnClickListener(v -> {
                showTimePicker(timeText, position);
            });

            deleteButton.setOnClickListener(v -> {
                if (deleteAlarm(position)) {
                    alarms.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    private String getMeridiem(int hour) {
        return (hour < 12) ? "오전" : "오후";
    }
}
