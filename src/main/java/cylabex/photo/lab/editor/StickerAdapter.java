package cylabex.photo.lab.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter
{
    ArrayList<String> names = new ArrayList<String>();
    final int size = 110;
    Context context;
    LayoutInflater inflater;

    public StickerAdapter(Context context,ArrayList<String> names)
    {
        this.context = context;
        this.names = names;
        initImageLoader(context);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a loader configuration from the given context and applies it through
     * ImageLoader.getInstance(). It is called from each constructor, so the configuration is
     * rebuilt every time, though the loader keeps the first one it was given.
     */
    public static void initImageLoader(Context context)
    {
        // Images are cached in memory and on disk. System icons are shown while an image loads,
        // when the address is empty and when loading fails. RGB_565 uses two bytes per pixel
        // instead of four, and EXACTLY_STRETCHED scales each image to the view's size, enlarging
        // it where needed.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(android.R.drawable.stat_sys_download)
                .showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
                .showImageOnFail(android.R.drawable.stat_notify_error)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // LIFO loads the newest requests first, which are those of cells just scrolled into view.
        // Disk cache files are named by the MD5 of their address, and memory keeps only one size
        // of each image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(ImageLoaderConfiguration.Builder.DEFAULT_THREAD_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public String getPath(int position){ return names.get(position); }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        StickerViewHolder holder;
        if (convertView == null)
        {
            holder = new StickerViewHolder();
            convertView = inflater.inflate(R.layout.labsticker_item_act, null);
            holder.image = (ImageView)convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (StickerViewHolder)convertView.getTag();
        }

        // The loader fetches the image in the background and sets it on the view when it is ready,
        // so a cell shows the loading icon until then.
        ImageLoader.getInstance().displayImage("assets://sticker/" + names.get(position), holder.image);
        return convertView;
    }

    class StickerViewHolder
    {
        ImageView image;
    }
}
