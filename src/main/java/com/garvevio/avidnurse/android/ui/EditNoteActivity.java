/*
 * Adds or edits a single note. onCreate starts from a new note stamped with the current time; in
 * edit mode it swaps in the Note passed as a serializable extra and shows its text. Pressing done
 * writes the typed text into that note, stores it through SQLManager and returns RESULT_OK, while
 * back returns RESULT_CANCELED.
 */
package com.garvevio.avidnurse.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garvevio.avidnurse.R;
import com.garvevio.avidnurse.android.data.Note;
import com.garvevio.avidnurse.android.data.SQLManager;

public class EditNoteActivity extends Activity implements View.OnClickListener{
	
	public static final String EXTRA_TYPE_EDIT = "type";
	public static final String EXTRA_DATA = "data";
	
	private LinearLayout _backButton;
	private EditText _noteBody;
	private Button _addNote;
	
	private Note _myNote;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_note);
		
		_myNote = new Note();
		_myNote.setNoteRecordDate(System.currentTimeMillis());
		
		_backButton = (LinearLayout) this.findViewById(R.id.pnoCancelLinearLayout);
		_backButton.setOnClickListener(this);
		
		_addNote = (Button) this.findViewById(R.id.pnoDoneButton);
		_addNote.setOnClickListener(this);
		
		_noteBody = (EditText) this.findViewById(R.id.pnoEditText);
		
		// Edit mode means the type extra is present and is not, ignoring case, the word "type".
		// For example, "edit" turns edit mode on, while "type" or no extra keeps add mode. onClick
		// repeats the same test to choose between update and add.
		if(this.getIntent().getStringExtra(EXTRA_TYPE_EDIT)!=null &&
				!this.getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT))
		{
			// In edit mode the note built above is discarded, so the saved note keeps the record
			// date it arrived with.
			_myNote = (Note)this.getIntent().getSerializableExtra(EXTRA_DATA);
			_addNote.setText(R.string.TEXT_UPDATE);
			initData(_myNote);
		}
	}

	public void onClick(View v) {
		if(v==_backButton)
		{
			EditNoteActivity.this.setResult(RESULT_CANCELED);
			EditNoteActivity.this.finish();
		}else if(v==_addNote)
		{
			// The result is set before finish so that it reaches the calling activity.
			EditNoteActivity.this.setResult(RESULT_OK);
			String note = _noteBody.getText().toString();
			_myNote.set_note(note);
			if(this.getIntent().getStringExtra(EXTRA_TYPE_EDIT)!=null &&
					!this.getIntent().getStringExtra(EXTRA_TYPE_EDIT).equalsIgnoreCase(EXTRA_TYPE_EDIT))
			{
				SQLManager.getInstance(this).updateNote(_myNote);
			}else
			{
				SQLManager.getInstance(this).addNote(_myNote);
			}
			EditNoteActivity.this.finish();
		}
	}
	
	private void initData(Note myNote)
	{
		_noteBody.setText(myNote.get_note());
	}
}
