package cylabex.photo.lab.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

import java.util.ArrayList;

/**
 * Grid of sticker images, each named by a file name under the assets sticker folder.
 */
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
        // The loader setup runs again on every construction, not once per process.
        initImageLoader(context);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds a loader configuration from the given context and applies it through d_2.a(). It is
     * called from each constructor, so the configuration is rebuilt and reapplied every time.
     */
    public static void initImageLoader(Context context)
    {
        // display options are built but not passed to the configuration
        new c_2.a()
                .a(true)
                .b(true)
                .a(android.R.drawable.stat_sys_download)
                .b(android.R.drawable.ic_dialog_alert)
                .c(android.R.drawable.stat_notify_error)
                .d(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY_STRETCHED)
                .a();

        e_2 config = new e_2.a(context)
                .a(3)
                .a()
                .a(new com.a.a.a.a.b.c())
                .a(com.a.a.b.a.g.LIFO)
                .a((c_2) null)
                .b();

        d_2.a().a(config);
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
            // This is inflated with a null parent and no layout params are set, so the root's
            // layout size attributes are not applied.
            convertView = inflater.inflate(R.layout.labsticker_item_act, null);
            holder.image = (ImageView)convertView.findViewById(R.id.grid_item);
            convertView.setTag(holder);
        }
        else
        {
            holder = (StickerViewHolder)convertView.getTag();
        }

        d_2.a().a("assets://sticker/" + names.get(position), holder.image);
        return convertView;
    }

    class StickerViewHolder
    {
        ImageView image;
    }
}
