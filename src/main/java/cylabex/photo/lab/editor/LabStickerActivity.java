/*
 * Lists the files in the "sticker" assets folder in a grid and returns the tapped one to the
 * caller. The choice is passed through the static EditorState.stickerName, together with
 * setResult(RESULT_OK) and finish. The back key and the on-screen back button instead start
 * MainLabEditor and finish without setting a result. initViews must run before the adapter is
 * attached, because it is what assigns stickerGrid.
 */
package cylabex.photo.lab.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class LabStickerActivity extends Activity {
	GridView stickerGrid;
	/**
	 * Filled from the asset listing in onCreate; grid positions index this array directly, so
	 * adapter order and array order must stay the same.
	 */
	String[] stickerNames;
	ImageView backButton;
	private void initViews() {
		stickerGrid = (GridView) findViewById(R.id.tattooGrid);
		backButton = (ImageView) findViewById(R.id.btnBack);

		

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LabStickerActivity.this, MainLabEditor.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private String[] listAssets(String dir) throws IOException {
		// AssetManager.list returns names relative to dir, so an asset at sticker/a.png comes back
		// as "a.png".
		return getAssets().list(dir);
	}
	@Override
	public void onBackPressed() {
		// No setResult is called here, so a caller that started this screen for a result receives
		// RESULT_CANCELED.
		startActivity(new Intent(getApplicationContext(), MainLabEditor.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_lab_sticker);
		Typeface typeface =Typeface.createFromAsset(getAssets(),"font/AvenirLTStd-Medium.otf");
		TextView textView = (TextView) findViewById(R.id.textView142);
		textView.setTypeface(typeface);

		initViews();

		try {
			stickerNames = listAssets("sticker");
		} catch (IOException exception) {
			exception.printStackTrace();

		}

		// The adapter gets its own copy of the names in a list, while the click handler reads the
		// original array; both keep the same order.
		StickerAdapter adapter = new StickerAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(stickerNames)));
		stickerGrid.setAdapter(adapter);
		stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stores the bare file name without the "sticker/" folder prefix; whoever loads
				// the sticker must add that folder back.
				EditorState.stickerName = stickerNames[position];
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
	}
}
