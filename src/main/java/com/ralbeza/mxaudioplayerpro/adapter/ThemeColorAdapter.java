/*
 * Shows a grid of theme swatches, one for each drawable id in the array given to the constructor.
 * Tapping a swatch applies a numbered theme to the host activity through ThemesUtils and posts an
 * interstitial ad load to run 5000 ms later on the adapter's Handler. getItem returns the position
 * itself, and the context must be an Activity because the click handler casts it.
 */
package com.ralbeza.mxaudioplayerpro.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralbeza.mxaudioplayerpro.Activity.MainActivity;
import com.ralbeza.mxaudioplayerpro.R;
import com.ralbeza.mxaudioplayerpro.util.AdMobUtil;
import com.ralbeza.mxaudioplayerpro.util.ThemesUtils;

public class ThemeColorAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Each adapter keeps the inflater of its own context, so none outlives its activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Drawable ids in grid order. The array length sets getCount, and each index decides which
     * theme number its cell applies.
     */
    private final int[] colorId;
    Handler handler;
    MediaPlayer mediaPlayer;
    MainActivity main;


    public ThemeColorAdapter(Context c, int[] Imageid )
    {
        this.mContext = c;
        this.colorId = Imageid;
        inflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Handler() with no arguments binds to the Looper of the thread running the constructor,
        // so delayed runnables run on that thread.
        handler = new Handler();

    }

    @Override
    public int getCount() {
        return this.colorId.length;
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

        // convertView is ignored, so a fresh row is inflated on every call and this Holder lives
        // only for the call.
        final Holder holder=new Holder();

        View rowView = inflater.inflate(R.layout.custom_grid, null);
        holder.imageView=(ImageView)rowView.findViewById(R.id.themesGridView);
        holder.imageView.setImageResource(this.colorId[position]);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each tap posts its own runnable, so several taps schedule several ad loads, each
                // 5000 ms after its tap. The ad unit id is read from string resources.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        AdMobUtil.loadInterestial(mContext, mContext.getResources().getString(R.string.interstitial_ad_unit_id));
                    }
                }, 5000);
                Animation scale = AnimationUtils.loadAnimation(mContext, R.anim.zoom_in);
                Animation scale2 = AnimationUtils.loadAnimation(mContext, R.anim.zoom_out);
                AnimationSet s = new AnimationSet(false);//false means don't share interpolators
                s.addAnimation(scale);
                s.addAnimation(scale2);

                new MainActivity();
                // Grid position n selects theme n + 1
                if(position == 0)
                {
                    // The cast throws ClassCastException if the context is not an Activity.
                    ThemesUtils.changeToTheme((Activity)mContext, 1);
                    Log.e("ThemeAdapter","BLACK============" +position);
                }
                // Position 0 is handled by the separate if above, and this chain covers 1 to 8.
                // Cells at index 9 or higher match no branch, so tapping them only schedules the
                // ad load.
                if(position == 1)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 2);
                    Log.e("ThemeAdapter","COLOR2============" +position);
                }else if(position == 2)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 3);
                    Log.e("ThemeAdapter","COLOR3============" +position);
                }
                else if(position == 3)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 4);
                    Log.e("ThemeAdapter","COLOR4============" +position);
                }else if(position == 4)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 5);
                    Log.e("ThemeAdapter","COLOR5============" +position);
                }else if(position == 5)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 6);
                    Log.e("ThemeAdapter","COLOR6============" +position);
                }else if(position == 6)
                {
                    ThemesUtils.changeToTheme((Activity)mContext, 7);
                    Log.e("ThemeAdapter","COLOR7============" +position);
                }
                else if(position == 7)
                {

                    ThemesUtils.changeToTheme((Activity)mContext, 8);
                    Log.e("ThemeAdapter","COLOR7============" +position);
                }
                else if(position == 8)
                {

                    ThemesUtils.changeToTheme((Activity)mContext, 9);
                    Log.e("ThemeAdapter","COLOR7============" +position);
                }
            }

        });


        return rowView;
    }
    /**
     * Holds the single ImageView of a grid cell.
     */
    public class Holder {
        ImageView imageView;

    }
}
