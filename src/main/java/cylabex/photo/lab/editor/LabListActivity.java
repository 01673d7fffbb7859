/*
 * Shows a grid of lab thumbnails and hands the tapped position to MainLabEditor through the static
 * EditorState.labIndex field, not through an Intent extra. The tap handler, the back key and the
 * on-screen back button all start MainLabEditor and finish this activity, so the list never stays
 * on the back stack. onCreate also clears EditorState.isEdited, switches the window to fullscreen
 * with the screen kept on, and applies a font loaded from assets to the title.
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

public class LabListActivity extends Activity {
	GridView labGrid;
	ImageView backButton;
	@Override
	public void onBackPressed() {
		// Starts MainLabEditor explicitly and then finishes, so leaving this screen by the back
		// key gives the same result as the on-screen back button.
		startActivity(new Intent(LabListActivity.this, MainLabEditor.class));
		finish();
	}
	/**
	 * Grid order is array order, and the tapped position is stored as EditorState.labIndex, so
	 * position 0 is labb1 and position 99 is labb100. Inserting, removing or reordering entries
	 * changes which lab a given index means to the editor.
	 */
	int[] labThumbIds = { R.drawable.labb1, R.drawable.labb2,
			R.drawable.labb3, R.drawable.labb4, R.drawable.labb5,
			R.drawable.labb6, R.drawable.labb7, R.drawable.labb8,
			R.drawable.labb9, R.drawable.labb10, R.drawable.labb11,
			R.drawable.labb12, R.drawable.labb13, R.drawable.labb14,
			R.drawable.labb15, R.drawable.labb16, R.drawable.labb17, 
			R.drawable.labb18, R.drawable.labb19, R.drawable.labb20,
			R.drawable.labb21, R.drawable.labb22, R.drawable.labb23,
			R.drawable.labb24, R.drawable.labb25, R.drawable.labb26,
			R.drawable.labb27, R.drawable.labb28, R.drawable.labb29, 
			R.drawable.labb30, R.drawable.labb31, R.drawable.labb32,
			R.drawable.labb33, R.drawable.labb34, R.drawable.labb35,
			R.drawable.labb36, R.drawable.labb37, R.drawable.labb38,
			R.drawable.labb39, R.drawable.labb40, R.drawable.labb41,
			R.drawable.labb42, R.drawable.labb43, 
			R.drawable.labb44, R.drawable.labb45, R.drawable.labb46,
			R.drawable.labb47, R.drawable.labb48, R.drawable.labb49, 
			R.drawable.labb50, R.drawable.labb51, R.drawable.labb52,
			R.drawable.labb53, R.drawable.labb54, R.drawable.labb55,
			R.drawable.labb56, R.drawable.labb57, R.drawable.labb58,
			R.drawable.labb59, R.drawable.labb60, R.drawable.labb61,
			R.drawable.labb62, R.drawable.labb63, R.drawable.labb64,
			R.drawable.labb65, R.drawable.labb66, R.drawable.labb67, 
			R.drawable.labb68, R.drawable.labb69, R.drawable.labb70,
			R.drawable.labb71, R.drawable.labb72, R.drawable.labb73,
			R.drawable.labb74, R.drawable.labb75, R.drawable.labb76,
			R.drawable.labb77, R.drawable.labb78, R.drawable.labb79,
			R.drawable.labb80, R.drawable.labb81, R.drawable.labb82, 
			R.drawable.labb83, R.drawable.labb84, R.drawable.labb85,
			R.drawable.labb86, R.drawable.labb87, R.drawable.labb88,
			R.drawable.labb89, R.drawable.labb90, R.drawable.labb91,
			R.drawable.labb92, R.drawable.labb93, R.drawable.labb94,
			R.drawable.labb95, R.drawable.labb96,
			R.drawable.labb97, R.drawable.labb98, R.drawable.labb99,
			R.drawable.labb100 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_list);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		labGrid = (GridView) findViewById(R.id.Cakegrid);
		// Runs on every creation of this screen, so the flag is false whenever the lab list is
		// shown.
		EditorState.isEdited = false;
		TextView textView = (TextView) findViewById(R.id.top_img_gallery);
		backButton = (ImageView) findViewById(R.id.backCake);
		// createFromAsset throws a RuntimeException if the font file is missing from assets, which
		// would stop onCreate here.
		Typeface typeface =Typeface.createFromAsset(getAssets(),"font/AvenirLTStd-Medium.otf");
		textView.setTypeface(typeface);
		LabGridAdapter adapter = new LabGridAdapter(getApplicationContext(),
				labThumbIds);
		labGrid.setAdapter(adapter);
		labGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getApplicationContext(),
						MainLabEditor.class);
				// The index is written to shared static state before the editor starts. Tapping
				// the third cell gives position 2, which is labb3 in labThumbIds.
				EditorState.labIndex = position;
				startActivity(i);
				finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same outcome as onBackPressed: a new MainLabEditor is started and this list is
				// closed.
				Intent intent = new Intent(LabListActivity.this, MainLabEditor.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
