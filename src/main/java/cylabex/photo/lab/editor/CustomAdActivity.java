package cylabex.photo.lab.editor;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * House ads shown on the way out of MainActivity: the list of the feed named by
 * R.string.ads_feed_url, one AdItem per entry. Back leaves it, and with it the app.
 */
public class CustomAdActivity extends Activity {
	RecyclerView adsList;
	ArrayList<AdItem> ads = new ArrayList<AdItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_custom_ad);
		TextView textView = (TextView) findViewById(R.id.tvAdsTitle);
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "font/AvenirLTStd-Medium.otf"));
		adsList = (RecyclerView) findViewById(R.id.ads_list);
		adsList.setLayoutManager(new LinearLayoutManager(this));
		adsList.setAdapter(new AdsAdapter(this, ads));
		loadAds();
	}

	/**
	 * Asks the feed for its list. A failed request leaves the list empty.
	 */
	private void loadAds() {
		JsonArrayRequest request = new JsonArrayRequest(getString(R.string.ads_feed_url),
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						for (int i = 0; i < response.length(); i++) {
							JSONObject entry = response.optJSONObject(i);
							AdItem ad = new AdItem();
							ad.setImageUrl(entry.optString("imageUrl"));
							ad.setLink(entry.optString("link"));
							ads.add(ad);
						}
						adsList.getAdapter().notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		VolleyManager.getInstance(this).addToRequestQueue(request, "ads");
	}
}
