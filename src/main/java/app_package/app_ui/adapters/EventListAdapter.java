/*
 * Fills a list with one row per event, showing the event's name, its date reformatted by
 * UtilsDate.changeformatemm, and its time span as start and end joined by a dash. getView inflates
 * custom_event_list only when the list hands over no recycled row. It caches the three TextViews
 * in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 */
package app_package.app_ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app_package.app_utils.UtilsDate;
import app_package.models.response.EventListModel;

import com.event.apmc2019.R;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter {
Context context;
    private ArrayList<EventListModel> data;

    /**
     * The adapter keeps a reference to the caller's list, not a copy, so it reads whatever that
     * list holds when rows are drawn.
     */
    public EventListAdapter(Context context ,ArrayList<EventListModel> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the event model, so callers index data themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.custom_event_list, null);
            holder = new ViewHolder();

            holder.eventnameTV = (TextView) vi.findViewById(R.id.eventnameTV);
            holder.eventDateTV = (TextView) vi.findViewById(R.id.eventDateTV);
            holder.eventtimeTV = (TextView) vi.findViewById(R.id.eventtimeTV);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        if (data.size() > 0) {
            holder.eventnameTV.setText(data.get(position).getEve_name());
            holder.eventDateTV.setText(UtilsDate.changeformatemm(data.get(position).getDate()));
            // A start of "10:00" and an end of "11:00" show as "10:00-11:00".
            holder.eventtimeTV.setText(data.get(position).getStart_time()+"-"+data.get(position).getEnd_time());
            vi.setTag(holder);
        }
        return vi;
    }

    public static class ViewHolder {
        public TextView eventnameTV, eventDateTV,  eventtimeTV;
    }
}
