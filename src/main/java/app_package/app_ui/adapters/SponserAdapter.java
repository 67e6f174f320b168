/*
 * Builds one list row per sponsor category, showing the category's name and its sponsor logos in a
 * layout chosen by how many sponsors the category holds. getView inflates the sponser_row layout
 * only when no recycled view is given and caches its views in a Holder stored as the view's tag.
 * For one to eight sponsors it shows the matching fixed container and loads each logo with Picasso
 * into that container's slots. For more than eight it switches to a grid backed by
 * SponserImageAdapter. Each loaded logo gets a click listener that passes the sponsor's web URL to
 * webIntent, which hands it to whatever app handles ACTION_VIEW.
 */
package app_package.app_ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app_package.app_utils.views_.ExpandableHeightGridView;
import app_package.models.response.ScheduleEventModel;
import app_package.models.response.SponserTypeModel;

import com.event.apmc2019.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions map one to one onto the sponsor category list, so the number of rows always equals the
 * size of that list at the moment the view asks for it.
 */
public class SponserAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;

    /**
     * Sponsor categories, one per row. Each category carries its own list of sponsor entries, and
     * the size of that inner list picks the row's layout. The list given to the constructor is
     * stored directly rather than copied, so the caller and the adapter share it.
     */
    private ArrayList<SponserTypeModel> sponserdata;
    /**
     * Used for three things: getting the layout inflater, giving Picasso its context and starting
     * the browser activity from webIntent.
     */
    Context context;

    /**
     * Stores both arguments without checks. A null list would only fail later, when getCount or
     * getView first reads it.
     */
    public SponserAdapter(Context context, ArrayList<SponserTypeModel> sponserdata) {

        this.sponserdata = sponserdata;
        this.context = context;

    }

    @Override
    public int getCount() {
        // The row count is read straight from the shared list, so it reflects any change made to
        // that list since the last call.
        return sponserdata.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself boxed as an Integer, not the category model. Code that needs
        // the model has to index sponserdata with the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves. An id therefore identifies a slot in the list, not a
        // particular category, and it changes if categories are inserted or removed.
        return position;
    }

    /**
     * Caches the views found in one inflated row so that a recycled row can be bound without
     * calling findViewById again. One Holder is attached to each inflated row as its tag, and it
     * is read back on every later reuse of that row.
     */
    public class Holder {
        TextView tv;

        /**
         * Image slots grouped by container. The leading word names the container, and that word
         * matches how many slots it has. The trailing word is the slot's position, so slot k in
         * any container shows entry k-1 of the category's sponsor list.
         */
        ImageView one_layout_oneIV,
                two_layout_oneIV, two_layout_twoIV,
                three_layout_oneIV, three_layout_twoIV,three_layout_threeIV,
                four_layout_oneIV, four_layout_twoIV,four_layout_threeIV,four_layout_fourIV,
                five_layout_oneIV, five_layout_twoIV,five_layout_threeIV,five_layout_fourIV,five_layout_fiveIV,
                six_layout_oneIV, six_layout_twoIV,six_layout_threeIV,six_layout_fourIV,six_layout_fiveIV,six_layout_sixIV,
                seven_layout_oneIV, seven_layout_twoIV,seven_layout_threeIV,seven_layout_fourIV,seven_layout_fiveIV,seven_layout_sixIV,seven_layout_sevenIV,
                eight_layout_oneIV, eight_layout_twoIV,eight_layout_threeIV,eight_layout_fourIV,eight_layout_fiveIV,eight_layout_sixIV,eight_layout_sevenIV,eight_layout_eightIV;

        /**
         * One container per sponsor count from one to eight. Every binding sets the visibility of
         * all eight, so at most one of them is visible in a row.
         */
        LinearLayout oneLL,twoLL,threeLL,fourLL,fiveLL,sixLL,sevenLL,eightLL;
        /**
         * Shown only when a category has more than eight sponsors. It is hidden at the start of
         * every binding before a layout is chosen.
         */
        ExpandableHeightGridView grid_view;

    }

    /**
     * Binds one category row in a fixed order: reuse or inflate the view, set the heading, hide
     * the grid, then pick the layout from the sponsor count. Example: a category with three
     * sponsors hides the grid and the other seven containers, shows threeLL, and fills the
     * three_layout slots from entries 0, 1 and 2. Position must lie within the list, or the get on
     * the next line throws.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured as final so the click listeners built below can read this row's sponsor list
        // when they run.
        final SponserTypeModel sponserModel = sponserdata.get(position);
        // Starts as a fresh holder. On the recycled path it is replaced by the one already stored
        // in the view's tag.
        Holder holder = new Holder();
        // A null convertView means no view is available for reuse, so the row is inflated and all
        // its views are looked up once here.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sponser_row, null);

            // Heading text view, filled with the category type on each binding.
            holder.tv = (TextView) convertView.findViewById(R.id.headingoneTV);
            holder.grid_view = (ExpandableHeightGridView) convertView.findViewById(R.id.grid_view);
            holder.two_layout_oneIV = (ImageView) convertView.findViewById(R.id.two_layout_oneIV);
            holder.two_layout_twoIV = (ImageView) convertView.findViewById(R.id.two_layout_twoIV);
            holder.oneLL = (LinearLayout) convertView.findViewById(R.id.oneLL);
            holder.one_layout_oneIV = (ImageView) convertView.findViewById(R.id.one_layout_oneIV);
            holder.twoLL = (LinearLayout) convertView.findViewById(R.id.twoLL);
            holder.threeLL = (LinearLayout) convertView.findViewById(R.id.threeLL);
            holder.three_layout_threeIV = (ImageView) convertView.findViewById(R.id.three_layout_threeIV);
            holder.three_layout_twoIV = (ImageView) convertView.findViewById(R.id.three_layout_twoIV);
            holder.three_layout_oneIV = (ImageView) convertView.findViewById(R.id.three_layout_oneIV);

            holder.fourLL = (LinearLayout) convertView.findViewById(R.id.fourLL);
            holder.four_layout_oneIV = (ImageView) convertView.findViewById(R.id.four_layout_oneIV);
            holder.four_layout_twoIV = (ImageView) convertView.findViewById(R.id.four_layout_twoIV);
            holder.four_layout_threeIV = (ImageView) convertView.findViewById(R.id.four_layout_threeIV);
            holder.four_layout_fourIV = (ImageView) convertView.findViewById(R.id.four_layout_fourIV);

            holder.fiveLL = (LinearLayout) convertView.findViewById(R.id.fiveLL);
            holder.five_layout_oneIV = (ImageView) convertView.findViewById(R.id.five_layout_oneIV);
            holder.five_layout_twoIV = (ImageView) convertView.findViewById(R.id.five_layout_twoIV);
            holder.five_layout_threeIV = (ImageView) convertView.findViewById(R.id.five_layout_threeIV);
            holder.five_layout_fourIV = (ImageView) convertView.findViewById(R.id.five_layout_fourIV);
            holder.five_layout_fiveIV = (ImageView) convertView.findViewById(R.id.five_layout_fiveIV);

            holder.sixLL = (LinearLayout) convertView.findViewById(R.id.sixLL);
            holder.six_layout_oneIV = (ImageView) convertView.findViewById(R.id.six_layout_oneIV);
            holder.six_layout_twoIV = (ImageView) convertView.findViewById(R.id.six_layout_twoIV);
            holder.six_layout_threeIV = (ImageView) convertView.findViewById(R.id.six_layout_threeIV);
            holder.six_layout_fourIV = (ImageView) convertView.findViewById(R.id.six_layout_fourIV);
            holder.six_layout_fiveIV = (ImageView) convertView.findViewById(R.id.six_layout_fiveIV);
            holder.six_layout_sixIV = (ImageView) convertView.findViewById(R.id.six_layout_sixIV);

            holder.sevenLL = (LinearLayout) convertView.findViewById(R.id.sevenLL);
            holder.seven_layout_oneIV = (ImageView) convertView.findViewById(R.id.seven_layout_oneIV);
            holder.seven_layout_twoIV = (ImageView) convertView.findViewById(R.id.seven_layout_twoIV);
            holder.seven_layout_threeIV = (ImageView) convertView.findViewById(R.id.seven_layout_threeIV);
            holder.seven_layout_fourIV = (ImageView) convertView.findViewById(R.id.seven_layout_fourIV);
            holder.seven_layout_fiveIV = (ImageView) convertView.findViewById(R.id.seven_layout_fiveIV);
            holder.seven_layout_sixIV = (ImageView) convertView.findViewById(R.id.seven_layout_sixIV);
            holder.seven_layout_sevenIV = (ImageView) convertView.findViewById(R.id.seven_layout_sevenIV);

            holder.eightLL = (LinearLayout) convertView.findViewById(R.id.eightLL);
            holder.eight_layout_oneIV = (ImageView) convertView.findViewById(R.id.eight_layout_oneIV);
            holder.eight_layout_twoIV = (ImageView) convertView.findViewById(R.id.eight_layout_twoIV);
            holder.eight_layout_threeIV = (ImageView) convertView.findViewById(R.id.eight_layout_threeIV);
            holder.eight_layout_fourIV = (ImageView) convertView.findViewById(R.id.eight_layout_fourIV);
            holder.eight_layout_fiveIV = (ImageView) convertView.findViewById(R.id.eight_layout_fiveIV);
            holder.eight_layout_sixIV = (ImageView) convertView.findViewById(R.id.eight_layout_sixIV);
            holder.eight_layout_sevenIV = (ImageView) convertView.findViewById(R.id.eight_layout_sevenIV);
            holder.eight_layout_eightIV = (ImageView) convertView.findViewById(R.id.eight_layout_eightIV);

            // Attaching the holder here is what lets the else branch below recover the cached
            // views when this row is reused.
            convertView.setTag(holder);
        } else {
            // Assumes every recycled view came from this adapter and so carries a Holder tag. Any
            // other tag would make this cast fail.
            holder = (Holder) convertView.getTag();
        }

        if (sponserdata.size() <= 0) {
            holder.grid_view.setVisibility(View.GONE);
        } else {
            // The heading is set on every binding, so a recycled row never keeps the previous
            // category's name.
            holder.tv.setText(sponserdata.get(position).getType());


            // The grid is hidden first. Only the branch for more than eight sponsors turns it back
            // on, so every other count leaves it hidden without having to touch it again.
            holder.grid_view.setVisibility(View.GONE);
            // The branches test the sponsor count one value at a time: exactly 1 through 8, then
            // anything above 8. A count of 0 falls to the final else. Example: seven sponsors
            // reach the seventh test and use sevenLL with seven slots.
            if (sponserModel.getSponserModelArrayList().size() == 1) {

                // The grid is hidden above, and each branch sets the visibility of all eight
                // containers, the grid branch included. A recycled row may still show the
                // container it was bound with before, so every container has to be set each time.
                holder.oneLL.setVisibility(View.VISIBLE);
                holder.twoLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);

                // An entry with an empty image URL gets neither an image load nor a click
                // listener, and the slot's visibility is left unchanged.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    // Picasso fetches the image in the background and sets it into the slot once
                    // it has loaded, so getView returns before the logo appears.
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.one_layout_oneIV);
                    // The listener reads the web URL from the captured model only when tapped, not
                    // at bind time. Binding the row again replaces this listener with one for the
                    // new model.
                    holder.one_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entry 0's web URL goes to webIntent, which starts an activity only
                            // if some app can handle it.
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }

            } else if (sponserModel.getSponserModelArrayList().size() == 2) {
                // Two sponsors use twoLL. Entry 0 goes to the first slot and entry 1 to the
                // second. The same show-one, hide-seven pattern repeats in every counted branch.
                holder.twoLL.setVisibility(View.VISIBLE);
                holder.oneLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);

                // Each slot is checked on its own, so with two entries and an empty image URL on
                // the first, only the second slot is loaded and made clickable.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.two_layout_oneIV);
                    holder.two_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                // Index 1 exists here because this branch runs only when the list size is exactly
                // 2.
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.two_layout_twoIV);
                    holder.two_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
            }else if (sponserModel.getSponserModelArrayList().size() == 3) {
                // With three sponsors every other container is hidden first and threeLL is shown
                // last. The order of these calls does not matter, because all eight are set before
                // the method returns and the row is drawn.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.VISIBLE);

                // Slot order follows list order. Entries 0, 1 and 2 fill slots one, two and three
                // of the three-slot container.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.three_layout_oneIV);
                    holder.three_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.three_layout_twoIV);
                    holder.three_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                // Entry 2 is the last one in this branch. Its listener opens the third sponsor's
                // web URL.
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.three_layout_threeIV);
                    holder.three_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
            }else if (sponserModel.getSponserModelArrayList().size() == 4) {
                // Four sponsors show fourLL. As in every counted branch, the container chosen
                // matches the list size exactly.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.VISIBLE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);

                // Entries 0 through 3 map onto the four_layout slots in order. Each slot is loaded
                // and given a listener only if its own image URL is non-empty.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.four_layout_oneIV);
                    holder.four_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.four_layout_twoIV);
                    holder.four_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.four_layout_threeIV);
                    holder.four_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
                // Index 3 is the last valid index here, since the size is exactly 4.
                if (sponserModel.getSponserModelArrayList().get(3).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(3).getImg_url()).into(holder.four_layout_fourIV);
                    holder.four_layout_fourIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(3).getWeb_url());
                        }
                    });
                }
            }else if (sponserModel.getSponserModelArrayList().size() == 5) {
                // Five sponsors show fiveLL and hide the seven other containers, covering
                // whichever one a recycled row showed before.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.VISIBLE);
                holder.eightLL.setVisibility(View.GONE);

                // Entries 0 through 4 fill the five_layout slots in order. For example, the third
                // sponsor's logo lands in five_layout_threeIV and opens that sponsor's own URL.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.five_layout_oneIV);
                    holder.five_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.five_layout_twoIV);
                    holder.five_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.five_layout_threeIV);
                    holder.five_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(3).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(3).getImg_url()).into(holder.five_layout_fourIV);
                    holder.five_layout_fourIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(3).getWeb_url());
                        }
                    });
                }
                // Fifth and last entry in this branch, at index 4.
                if (sponserModel.getSponserModelArrayList().get(4).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(4).getImg_url()).into(holder.five_layout_fiveIV);
                    holder.five_layout_fiveIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(4).getWeb_url());
                        }
                    });
                }

            } else if (sponserModel.getSponserModelArrayList().size() == 6) {
                // Six sponsors show sixLL. The grid stays hidden from the earlier step.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.VISIBLE);
                holder.eightLL.setVisibility(View.GONE);
                
                // Entries 0 through 5 fill the six_layout slots. Each listener captures the same
                // model and reads only its own index when tapped.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.six_layout_oneIV);
                    holder.six_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.six_layout_twoIV);
                    holder.six_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.six_layout_threeIV);
                    holder.six_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(3).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(3).getImg_url()).into(holder.six_layout_fourIV);
                    holder.six_layout_fourIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(3).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(4).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(4).getImg_url()).into(holder.six_layout_fiveIV);
                    holder.six_layout_fiveIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(4).getWeb_url());
                        }
                    });
                }
                // Index 5 is the last entry for a list of exactly six.
                if (sponserModel.getSponserModelArrayList().get(5).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(5).getImg_url()).into(holder.six_layout_sixIV);
                    holder.six_layout_sixIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(5).getWeb_url());
                        }
                    });
                }
            } else if (sponserModel.getSponserModelArrayList().size() == 7) {
                // Seven sponsors show sevenLL and hide the other containers.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.VISIBLE);
                holder.sixLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);

                // Entries 0 through 6 fill the seven_layout slots in list order, each guarded by
                // its own non-empty image URL check.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.seven_layout_oneIV);
                    holder.seven_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.seven_layout_twoIV);
                    holder.seven_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.seven_layout_threeIV);
                    holder.seven_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(3).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(3).getImg_url()).into(holder.seven_layout_fourIV);
                    holder.seven_layout_fourIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(3).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(4).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(4).getImg_url()).into(holder.seven_layout_fiveIV);
                    holder.seven_layout_fiveIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(4).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(5).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(5).getImg_url()).into(holder.seven_layout_sixIV);
                    holder.seven_layout_sixIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(5).getWeb_url());
                        }
                    });
                }
                // Index 6 is the last entry for a list of exactly seven.
                if (sponserModel.getSponserModelArrayList().get(6).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(6).getImg_url()).into(holder.seven_layout_sevenIV);
                    holder.seven_layout_sevenIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(6).getWeb_url());
                        }
                    });
                }
            } else if (sponserModel.getSponserModelArrayList().size() == 8) {
                // Eight sponsors is the largest count with a fixed container. One more sponsor
                // moves the row to the grid branch.
                holder.twoLL.setVisibility(View.GONE);
                holder.oneLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.VISIBLE);

                // Entries 0 through 7 fill the eight_layout slots in order.
                if (sponserModel.getSponserModelArrayList().get(0).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(0).getImg_url()).into(holder.eight_layout_oneIV);
                    holder.eight_layout_oneIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(0).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(1).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(1).getImg_url()).into(holder.eight_layout_twoIV);
                    holder.eight_layout_twoIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(1).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(2).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(2).getImg_url()).into(holder.eight_layout_threeIV);
                    holder.eight_layout_threeIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(2).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(3).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(3).getImg_url()).into(holder.eight_layout_fourIV);
                    holder.eight_layout_fourIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(3).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(4).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(4).getImg_url()).into(holder.eight_layout_fiveIV);
                    holder.eight_layout_fiveIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(4).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(5).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(5).getImg_url()).into(holder.eight_layout_sixIV);
                    holder.eight_layout_sixIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(5).getWeb_url());
                        }
                    });
                }
                if (sponserModel.getSponserModelArrayList().get(6).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(6).getImg_url()).into(holder.eight_layout_sevenIV);
                    holder.eight_layout_sevenIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(6).getWeb_url());
                        }
                    });
                }
                // Index 7 is the last entry for a list of exactly eight.
                if (sponserModel.getSponserModelArrayList().get(7).getImg_url().length() > 0) {
                    Picasso.with(context).load(sponserModel.getSponserModelArrayList().get(7).getImg_url()).into(holder.eight_layout_eightIV);
                    holder.eight_layout_eightIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webIntent(sponserModel.getSponserModelArrayList().get(7).getWeb_url());
                        }
                    });
                }


            } else if (sponserModel.getSponserModelArrayList().size() > 8) {
                // Counts above eight use the scrolling grid instead of fixed slots. Example: nine
                // sponsors hide all eight containers, show the grid and hand it the full list of
                // nine entries. This is the only branch that makes the grid visible again after it
                // was hidden above.
                holder.grid_view.setVisibility(View.VISIBLE);
                holder.oneLL.setVisibility(View.GONE);
                holder.twoLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);
                // A new SponserImageAdapter is built on every binding from this category's full
                // sponsor list, so a recycled row's grid never keeps the previous category's
                // entries.
                SponserImageAdapter adapter = new SponserImageAdapter(context, sponserModel.getSponserModelArrayList());
                holder.grid_view.setAdapter(adapter);
                // Called on every binding after the grid's adapter is set, so recycled and newly
                // inflated rows are configured the same way.
                holder.grid_view.setExpanded(true);

            } else {
                // Reached only with an empty sponsor list. All eight containers are hidden and the
                // grid is still hidden from the earlier step, so the row shows just its heading.
                holder.oneLL.setVisibility(View.GONE);
                holder.twoLL.setVisibility(View.GONE);
                holder.threeLL.setVisibility(View.GONE);
                holder.fourLL.setVisibility(View.GONE);
                holder.fiveLL.setVisibility(View.GONE);
                holder.sixLL.setVisibility(View.GONE);
                holder.sevenLL.setVisibility(View.GONE);
                holder.eightLL.setVisibility(View.GONE);
            }
            // The holder is attached as the tag on both paths above, so this leaves the tag
            // pointing at the same holder.
            convertView.setTag(holder);
        }
        // On the first binding this is the newly inflated row. Otherwise it is the recycled view,
        // rebound in place.
        return convertView;
    }

    /**
     * Opens the sponsor link with ACTION_VIEW, letting the system choose the handling app. The URL
     * string is parsed as is, so it must include a scheme for a browser to accept it. If no app
     * handles the intent, the tap does nothing.
     */
    private void webIntent(String webUrl) {
        // Uri.parse builds the Uri without checking the string, so a bad URL only shows up when an
        // app tries to open it.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        // resolveActivity returns null when no installed app accepts the intent. The check means
        // startActivity is called only when some app can take it.
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        }
    }


    public void updateAll(List<? extends ScheduleEventModel.Speaker> products) {

    }
}
