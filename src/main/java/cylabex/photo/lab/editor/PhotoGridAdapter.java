/*
 * Shows image files from a list of paths as thumbnails in a grid. The three-argument constructor
 * keeps the list, also stores it in the static photoPaths and sizes square cells from the screen
 * width. getView reuses cells through a holder stored as the view's tag and decodes each cell's
 * file into a small bitmap.
 */
package cylabex.photo.lab.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter
{
    ArrayList<String> paths = new ArrayList<String>();
    LayoutInflater inflater;
    /**
     * This static list is replaced by every full construction. The one-argument constructor
     * takes it as its paths, so it counts the newest list.
     */
    static ArrayList<String> photoPaths = new ArrayList<String>();
    final int thumbSize = 128;

    Context context;
    int       columns, columnWidth, columnHeight;
    
    /**
     * This constructor sets no inflater and takes the newest list's paths. getView needs the
     * three-argument constructor.
     */
    public PhotoGridAdapter(Context context){ this.context = context; this.paths = photoPaths; }

    public PhotoGridAdapter(Context context, ArrayList<String> paths,int numColumns)
    {
    	 this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.paths = paths;
        photoPaths = paths;
        this.columns = numColumns;
        
        // square cells, a third of the screen width each
        columnWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        // For example, a screen 1080 pixels wide gives cells of 360 by 360 pixels.
        columnHeight = columnWidth;
    }

    /**
     * A position outside the list throws from ArrayList.get.
     */
    public String getPath(int position){ return paths.get(position); }

    @Override
    public int getCount() { return paths.size(); }

    @Override
    public Object getItem(int position){ return getPath(position); }

    @Override
    public long getItemId(int position){ return position; }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PhotoViewHolder holder;
        if (convertView == null)
        {
            holder = new PhotoViewHolder();
            convertView = inflater.inflate(R.layout.activity_imageitem, null);
            holder.image = (ImageView)convertView.findViewById(R.id.image_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PhotoViewHolder)convertView.getTag();
        }

        // The whole file is decoded first, and then ThumbnailUtils scales it and crops the centre
        // to 128 by 128. This happens on every getView call, for new and recycled cells alike, so
        // scrolling decodes each file again.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(paths.get(position)), thumbSize, thumbSize);
        holder.image.setImageBitmap(bitmap);
        return convertView;
    }
    
    class PhotoViewHolder
    {
        ImageView image;
    }
}
