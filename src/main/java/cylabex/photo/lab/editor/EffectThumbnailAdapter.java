/*
 * Feeds a horizontal list with one thumbnail per drawable id and reuses row views through a holder
 * kept as the view tag. getItemId returns the position, which SaveImageActivity's click handler
 * compares with 0 to detect the "none" entry.
 */
package cylabex.photo.lab.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class EffectThumbnailAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    int[] thumbnailIds;
    final int thumbnailSize = 128;

    public EffectThumbnailAdapter(Context context, int[] thumbnailIds) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.thumbnailIds = thumbnailIds;
    }

    @Override
    public int getCount() {
        return thumbnailIds.length;
    }

    @Override
    public Object getItem(int position) {
        return thumbnailIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // Only a newly inflated row gets a holder. A recycled row already carries one in its tag,
        // so the getTag lookup below works in both cases.
        if (rowView == null) {
            ViewHolder holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.effect_layout, null);
            holder.thumbnail = (ImageView) rowView.findViewById(R.id.grid_item123654);
            rowView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The image is set for every position, so a recycled row never keeps the thumbnail of the
        // row it last showed.
        holder.thumbnail.setImageResource(thumbnailIds[position]);
        return rowView;
    }

    class ViewHolder {
        ImageView thumbnail;
    }
}
