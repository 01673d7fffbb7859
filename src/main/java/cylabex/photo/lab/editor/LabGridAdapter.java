/*
 * Fills a grid with images given as an array of drawable resource ids, one square cell for each
 * id. The constructor sizes the cells from the screen width. getView either reuses the holder of a
 * recycled cell or inflates lab_item and sets its size once.
 */
package cylabex.photo.lab.editor;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class LabGridAdapter extends BaseAdapter
{
    LayoutInflater inflater;
    int[] imageIds;
    final int thumbSize = 128;
    Context context;
    int columnWidth,columnHeight ;
    public LabGridAdapter(Context context, int[] imageIds)
    {
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageIds = imageIds;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // square cells, half the screen width each
        columnWidth = (int) (screenWidth / 2);
        // For example, a screen 1080 pixels wide gives cells of 540 by 540 pixels, so two cells
        // fit across.
        columnHeight =  columnWidth;
    }

    @Override
    public int getCount() { return this.imageIds.length; }

    @Override
    public Object getItem(int position){ return this.imageIds[position]; }

    @Override
    public long getItemId(int position){ return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LabViewHolder holder;
        if (convertView == null)
        {
            holder = new LabViewHolder();
            convertView = inflater.inflate(R.layout.lab_item, null);
            // The size is set only when a cell is created, and recycled cells keep that size.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(columnWidth, columnHeight);
            convertView.setLayoutParams(layoutParams);
            holder.image = (ImageView)convertView.findViewById(R.id.cake_item);
            holder.image.setAdjustViewBounds(true);
            // FIT_XY stretches each image to fill the square and ignores the image's own aspect
            // ratio.
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LabViewHolder)convertView.getTag();
        }

        // This runs for new and recycled cells alike, so a reused cell shows the image for its
        // current position and never an old one.
        holder.image.setImageResource(imageIds[position]);
        return convertView;
    }


    class LabViewHolder
    {
        ImageView image;
    }
}
