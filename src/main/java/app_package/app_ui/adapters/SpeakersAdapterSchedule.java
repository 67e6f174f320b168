/*
 * Binds a RecyclerView of speaker pictures for a schedule entry; each row inflates
 * layout_speaker_view_schedule and loads the speaker's image into a SimpleDraweeView from the
 * image string on ScheduleEventModel.Speaker. The adapter works directly on the list passed to its
 * constructor. updateAll and remove change that list in place and then tell the RecyclerView to
 * redraw everything.
 */
package app_package.app_ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app_package.models.response.ScheduleEventModel;

import com.event.apmc2019.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class SpeakersAdapterSchedule extends RecyclerView.Adapter<SpeakersAdapterSchedule.OptionViewHolder> {
    TypedArray icons;
    ArrayList<ScheduleEventModel.Speaker> iList;
    Context activity;
    String nFrom;
    AdapterView.OnItemClickListener listener;

    /**
     * The list is held by reference, not copied, so the caller's list and the adapter's are the
     * same object and change together.
     */
    public SpeakersAdapterSchedule(Context act, String from, ArrayList<ScheduleEventModel.Speaker> list, AdapterView.OnItemClickListener li){
        activity = act;
        listener = li;
        iList = list;
        nFrom = from;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_speaker_view_schedule, parent, false);
        OptionViewHolder vh = new OptionViewHolder(v); // pass the view to View Holder
        return vh;
    }

    @Override    // load data in each row element
    public void onBindViewHolder(OptionViewHolder viewHolder, int position){
        // Only the image is bound; the holder's name, profession, headline and date-time fields
        // are never looked up or filled.
        ScheduleEventModel.Speaker model = iList.get(position);
        // Any exception from reading or setting the image is printed, and binding of other rows
        // goes on unaffected.
        try {
            Log.d("dklhg", "   "+model.getSImage());
            viewHolder.speakerImage.setImageURI(model.getSImage());



        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override    //count
    public int getItemCount() {
        return iList.size();
    }

    // replace all data and notify the RecyclerView so it can be updated
    public void updateAll(List<ScheduleEventModel.Speaker> strings) {
        // Clearing before adding replaces the contents rather than appending to them;
        // notifyDataSetChanged then rebinds every visible row.
        iList.clear();
        iList.addAll(strings);
        notifyDataSetChanged();
    }

    private void toggleRefreshing(boolean isShow){
    }

    //Remove data on particular position
    public void remove(int position){
        // A position outside 0 to size minus one throws IndexOutOfBoundsException from
        // ArrayList.remove before any notification happens.
        iList.remove(position);
        notifyDataSetChanged();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView speakerImage;
        TextView speakerName, speakerProfession, sessionHeadline, sessionDatetime;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            speakerImage =   (SimpleDraweeView) itemView.findViewById(R.id.speakerImage);

            speakerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }
    public void addItem(String data){}
    public void addAll(List<String> list){}
    public void setData(String str){}
}
