/*
 * Builds one image cell per sponsor: Picasso fills an ImageView from the sponsor's image URL, and
 * a tap on the cell opens the sponsor's web URL.
 */
package app_package.app_ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app_package.models.response.SponserModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SponserImageAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<SponserModel> sponserModelArrayList;

    public SponserImageAdapter(Context c, ArrayList<SponserModel> sponserModelArrayList) {
        mContext = c;
        this.sponserModelArrayList=sponserModelArrayList;
    }

    @Override
    public int getCount() {
        return sponserModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call and convertView is ignored, so no cell is recycled
        // and each scroll builds and loads fresh views.
        ImageView imageView = new ImageView(mContext);
        imageView.setPadding(5, 5, 5, 5);
        // a freshly created view has no layout params yet
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These sizes are raw pixels, 150 wide by 100 high, replacing the wrap_content values set
        // just above.
        imageView.getLayoutParams().height = 100;
        imageView.getLayoutParams().width = 150;

        // Picasso loads the image asynchronously and sets it into the view once it arrives, so the
        // cell can show empty at first.
        Picasso.with(mContext)
                .load(sponserModelArrayList.get(position).getImg_url())
                .into(imageView);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap hands the sponsor's web URL to whatever app handles ACTION_VIEW for it,
                // and does nothing when no app does.
                Intent i = new Intent(Intent.ACTION_VIEW);
                // The position captured when the cell was built picks the sponsor, and its URL is
                // read from the list at the moment of the tap.
                i.setData(Uri.parse(sponserModelArrayList.get(position).getWeb_url()));
                if (i.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(i);
                }
            }
        });

        return imageView;
    }
}
