/*
 * Shows notification rows with a title, a message and a date line, and turns a tap on the title or
 * message into opening a screen chosen by the notification's action code. getCount reports one row
 * even when the list is empty, so the header layout at position 0 still appears while no
 * notification text is bound. getView reuses recycled rows through the ViewHolder tag and shows
 * the top layout only on the first row. It builds the date text by comparing today's date with the
 * notification's date and time through AppUtils.
 */
package app_package.app_ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app_package.app_ui.activities.ExhibitorActivity;
import app_package.app_ui.activities.MainActivity;
import app_package.app_ui.activities.NotificationActivity;
import app_package.app_ui.activities.ScheduleActivity;
import app_package.app_ui.activities.SpeakersListActivity;
import app_package.app_ui.activities.SponsersActivity;
import app_package.app_utils.AppUtils;
import app_package.models.other.NotificationModel;

import com.event.apmc2019.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is typed only through the constructor; elements are cast back to NotificationModel
     * wherever they are read.
     */
    private ArrayList data;
    /**
     * Holds the model of the row most recently bound; the click listeners don't use it and read
     * data.get(position) at click time instead.
     */
    NotificationModel tempValues = null;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        // An empty list still yields one row: a size of 0 gives a count of 1, so getView runs for
        // position 0, skips the data block and shows only the header.
        if (data.size() <= 0) {
            return 1;
        } else {
            return data.size();
        }
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.notification_row, null);
            holder = new ViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.titleTV);
            holder.message = (TextView) vi.findViewById(R.id.messageTV);
            holder.dateTV = (TextView) vi.findViewById(R.id.dateTV);
            holder.topView = (RelativeLayout) vi.findViewById(R.id.topLayout);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Only the first row shows the top layout; every other row, including a recycled one that
        // showed it before, has to hide it explicitly.
        if (position == 0) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }
        if (data.size() > 0) {
            tempValues = (NotificationModel) data.get(position);

            holder.title.setText(tempValues.getTitle());
            // The listener captures position, so a tap looks up the model at that index when it
            // happens. Codes "0", "1", "2", "3", "14" and "16" open the notification, main,
            // schedule, sponsors, speakers and exhibitor screens; any other code does nothing.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if  (((NotificationModel) data.get(position)).getAction_code().equals("0")) {
                        Intent intent = new Intent(context, NotificationActivity.class);
                        context.startActivity(intent);
                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("1")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("2")) {
                        Intent intent = new Intent(context, ScheduleActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("3")) {
                        Intent intent = new Intent(context, SponsersActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("14")) {
                        Intent intent = new Intent(context, SpeakersListActivity.class);
                        context.startActivity(intent);

                    }else if (((NotificationModel) data.get(position)).getAction_code().equals("16")) {
                        Intent intent = new Intent(context, ExhibitorActivity.class );
                        context.startActivity(intent);

                    }
                }
            });
            // Uses the same code-to-screen mapping as the title, so a tap on either text behaves
            // alike.
            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if  (((NotificationModel) data.get(position)).getAction_code().equals("0")) {
                        Intent intent = new Intent(context, NotificationActivity.class);
                        context.startActivity(intent);
                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("1")) {
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("2")) {
                        Intent intent = new Intent(context, ScheduleActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("3")) {
                        Intent intent = new Intent(context, SponsersActivity.class);
                        context.startActivity(intent);

                    } else if (((NotificationModel) data.get(position)).getAction_code().equals("14")) {
                        Intent intent = new Intent(context, SpeakersListActivity.class);
                        context.startActivity(intent);

                    }else if (((NotificationModel) data.get(position)).getAction_code().equals("16")) {
                        Intent intent = new Intent(context, ExhibitorActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            holder.message.setText(tempValues.getMessage());
            Calendar c = Calendar.getInstance();
            c.getTimeInMillis();

            // Today's day, month and year are read as separate numbers and rebuilt into a "dd MM
            // yyyy" string, so the parsed date carries no time of day.
            int  mDay = c.get(Calendar.DAY_OF_MONTH);
            int  mMonth = c.get(Calendar.MONTH);
            int  mYear = c.get(Calendar.YEAR);

            Calendar currentCalendar = Calendar.getInstance();

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MM yyyy");
            Date stopDate = null;

            try {
                stopDate = dateFormat.parse(mDay+" "+mMonth+" "+mYear);
                // When the parsed date equals the model's date value, the raw date is shown as it
                // is; otherwise the text comes from AppUtils.printDifference.
                if(stopDate.equals(tempValues.getDate())){
                    Log.d("new date",stopDate+","+tempValues.getDate());
                    Log.d("date big","date big");
                    holder.dateTV.setText(tempValues.getDate());
                }else{
                    Log.d("time big","time big");
                    Log.d("new date",stopDate+","+tempValues.getTime());
                    String currentDate = new SimpleDateFormat("dd/MM/yy HH:mm").format(currentCalendar.getTime());

                    // The model's date and time are joined with a space, so "05 03 2019" and "4:30
                    // PM" give "05 03 2019 4:30 PM". That string matches the first pattern handed
                    // to AppUtils.formatDate. The second pattern, "dd/MM/yy HH:mm", is the one
                    // currentDate also uses, so printDifference gets both moments in one layout.
                    holder.dateTV.setText(AppUtils.printDifference(AppUtils.formatDate("dd MM yyyy h:mm a","dd/MM/yy HH:mm",tempValues.getDate()+" "+tempValues.getTime()),currentDate));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return vi;
    }
    public static class ViewHolder {
        public TextView title, message, dateTV;
        public RelativeLayout topView;
    }
}
