/*
 * Shows a list of ad images in a RecyclerView, loads each image with Glide and opens the ad's link
 * in a viewing activity when its row is tapped. onCreateViewHolder builds an AdViewHolder from the
 * ads_itms layout. onBindViewHolder passes that holder to bindAd, which starts the image load,
 * hides the row's progress bar when the load ends and sets the row's click listener. The row count
 * is read from the ads list at each call, and a null list gives no rows.
 */
package cylabex.photo.lab.editor;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<String> urls = new ArrayList<String>();
    ArrayList<AdItem> ads = new ArrayList<AdItem>();
    public CustomAdActivity activity;
    private LayoutInflater inflater;
    /**
     * Holds the ad of the row bound most recently; the click listener calls ads.get(position)
     * itself and does not read this field.
     */
    AdItem  currentAd;
    public AdsAdapter(CustomAdActivity activity,ArrayList<AdItem> ads) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
      this.ads=ads;
    }
    @Override
public int getItemCount() {
        if (this.ads != null) {
            return this.ads.size();
        }
        return 0;
    }


    public class AdViewHolder extends RecyclerView.ViewHolder{
        public AdViewHolder(final View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            adImage = (ImageView) itemView.findViewById(R.id.ads_singal_item);
        }
        ProgressBar progressBar;
        ImageView adImage;
    }

    /**
     * Both branches inflate the same layout without attaching it, because the RecyclerView
     * attaches rows itself; view type 0, which is the default type, uses the inflater built from
     * the activity.
     */
    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 0) {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_itms, parent, false));
        }
        return new AdViewHolder(this.inflater.inflate(R.layout.ads_itms, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder adViewHolder = (AdViewHolder) holder;
        bindAd(adViewHolder, position);
    }

    public void bindAd(final AdViewHolder holder , final int position) {
        currentAd=this.ads.get(position);
         // The row's progress bar stays visible until one of the two listener callbacks runs when
         // the load ends.
         Glide.with(activity).load(currentAd.getImageUrl()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The spinner is hidden once the load ends, with or without an image. Returning
                // false lets Glide carry on with its own handling.
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.adImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at bind time. If the link is null, Uri.parse
                // throws; if no activity handles the link, startActivity throws. Either exception
                // is caught and the tap does nothing.
                String url = ads.get(position).getLink();
                try {
                    Uri uri=Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(intent);
                }catch (Exception e){

                }

            }
        });
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAdViewHolder(parent, viewType);
    }






}
