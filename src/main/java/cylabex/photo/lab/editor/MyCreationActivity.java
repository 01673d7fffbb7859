/*
 * Lists every file in the "Photo Lab Editor" folder on external storage in a grid of paths. The
 * File array is kept in a static field so PagerActivity can index the same files by the same
 * positions. Tapping an item stores its position in EditorState.creationPosition, opens
 * PagerActivity and finishes this screen. Back returns to MainActivity.
 */
package cylabex.photo.lab.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class MyCreationActivity extends Activity {

	GridView galleryGrid;
	ImageView backButton;

	private PhotoGridAdapter adapter;
	ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * Static and read directly by PagerActivity. Grid positions and pager pages both follow this
	 * array's order, which listFiles does not guarantee to be sorted.
	 */
	static File[] creationFiles;

	public void loadCreations() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"Photo Lab Editor");

		// If the folder does not exist, photoPaths stays empty and the static array keeps whatever
		// an earlier call assigned.
		if (file.isDirectory()) {
			creationFiles = file.listFiles();
			for (int i = 0; i < creationFiles.length; i++) {
				// Appends in array order, so photoPaths[i] and creationFiles[i] name the same
				// file. That lets a grid position select a pager page.
				photoPaths.add(creationFiles[i].getAbsolutePath());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity. CLEAR_TOP then brings MainActivity back and
		// closes anything above it if it is still in the task.
		super.onBackPressed();
		Intent intent = new Intent(MyCreationActivity.this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycreation);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		loadCreations();
 		 TextView textView =(TextView) findViewById(R.id.top_img_gallery);
 		 Typeface typeface =Typeface.createFromAsset(getAssets(),"font/AvenirLTStd-Medium.otf");
 		 textView.setTypeface(typeface);
		
		backButton = (ImageView) findViewById(R.id.gridbackimageView1);
		galleryGrid = (GridView) findViewById(R.id.gallryGridView);
		adapter = new PhotoGridAdapter(MyCreationActivity.this, photoPaths, 0);
		galleryGrid.setAdapter(adapter);
		galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Because the grid and the static file array share the same order, this position
				// is also the page PagerActivity opens on.
				EditorState.creationPosition = position;

				Intent intent = new Intent(getApplicationContext(),
						PagerActivity.class);
				startActivity(intent);
				finish();
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
	}

}
